package com.belralix.cfextra.network;

import com.belralix.cfextra.client.WingKingClientProxy;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sends the Wing King flag to its owner's client as a single boolean.
 */
public class WingKingSyncPacket {
    private final boolean active;

    public WingKingSyncPacket(boolean active) {
        this.active = active;
    }

    public static void encode(WingKingSyncPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.active);
    }

    public static WingKingSyncPacket decode(FriendlyByteBuf buf) {
        return new WingKingSyncPacket(buf.readBoolean());
    }

    public static void handle(WingKingSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The flag is stored on the local player on the main thread; the dist check keeps the
        // client proxy off the server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        WingKingClientProxy.update(msg.active)
                )
        );
        ctx.get().setPacketHandled(true);
    }
}
