/*
 * A falling projectile that starts 20 blocks above its shooter and moves straight down 1.5 blocks
 * per tick. On the server, each tick it emits particles and a sound at its position. Once its age
 * passes 40 ticks, it damages, sets on fire and launches upward every living entity in a 12-block
 * cube around it, except the shooter. It then removes itself. Reaching the ground does not trigger
 * the explosion; only the age check does.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModEntities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MeteoriteEntity extends Projectile {

    /**
     * Used both as the initial velocity and as the fixed downward step in each tick. At this speed
     * the 20-block starting height is covered in about 14 ticks (20 / 1.5 ≈ 13.3).
     */
    private static final double FALL_SPEED = 1.5d;
    private static final float EXPLOSION_DAMAGE = 20.0f;
    /**
     * Half the side of the cube used for targets. The area therefore runs from 6 below to 6 above
     * the centre on each axis, which makes a 12-block cube rather than a sphere.
     */
    private static final double EXPLOSION_RADIUS = 6.0d;
    /**
     * The check is strict, so the explosion happens on the tick where f_19797_ first reaches 41.
     */
    private static final int MAX_LIFE = 40; // 2초 후 폭발

    /**
     * Makes sure explode runs at most once, even if this tick body is entered again before removal
     * takes effect.
     */
    private boolean exploded = false;

    public MeteoriteEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    public MeteoriteEntity(Level level, LivingEntity shooter) {
        this(ModEntities.METEORITE.get(), level);
        this.m_5602_(shooter);
        // 발사자 위 20블록 높이에서 시작
        this.m_6034_(shooter.m_20185_(), shooter.m_20186_() + 20, shooter.m_20189_());
        this.m_20334_(0, -FALL_SPEED, 0);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }
    
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // The age check runs before the particles and the move, so the tick that explodes neither
        // emits trail particles nor moves.
        if (this.f_19797_ > MAX_LIFE) {
            if (!exploded) {
                explode();
                exploded = true;
            }
            this.m_146870_();
            return;
        }

        // 파티클
        if (this.m_9236_() instanceof ServerLevel level) {
            Vec3 pos = this.m_20182_();
            level.m_8767_(ParticleTypes.f_123744_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 30, 1.5, 1.5, 1.5, 0.1);
            level.m_8767_(ParticleTypes.f_123755_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 10, 1.5, 1.5, 1.5, 0.05);
            level.m_8767_(ParticleTypes.f_123756_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 5, 1.0, 1.0, 1.0, 0.05);
            level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11936_, SoundSource.HOSTILE, 2.0F, 0.8F);
        }
        
        // Moves by a fixed vector each tick instead of using the stored motion, so the speed stays
        // at 1.5 regardless of what happens to the motion value.
        this.m_6478_(MoverType.SELF, new Vec3(0, -FALL_SPEED, 0));
    }

    private void explode() {
        if (this.m_9236_() instanceof ServerLevel level) {
            Vec3 pos = this.m_20182_();
            AABB area = new AABB(pos.f_82479_ - EXPLOSION_RADIUS, pos.f_82480_ - EXPLOSION_RADIUS, pos.f_82481_ - EXPLOSION_RADIUS,
                                 pos.f_82479_ + EXPLOSION_RADIUS, pos.f_82480_ + EXPLOSION_RADIUS, pos.f_82481_ + EXPLOSION_RADIUS);
            
            // Excludes the shooter and anything not passing m_6084_. With no shooter set, m_19749_
            // yields nothing to compare against and no one is excluded on that ground.
            List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, 
                e -> e != this.m_19749_() && e.m_6084_());
            
            for (LivingEntity target : targets) {
                target.m_6469_(this.m_269291_().m_269549_(), EXPLOSION_DAMAGE);
                // Follows the damage for each target, then adds 2 to its vertical motion on top of
                // whatever motion it already had.
                target.m_20254_(8);
                // 위로 띄워 올리기
                target.m_20256_(target.m_20184_().m_82520_(0, 2.0, 0));
                // The flag is set after the motion change for every target, so each launch is
                // flagged.
                target.f_19864_ = true; // 속도 즉시 적용
            }
            
            // 폭발 효과
            level.m_8767_(ParticleTypes.f_123812_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
            level.m_8767_(ParticleTypes.f_123744_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 100, 3.0, 3.0, 3.0, 0.5);
            level.m_8767_(ParticleTypes.f_123755_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 50, 3.0, 3.0, 3.0, 0.2);
            level.m_8767_(ParticleTypes.f_123756_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 20, 2.0, 2.0, 2.0, 0.1);
            
            level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0F, 0.7F);
            level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11936_, SoundSource.HOSTILE, 3.0F, 1.0F);
        }
    }
}
