/*
 * Tells the client whether a name is marked by passing it and a flag to MarkedAllyHUD. This packet
 * decodes through its buffer constructor and encodes as an instance method, so the constructor's
 * read order must match encode: string, then boolean.
 */
package com.belralix.cfextra.network;

import com.belralix.cfextra.client.MarkedAllyHUD;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class MarkedAllyPacket {
    private final String gojoName;
    private final boolean active;

    public MarkedAllyPacket(String gojoName, boolean active) {
        this.gojoName = gojoName;
        this.active = active;
    }

    public MarkedAllyPacket(FriendlyByteBuf buf) {
        this.gojoName = buf.m_130277_();
        this.active = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(gojoName);
        buf.writeBoolean(active);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // setMarked runs only on the client dist, once the main thread picks up the queued work.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        MarkedAllyHUD.setMarked(gojoName, active)
                )
        );
        ctx.get().setPacketHandled(true);
    }
}
