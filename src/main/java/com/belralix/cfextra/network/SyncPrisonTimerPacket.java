/*
 * Syncs a prison realm countdown from server to client: sendTo targets one player over
 * CFExtraMod.CHANNEL, and the client stores the seconds in PrisonRealmTimer. The value travels as
 * one int and is read back by the buffer constructor.
 */
package com.belralix.cfextra.network;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.client.PrisonRealmTimer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SyncPrisonTimerPacket {
    private final int secondsRemaining;

    public SyncPrisonTimerPacket(int secondsRemaining) {
        this.secondsRemaining = secondsRemaining;
    }

    public SyncPrisonTimerPacket(FriendlyByteBuf buf) {
        this.secondsRemaining = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(secondsRemaining);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> PrisonRealmTimer.setRemainingSeconds(secondsRemaining));
        ctx.get().setPacketHandled(true);
    }

    public static void sendTo(ServerPlayer player, int secondsRemaining) {
        // PacketDistributor.PLAYER sends only to the connection of the player that the supplier
        // returns.
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncPrisonTimerPacket(secondsRemaining));
    }
}
