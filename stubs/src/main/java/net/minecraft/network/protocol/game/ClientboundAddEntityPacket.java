// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundAddEntityPacket: only the members cfextra calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    /**
     * Keeps nothing from the entity, unlike the game's packet.
     */
    public ClientboundAddEntityPacket(Entity entity) {
    }

    public ClientboundAddEntityPacket(Entity entity, int data) {
        this(entity);
    }
}
