/*
 * A plain entity that moves at a fixed 90% of a caller-given velocity while f_19797_ is below 10,
 * then stands still, and removes itself once f_19797_ reaches LIFETIME_TICKS. Nothing is saved to
 * NBT.
 */
package com.belralix.cfextra.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityCursedSoulProjectile extends Entity {

    private static final int LIFETIME_TICKS = 40;

    /**
     * Kept apart from the entity's motion so that each tick scales this vector and not the
     * previous motion; the speed therefore stays at a steady 90% instead of decaying.
     */
    private Vec3 velocity;

    public EntityCursedSoulProjectile(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
    }

    /**
     * If this is never called, velocity stays null and the projectile never moves.
     */
    public void setVelocity(Vec3 velocity) {
        this.velocity = velocity;
        this.m_20256_(velocity);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (m_9236_().f_46443_) return; // Server-side only

        // 90% da velocidade nos primeiros 10 ticks, depois para
        if (velocity != null && f_19797_ < 10) {
            // For example, a velocity of (1, 0, 0) gives 0.9 blocks per tick during this phase.
            this.m_20256_(velocity.m_82490_(0.9));
        } else {
            this.m_20256_(Vec3.f_82478_);
        }
        this.m_146884_(this.m_20182_().m_82549_(this.m_20184_()));

        // Remover após o tempo de vida
        if (f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
