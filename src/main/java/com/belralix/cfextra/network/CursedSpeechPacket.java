/*
 * Sends an integer command from a client to the server, where the sending player runs it through
 * CursedSpeechHandler. The wire format is a single int.
 */
package com.belralix.cfextra.network;

import com.belralix.cfextra.event.handlers.CursedSpeechHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class CursedSpeechPacket {
    private final int command;

    public CursedSpeechPacket(int command) {
        this.command = command;
    }

    public static void encode(CursedSpeechPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.command);
    }

    public static CursedSpeechPacket decode(FriendlyByteBuf buf) {
        return new CursedSpeechPacket(buf.readInt());
    }

    public static void handle(CursedSpeechPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // getSender gives the sending ServerPlayer only for packets received on the server;
            // otherwise it is null and the command is skipped.
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                CursedSpeechHandler.executeCommand(player, msg.command);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
