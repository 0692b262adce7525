package com.belralix.cfextra.tengen;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public class TengenBarrierZone {
    private final BlockPos center;
    private final int radius;
    private final UUID owner;
    private final Set<UUID> members = new HashSet<>();

    /**
     * The owner is always added as a member, so it can pass its own barrier.
     */
    public TengenBarrierZone(BlockPos center, int radius, ServerPlayer owner) {
        this.center = center;
        this.radius = radius;
        this.owner = owner.m_20148_();
        this.members.add(owner.m_20148_());
    }

    /**
     * Used by loading, which has only the stored UUID.
     */
    TengenBarrierZone(BlockPos center, int radius, UUID owner) {
        this.center = center;
        this.radius = radius;
        this.owner = owner;
        this.members.add(owner);
    }

    public BlockPos getCenter() { return center; }
    public int getRadius() { return radius; }
    public UUID getOwner() { return owner; }
    /**
     * This is the live set, not a copy; loading clears and fills it directly.
     */
    public Set<UUID> getMembers() { return members; }

    public boolean isInside(BlockPos pos) {
        // The long cast keeps radius squared from overflowing: 50000 * 50000 is 2.5e9, above the
        // int maximum.
        return center.m_123331_(pos) <= radius * (long)radius;
    }
    public void addMember(UUID id) { members.add(id); }
    public void removeMember(UUID id) { members.remove(id); }
    public boolean isMember(UUID id) { return members.contains(id); }
}
