/*
 * Carries an ability key, an activation time and a cooldown length in seconds to the client, where
 * the handler starts a cooldown through ClientProxy. The encode and decode methods must keep the
 * same field order on the wire: the string, then the long, then the int.
 */
package com.belralix.cfextra.network;

import com.belralix.cfextra.client.ClientProxy;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ClientCooldownPacket {
    private final String abilityKey;
    private final long activationTime;
    private final int cooldownSeconds;

    public ClientCooldownPacket(String abilityKey, long activationTime, int cooldownSeconds) {
        this.abilityKey = abilityKey;
        this.activationTime = activationTime;
        this.cooldownSeconds = cooldownSeconds;
    }

    public static void encode(ClientCooldownPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.abilityKey);
        buf.writeLong(msg.activationTime);
        buf.writeInt(msg.cooldownSeconds);
    }

    public static ClientCooldownPacket decode(FriendlyByteBuf buf) {
        return new ClientCooldownPacket(buf.m_130277_(), buf.readLong(), buf.readInt());
    }

    public static void handle(ClientCooldownPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The inner supplier runs only on the physical client, so a dedicated server never
            // runs the ClientProxy call.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // Converts seconds to ticks at 20 ticks per second, so a 5 second cooldown starts
                // at 100 ticks.
                ClientProxy.startCooldown(msg.abilityKey, msg.cooldownSeconds * 20); // secondi → ticks
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
