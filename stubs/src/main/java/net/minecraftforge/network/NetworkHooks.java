// Stand-in for Forge 47 net.minecraftforge.network.NetworkHooks: entity spawn packets; no real network in the stand-in.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    /** Entities need no spawn packet: both sides live in one JVM. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return null;
    }
}
