/*
 * A short-lived, gravity-free visual entity that also hurts living entities close to it in pulses.
 * The server drives it from its age counter: at tick 2 it queues a photon fx command that runs
 * later on the server thread. At tick 80 it plays the OST once. On each multiple of 15 it emits
 * particles and sounds and damages everyone in range except the owner. At 100 it removes itself.
 * The owner must be set through setOwner after construction; it is never saved.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModSounds;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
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
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

// 기타 필살기 VFX 엔티티 - 포톤 이펙트 + OST 재생
public class KamutokeVFXEntity extends Entity {

    /**
     * Pulses fall at 15, 30, … 90, which makes six pulses before removal at 100. The OST at tick
     * 80 therefore starts 20 ticks before the entity disappears.
     */
    private static final int LIFETIME_TICKS = 100; // 5초
    private static final float DAMAGE = 8.0f;
    /**
     * Used to widen the entity's own box, so the query is a box extending 3 blocks past each face.
     * The particle ring below reaches up to 4 blocks, so some particles land outside the damaged
     * area.
     */
    private static final double RADIUS = 3.0;
    private static final Random RANDOM = new Random();

    /**
     * Only excluded from damage here. Unlike the damage zone, the damage source below is always
     * this entity's own, whatever the owner is.
     */
    @Nullable
    private LivingEntity owner;
    
    /**
     * The equality test with tick 2 already limits the call to one tick; the flag keeps it to one
     * call even if f_19797_ reads 2 again.
     */
    private boolean photonScheduled = false;
    private boolean ostPlayed = false;

    public KamutokeVFXEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Server only. Scheduling, sound, damage and removal never run on a client.
        if (this.m_9236_().f_46443_) return;

        // 2틱째 포톤 명령어 스케줄링
        if (!photonScheduled && this.f_19797_ == 2) {
            schedulePhotonCommand();
            photonScheduled = true;
        }
        
        // 4초 후(80틱) OST 재생
        if (!ostPlayed && this.f_19797_ == 80) {
            this.m_5496_(ModSounds.KAMUTOKE_OST.get(), 1.0F, 1.0F);
            ostPlayed = true;
        }


        // 매 15틱(0.75초)마다 데미지 적용
        if (this.f_19797_ % 15 == 0) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            Vec3 center = this.m_20182_();
            
            // 파티클과 사운드
            for (int i = 0; i < 3; i++) {
                // The angle lies in [0, 2π) and the distance in [1.5, 4.0). For example, angle 0
                // and distance 3 put the burst at x + 3 with z unchanged.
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
                // Fixed at 8 per pulse for each target in range, using a source built by this
                // entity rather than by the owner.
                target.m_6469_(this.m_269291_().m_269425_(), DAMAGE);
            }
        }

        // 5초 후 제거
        if (this.f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    /**
     * Hands the command to the server's executor instead of running it inside the tick, so it runs
     * later on the server thread. It gives up immediately when m_20194_ returns null.
     */
    private void schedulePhotonCommand() {
        if (this.m_20194_() == null) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        this.m_20194_().execute(() -> {
            // By the time the queued task runs, the entity may have been removed, so the command
            // is skipped unless it is still alive.
            if (this.m_6084_()) {
                // Permission level 2 with this entity attached makes @s in the command resolve to
                // this entity. The position is read when the task runs, not when it was queued.
                CommandSourceStack source = new CommandSourceStack(
                    CommandSource.f_80164_,
                    this.m_20182_(),
                    new Vec2(0.0F, 0.0F),
                    serverLevel,
                    2,
                    "Kamutoke",
                    this.m_5446_(),
                    serverLevel.m_7654_(),
                    this
                );
                
                // 포톤 이펙트
                String photonCommand = "photon fx photon:kamutokejonson entity @s 0 0 0 0 0 0 0 true true";
                this.m_20194_().m_129892_().m_230957_(source, photonCommand);
            }
        });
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
