/*
 * Carries an ability index and a cooldown in ticks, written and read as two ints in that order.
 */
package com.belralix.cfextra.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncCooldownPacket {
    private final int abilityIndex;
    private final int cooldownTicks;

    public SyncCooldownPacket(int abilityIndex, int cooldownTicks) {
        this.abilityIndex = abilityIndex;
        this.cooldownTicks = cooldownTicks;
    }

    public static void encode(SyncCooldownPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.abilityIndex);
        buf.writeInt(msg.cooldownTicks);
    }

    public static SyncCooldownPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the first readInt fills abilityIndex and the
        // second fills cooldownTicks, matching encode.
        return new SyncCooldownPacket(buf.readInt(), buf.readInt());
    }

    /**
     * Nothing is queued here, so receiving this packet changes no state.
     */
    public static void handle(SyncCooldownPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Opzionale: implementa logica client/server se serve
        ctx.get().setPacketHandled(true);
    }
}
