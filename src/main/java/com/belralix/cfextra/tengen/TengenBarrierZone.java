package com.belralix.cfextra.tengen;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class TengenBarrierZone {
    private final BlockPos center;
    private final int radius;
    private final UUID owner;
    private final ResourceKey<Level> dimension;
    private final Set<UUID> members = new HashSet<>();

    /**
     * The owner is always added as a member, so it can pass its own barrier.
     */
    public TengenBarrierZone(BlockPos center, int radius, ServerPlayer owner) {
        this.center = center;
        this.radius = radius;
        this.owner = owner.m_20148_();
        this.dimension = owner.m_9236_().m_46472_();
        this.members.add(owner.m_20148_());
    }

    /**
     * Used by loading, which has only the stored UUID and level.
     */
    TengenBarrierZone(BlockPos center, int radius, UUID owner, ResourceKey<Level> dimension) {
        this.center = center;
        this.radius = radius;
        this.owner = owner;
        this.dimension = dimension;
        this.members.add(owner);
    }

    public BlockPos getCenter() { return center; }
    public int getRadius() { return radius; }
    public UUID getOwner() { return owner; }
    public ResourceKey<Level> getDimension() { return dimension; }
    /**
     * This is the live set, not a copy; loading clears and fills it directly.
     */
    public Set<UUID> getMembers() { return members; }

    public boolean isInside(Level level, BlockPos pos) {
        // The long cast keeps radius squared from overflowing: 50000 * 50000 is 2.5e9, above the
        // int maximum. A barrier stands only in the level it was made in.
        return level.m_46472_().equals(dimension) && center.m_123331_(pos) <= radius * (long)radius;
    }
    public void addMember(UUID id) { members.add(id); }
    public void removeMember(UUID id) { members.remove(id); }
    public boolean isMember(UUID id) { return members.contains(id); }
}
