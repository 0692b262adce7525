/*
 * A stationary, gravity-free area entity placed one block above its owner, which hurts living
 * entities around it in pulses for 200 ticks. Each server tick checks its age: once it reaches 40,
 * the OST plays a single time. On every multiple of 15 it scatters three particle bursts with
 * sounds and damages everything in range except the owner. At 200 it removes itself. The owner is
 * held only in memory. Saving and loading store nothing, so a reloaded zone has no owner.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.init.ModSounds;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// 기타 데미지존 - 일정 간격으로 주변에 데미지 전달
public class KamutokeDamageZone extends Entity {

    /**
     * With pulses on multiples of 15, the pulses inside this lifetime fall at 15, 30, … 195, which
     * makes 13 pulses. 200 is not a multiple of 15, so no pulse lands on the removal tick.
     */
    private static final int LIFETIME_TICKS = 200; // 10초
    private static final float DAMAGE = 6.0f;
    /**
     * Used to widen the zone's own box, so the query covers a box reaching 8 blocks past each face
     * rather than a sphere.
     */
    private static final double RADIUS = 8.0;
    /**
     * A single shared generator for every zone. It drives only cosmetic randomness: particle
     * placement and sound pitch.
     */
    private static final Random RANDOM = new Random();

    /**
     * Excluded from damage and used as the source of the damage when present. When null, the
     * filter excludes nobody and the zone uses its own damage source instead.
     */
    @Nullable
    private LivingEntity owner;
    
    /**
     * Guards the OST so it plays once even though the age check with >= stays true on every tick
     * after 40.
     */
    private boolean ostPlayed = false;

    public KamutokeDamageZone(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public KamutokeDamageZone(Level level, LivingEntity owner) {
        this((EntityType<?>) ModEntities.KAMUTOKE_DAMAGE_ZONE.get(), level);
        this.owner = owner;
        // The zone is centred one block above the owner's position and does not follow the owner
        // afterwards.
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below, including removal, happens only on the server; clients just keep the
        // entity until the server removes it.
        if (this.m_9236_().f_46443_) return;
        
        // 40틱 이후 OST 한 번 재생
        if (!ostPlayed && this.f_19797_ >= 40) {
            this.m_5496_(ModSounds.KAMUTOKE_OST.get(), 1.0F, 1.0F);
            ostPlayed = true;
        }

        // 매 15틱(0.75초)마다 데미지 적용
        if (this.f_19797_ % 15 == 0) {
            // The cast is safe here because client levels have already returned above.
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            Vec3 center = this.m_20182_();
            
            // 파티클과 사운드
            for (int i = 0; i < 3; i++) {
                // A random angle in [0, 2π) and a distance in [1.5, 4.0) place each burst on a
                // ring around the centre. For example, angle π/2 with distance 2 gives x unchanged
                // and z + 2.
                double angle = RANDOM.nextDouble() * Math.PI * 2;
                double distance = 1.5 + RANDOM.nextDouble() * 2.5;
                double x = center.f_82479_ + Math.cos(angle) * distance;
                double z = center.f_82481_ + Math.sin(angle) * distance;
                
                serverLevel.m_8767_(
                    ParticleTypes.f_123747_,
                    x, center.f_82480_ + 0.5, z,
                    3,
                    0.1, 0.1, 0.1,
                    0
                );
                // Plays three times per pulse at the zone's block position, with pitch varying
                // randomly between 0.9 and 1.1.
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12090_,
                    SoundSource.PLAYERS, 0.8F, 0.9F + RANDOM.nextFloat() * 0.2F);
            }

            // 범위 내 엔티티에게 데미지
            List<LivingEntity> targets = serverLevel.m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(RADIUS),
                e -> e != owner && e.m_6084_()
            );

            for (LivingEntity target : targets) {
                // Damage is fixed at 6 per pulse for each target. The source is taken from the
                // owner when one exists, otherwise from the zone.
                target.m_6469_(owner != null ? owner.m_269291_().m_269425_() : this.m_269291_().m_269425_(), DAMAGE);
            }
        }

        // 10초 후 제거
        if (this.f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag pCompound) {}

    @Override
    protected void m_7380_(CompoundTag pCompound) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
