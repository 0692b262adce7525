/*
 * Defines a short-lived projectile that flies from its shooter and draws a spinning cone of
 * particles. It lifts, burns and damages living things it passes through, and can place blocks
 * around its path when a config option is on. Each tick it moves by its current velocity, and it
 * removes itself once its age passes 80 ticks.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class FlameWhirlEntity extends Projectile {

	private static final int MAX_LIFE = 80;
	private static final double SPEED = 0.5;
	private static final float DAMAGE = 3.0f;

	public FlameWhirlEntity(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
		this.f_19811_ = true;
	}

	/**
	 * Starts one block above the shooter's position, moving along the shooter's look direction at
	 * 0.5 per tick. The shooter is set as owner, so the pull below skips it.
	 */
	public FlameWhirlEntity(Level level, LivingEntity shooter) {
		this(ModEntities.FLAME_WHIRL.get(), level);
		this.m_5602_(shooter);
		this.m_6034_(shooter.m_20185_(), shooter.m_20186_() + 1.0D, shooter.m_20189_());
		this.m_20256_(shooter.m_20154_().m_82490_(SPEED));
	}

	@Override protected void m_8097_() {}
	@Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
	@Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
	@Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

	@Override
	public void m_8119_() {
		super.m_8119_();

		if (this.f_19797_ > MAX_LIFE) { this.m_146870_(); return; }

		this.m_6478_(MoverType.SELF, this.m_20184_());

		double x = this.m_20185_();
		double y = this.m_20186_();
		double z = this.m_20189_();

		if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
			// The eight rings sit 0.5 apart and shrink with height as 2.5 × (1 − h/4.5): layer 0
			// is 2.5, and layer 7, at h = 3.5, is about 0.56.
			int layers = 8;
			int particlesPerLayer = 10;
			double baseRadius = 2.5;

			for (int layer = 0; layer < layers; layer++) {
				double layerHeight = layer * 0.5;
				double radius = baseRadius * (1.0 - layerHeight / 4.5);
				if (radius < 0.4) radius = 0.4;

				for (int j = 0; j < particlesPerLayer; j++) {
					// The ten points of a ring are 36° apart, each ring is turned 1.3 rad from the
					// one below, and the pattern advances 0.35 rad per tick, which makes it spin.
					double angle = this.f_19797_ * 0.35 + layer * 1.3 + j * (2 * Math.PI / particlesPerLayer);
					double px = x + Math.cos(angle) * radius;
					double pz = z + Math.sin(angle) * radius;
					double py = y + 0.5 + layerHeight;

					serverLevel.m_8767_(ParticleTypes.f_123744_, px, py, pz, 1, 0, 0.02, 0, 0);
					if (j % 2 == 0) serverLevel.m_8767_(ParticleTypes.f_175834_, px, py + 0.1, pz, 1, 0, 0.01, 0, 0);
					serverLevel.m_8767_(ParticleTypes.f_123777_, x + Math.cos(angle) * (radius * 0.5), py + 0.3, z + Math.sin(angle) * (radius * 0.5), 1, 0, 0.05, 0, 0);
				}
			}

			serverLevel.m_8767_(ParticleTypes.f_123755_, x, y + 1.5, z, 2, 0.2, 0.1, 0.2, 0.02);
		}

		AABB liftArea = this.m_20191_().m_82400_(1.8D);
		List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, liftArea,
			e -> e != this.m_19749_() && e.m_6084_());

		// Each caught entity has 0.2 × (dx, 1.2, dz) added to its velocity, so it gains 0.24
		// upward and a fifth of its horizontal offset toward the centre. It also takes 3 damage
		// and is set on fire with 5, repeated every tick it stays in range.
		for (LivingEntity target : targets) {
			Vec3 centerPull = new Vec3(x - target.m_20185_(), 1.2, z - target.m_20189_());
			target.m_20256_(target.m_20184_().m_82549_(centerPull.m_82490_(0.2)));
			target.f_19864_ = true;
			target.m_6469_(this.m_269291_().m_269387_(), DAMAGE);
			target.m_20254_(5);
		}

		// When the option is on, every fifth tick checks the 3×3 blocks at the entity's height and
		// places a block above each one that passes both state checks, using update flags 3.
		if (CFExtraConfig.EXTRADESTRUCTION.get() && this.f_19797_ % 5 == 0) {
			BlockPos pos = this.m_20183_();
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					BlockPos targetPos = pos.m_7918_(dx, 0, dz);
					if (this.m_9236_().m_8055_(targetPos).m_280296_() && !this.m_9236_().m_8055_(targetPos).m_60795_()) {
						this.m_9236_().m_7731_(targetPos.m_7494_(), Blocks.f_50083_.m_49966_(), 3);
					}
				}
			}
		}
	}
}
