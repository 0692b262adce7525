/*
 * Tells a client whether the player with a given UUID has a steel arm, and stores the flag in
 * SteelArmClientCache. The buffer constructor reads the UUID, then the boolean, matching the write
 * order in encode.
 */
package com.belralix.cfextra.network;

import com.belralix.cfextra.client.SteelArmClientCache;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncSteelArmPacket {
    private final UUID playerId;
    private final boolean hasSteelArm;

    public SyncSteelArmPacket(UUID playerId, boolean hasSteelArm) {
        this.playerId = playerId;
        this.hasSteelArm = hasSteelArm;
    }

    public SyncSteelArmPacket(FriendlyByteBuf buf) {
        this.playerId = buf.m_130259_();
        this.hasSteelArm = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerId);
        buf.writeBoolean(hasSteelArm);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The cache write is queued for the main thread rather than run on the network thread.
        ctx.get().enqueueWork(() -> SteelArmClientCache.setSteelArm(playerId, hasSteelArm));
        ctx.get().setPacketHandled(true);
    }
}
