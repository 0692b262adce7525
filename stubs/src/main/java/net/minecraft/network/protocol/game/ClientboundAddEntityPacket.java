// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundAddEntityPacket: only the members cfextra calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final Entity entity;

    public ClientboundAddEntityPacket(Entity entity) {
        this.entity = entity;
    }

    public ClientboundAddEntityPacket(Entity entity, int data) {
        this(entity);
    }

    // stand-in internal
    public Entity entityStandIn() {
        return entity;
    }
}
