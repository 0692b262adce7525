/*
 * Tells a client whether the player with a given UUID has limb loss, and stores the flag in
 * LimbLossClientCache. The buffer constructor reads the UUID, then the boolean, matching the write
 * order in encode.
 */
package com.belralix.cfextra.network;

import com.belralix.cfextra.client.LimbLossClientCache;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncLimbLossPacket {
    private final UUID playerId;
    private final boolean hasLimbLoss;

    public SyncLimbLossPacket(UUID playerId, boolean hasLimbLoss) {
        this.playerId = playerId;
        this.hasLimbLoss = hasLimbLoss;
    }

    public SyncLimbLossPacket(FriendlyByteBuf buf) {
        this.playerId = buf.m_130259_();
        this.hasLimbLoss = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerId);
        buf.writeBoolean(hasLimbLoss);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The cache update and the log line run on the main thread after the queued work is
            // picked up, with no dist check around them.
            LimbLossClientCache.setLimbLoss(playerId, hasLimbLoss);
            System.out.println("Received packet for " + playerId + " -> " + hasLimbLoss);
        });

        ctx.get().setPacketHandled(true);
    }
}
