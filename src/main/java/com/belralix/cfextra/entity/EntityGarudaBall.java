/*
 * A thrown item projectile shown as the garuda ball item. When it hits an entity other than its
 * thrower, it deals 15 damage, calls m_20254_ with 3, knocks the target using half the ball's
 * horizontal velocity plus a fixed upward part, and plays a particle and a sound. A block hit
 * gives only the particle and sound, every hit discards the ball, and it leaves a particle trail
 * while flying.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.init.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class EntityGarudaBall extends ThrowableItemProjectile {

    public EntityGarudaBall(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public EntityGarudaBall(Level level, LivingEntity owner) {
        super(ModEntities.GARUDA_BALL.get(), owner, level);
    }

    @Override
    protected Item m_7881_() {
        return ModItems.GARUDA_BALL_ITEM.get();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        if (!this.m_9236_().f_46443_) {
            // Hitting the thrower does nothing, but the ball is still discarded, because the
            // removal sits outside this check.
            if (result.m_82443_() != this.m_19749_()) {
                // Dano de 15 pontos
                result.m_82443_().m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), 15.0F);
                result.m_82443_().m_20254_(3);

                // Empurra no X/Z e para cima
                double dx = this.m_20184_().f_82479_ * 0.5;
                double dz = this.m_20184_().f_82481_ * 0.5;
                result.m_82443_().m_20334_(dx, 0.4, dz);
                result.m_82443_().f_19864_ = true;

                // Partículas + som
                ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.5F);
            }
        }
        this.m_146870_(); // Destroi
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);

        if (!this.m_9236_().f_46443_) {
            // Partículas + som
            ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
            // Block hits use pitch 1.0, while entity hits use 1.5, so the two impacts sound
            // different.
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        this.m_146870_();
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();

        // The trail particles are emitted only from the server side.
        if (this.m_9236_().f_46443_) {
            return; // Evita cálculos no cliente
        }

        // Partículas no trajeto
        ((ServerLevel) this.m_9236_()).m_8767_(
            ParticleTypes.f_123744_,
            this.m_20185_(), this.m_20186_(), this.m_20189_(),
            2, 0.1, 0.1, 0.1, 0.02
        );
    }
}
