/*
 * A harmful effect that reapplies a 60-tick TECHNIQUE_DISABLE and a 40-tick f_19610_ instance on
 * each run of m_6742_, which m_6584_ allows for every duration. On the server it also emits five
 * red dust particles. Because both instances are refreshed on each run, they last as long as this
 * effect plus their own duration.
 */
package com.belralix.cfextra.effect;

import com.belralix.cfextra.init.ModMobEffects;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class BrainDamageEffect extends MobEffect {
	public BrainDamageEffect() {
		super(MobEffectCategory.HARMFUL, 0xAA0000);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		entity.m_7292_(new MobEffectInstance(
				ModMobEffects.TECHNIQUE_DISABLE.get(),
				60, 0, false, false, true));
		entity.m_7292_(new MobEffectInstance(
				MobEffects.f_19610_, 40, 0, false, false, true));
		if (entity.m_9236_() instanceof ServerLevel serverLevel) {
			// Particles are centred m_20192_ above the entity's position and spread by 0.3, 0.2
			// and 0.3 on x, y and z.
			Vec3 headPos = entity.m_20182_().m_82520_(0, entity.m_20192_(), 0);
			serverLevel.m_8767_(
					new DustParticleOptions(
							new Vector3f(1.0f, 0.0f, 0.0f), 1.0f),
					headPos.f_82479_, headPos.f_82480_, headPos.f_82481_, 5, 0.3, 0.2, 0.3, 0);
		}
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
