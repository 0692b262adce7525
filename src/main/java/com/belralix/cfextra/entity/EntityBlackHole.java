/*
 * A rising black hole that acts only on the server for a number of ticks taken from config. Each
 * tick it drifts upward, pulls and damages every living entity in a cube around its centre, and
 * gives them a cursedfate shake once a second. When its time runs out, collapse plays a clap
 * sound, flashes everything in the same cube, bursts particles and removes the hole. Only the tick
 * counter is saved, so a reloaded hole resumes its countdown.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.init.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityBlackHole extends Entity {

    private int lifeTicks = 0;
    /**
     * Half-width of the cubic search box: it spans 100 blocks on each axis, so its corners reach
     * past 50 blocks of straight-line distance.
     */
    private static final double RADIUS = 50.0;
    /**
     * Requested on every tick for every target; how much of it lands depends on the target's own
     * damage handling.
     */
    private static final float PULL_DAMAGE = 10.0F;
    /**
     * Added along the unit vector toward the centre on top of the target's current velocity, so
     * the speed keeps building while the target stays in range.
     */
    private static final double PULL_STRENGTH = 1.5;
    /**
     * Height gained per tick; 20 ticks raise the hole by 2 blocks.
     */
    private static final double ASCENT_SPEED = 0.1;

    public EntityBlackHole(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public EntityBlackHole(Level level, Vec3 pos) {
        super(ModEntities.BLACK_HOLE.get(), level);
        this.m_146884_(pos);
        this.f_19794_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            return;
        }

        lifeTicks++;

        // The duration is read from config on every tick, so lowering it in config also cuts short
        // holes that already exist.
        if (lifeTicks >= CFExtraConfig.BLACK_HOLE_DURATION_TICKS.get()) {
            collapse();
            return;
        }

        this.m_6034_(this.m_20185_(), this.m_20186_() + ASCENT_SPEED, this.m_20189_());

        Vec3 center = this.m_20182_();
        AABB area = new AABB(
                center.f_82479_ - RADIUS, center.f_82480_ - RADIUS, center.f_82481_ - RADIUS,
                center.f_82479_ + RADIUS, center.f_82480_ + RADIUS, center.f_82481_ + RADIUS
        );

        // No owner is tracked, so every living entity in the cube is caught, including whoever
        // created the hole.
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, area, e -> e.m_6084_());

        for (LivingEntity target : targets) {
            Vec3 dir = center.m_82546_(target.m_20182_()).m_82541_();
            target.m_20256_(target.m_20184_().m_82549_(dir.m_82490_(PULL_STRENGTH)));
            target.m_6469_(this.m_9236_().m_269111_().m_269341_(), PULL_DAMAGE);
            target.f_19864_ = true;

            // Every 20th tick a 60-tick shake is applied, so the new one starts before the old one
            // ends and the shake stays on while a target remains in range.
            if (lifeTicks % 20 == 0) {
                var shake = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "shake"));
                if (shake != null) {
                    target.m_7292_(new MobEffectInstance(shake, 60, 0, false, true, true));
                }
            }

            ((ServerLevel) this.m_9236_()).m_8767_(
                ParticleTypes.f_123796_,
                target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                1, 0.2, 0.2, 0.2, 0.01
            );
        }

        ((ServerLevel) this.m_9236_()).m_8767_(
            ParticleTypes.f_123760_,
            center.f_82479_, center.f_82480_, center.f_82481_,
            10, 1.5, 1.5, 1.5, 0.05
        );

        // Five ambient particles per tick, spawned at random points around the centre, each moving
        // back toward it.
        for (int i = 0; i < 5; i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2;
            // The square root spreads the points evenly over the disc's area instead of bunching
            // them near the middle; a sample of 0.25 gives r = 25.
            double r = RADIUS * Math.sqrt(f_19796_.m_188500_());
            double x = center.f_82479_ + r * Math.cos(angle);
            double z = center.f_82481_ + r * Math.sin(angle);
            // Vertical offset of -5 to +5 blocks from the centre.
            double y = center.f_82480_ + (f_19796_.m_188500_() * 10.0 - 5.0);

            Vec3 toCenter = center.m_82546_(new Vec3(x, y, z)).m_82541_();

            ((ServerLevel) this.m_9236_()).m_8767_(
                ParticleTypes.f_123796_,
                x, y, z,
                1,
                toCenter.f_82479_ * 0.5,
                toCenter.f_82480_ * 0.5,
                toCenter.f_82481_ * 0.5,
                0.02
            );
        }
    }

    private void collapse() {
        if (this.m_9236_().f_46443_) return;

        ServerLevel level = (ServerLevel) this.m_9236_();
        Vec3 center = this.m_20182_();

        level.m_5594_(null, new BlockPos((int) center.f_82479_, (int) center.f_82480_, (int) center.f_82481_),
            ModSounds.BLACKHOLECLAP.get(), SoundSource.PLAYERS, 2.0F, 0.8F);

        AABB area = new AABB(
            center.f_82479_ - RADIUS, center.f_82480_ - RADIUS, center.f_82481_ - RADIUS,
            center.f_82479_ + RADIUS, center.f_82480_ + RADIUS, center.f_82481_ + RADIUS
        );

        // This is the same cube as the pull, so everything that was being pulled is also flashed.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, e -> e.m_6084_());

        // If no flash effect is registered, the sound, particles and removal still happen.
        var flash = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "flash"));
        if (flash != null) {
            for (LivingEntity target : targets) {
                target.m_7292_(new MobEffectInstance(flash, 100, 0, false, true, true));
            }
        }

        level.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123760_, center.f_82479_, center.f_82480_, center.f_82481_, 200, 5.0, 5.0, 5.0, 0.2);

        this.m_146870_();
    }

    @Override
    protected void m_8097_() {
        // Nenhum dado sincronizado (exceto posição, que vem por padrão)
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key reads as 0, which restarts the lifetime.
        this.lifeTicks = tag.m_128451_("LifeTicks");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("LifeTicks", this.lifeTicks);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
