/*
 * An arrow-type projectile with no gravity that deals a set amount of damage to whatever it
 * strikes first, other than its shooter. If the caller requested it, it also applies three timed
 * status effects to a living target. The server side draws a red dust trail and, when it is
 * registered, a photon particle at the projectile's position every tick. It removes itself on any
 * entity hit or once its age passes 100 ticks. Damage and the effect flag come only from the
 * four-argument constructor.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModEntities;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.joml.Vector3f;

// 명중 시 데미지와 디버프를 주는 피의 발사체
public class PiercingBloodProjectile extends AbstractArrow {

    /**
     * Default used when the entity is built from its type alone; the shooter constructor replaces
     * it.
     */
    private float damage = 8.0f;
    /**
     * When false, hits only deal damage. Effects also require the struck entity to be a
     * LivingEntity.
     */
    private boolean applyEffects = false;

    public PiercingBloodProjectile(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
    }

    public PiercingBloodProjectile(Level level, LivingEntity shooter, float damage, boolean applyEffects) {
        super(ModEntities.PIERCING_BLOOD_PROJECTILE.get(), level);
        this.m_5602_(shooter);
        // Starts 0.1 below the shooter's m_20188_ height.
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_20242_(true);
        this.damage = damage;
        this.applyEffects = applyEffects;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Only server-side hits against something other than the shooter deal damage and effects.
        // Removal below happens in every case, so hitting the shooter still ends the projectile.
        if (!this.m_9236_().f_46443_ && result.m_82443_() != this.m_19749_()) {
            // 데미지 적용
            result.m_82443_().m_6469_(this.m_269291_().m_269104_(this, this.m_19749_()), damage);
            
            // 피격당한 엔티티에게 디버프
            if (applyEffects && result.m_82443_() instanceof LivingEntity target) {
                // Durations are in ticks: 60, 60 and 80. The first two use amplifier 1, which is
                // one level above the base level; the third uses the base level.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 1));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 1));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 0));
            }
        }
        // Unlike the guitar projectile, this method does not call the parent hit handler; it goes
        // straight to removal.
        this.m_146870_();
    }

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Both trails and the age-based removal run on the server only; their particles reach
        // clients through the server level.
        if (this.m_9236_().f_46443_) return;

        ServerLevel level = (ServerLevel) this.m_9236_();
        
        // 붉은색 파티클 트레일
        DustParticleOptions redDust = new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 1.0f);
        for (int i = 0; i < 5; i++) {
            // Each offset is (r − 0.5) × 0.4 with r in [0, 1), so it lies in [−0.2, 0.2). The five
            // dust points therefore scatter within a 0.4-block cube centred on the projectile.
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.4;
            double offsetY = (this.f_19796_.m_188500_() - 0.5) * 0.4;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.4;
            
            level.m_8767_(
                redDust,
                this.m_20185_() + offsetX,
                this.m_20186_() + offsetY,
                this.m_20189_() + offsetZ,
                1, 0, 0, 0, 0
            );
        }
        
        // 포톤 파티클
        var photonParticle = BuiltInRegistries.f_257034_.m_7745_(new ResourceLocation("photon", "piercingbloodshoot"));
        // If the lookup gives anything that is not a ParticleOptions, or nothing at all, this
        // pattern test fails and only the dust trail is drawn.
        if (photonParticle instanceof ParticleOptions po) {
            level.m_8767_(po, this.m_20185_(), this.m_20186_(), this.m_20189_(), 2, 0.1, 0.1, 0.1, 0.01);
        }
        
        // 100틱 후 자동 제거
        if (this.f_19797_ > 100) {
            this.m_146870_();
        }
    }
}
