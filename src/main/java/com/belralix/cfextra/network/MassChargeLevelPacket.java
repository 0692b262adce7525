/*
 * Sends a single int charge level to the client, which shows it through MassChargeHUD.setLevel.
 * The level is not range-checked, so whatever value the server sends reaches the HUD unchanged.
 */
package com.belralix.cfextra.network;

import com.belralix.cfextra.client.gui.MassChargeHUD;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class MassChargeLevelPacket {
    private final int level;

    public MassChargeLevelPacket(int level) {
        this.level = level;
    }

    public static void encode(MassChargeLevelPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.level);
    }

    public static MassChargeLevelPacket decode(FriendlyByteBuf buf) {
        return new MassChargeLevelPacket(buf.readInt());
    }

    public static void handle(MassChargeLevelPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The HUD update is queued for the main thread and runs only on the client dist.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        MassChargeHUD.setLevel(msg.level)
                )
        );
        ctx.get().setPacketHandled(true);
    }
}
