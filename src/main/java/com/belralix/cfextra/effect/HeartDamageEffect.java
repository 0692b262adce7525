/*
 * A harmful effect whose m_6742_ runs on every check, because m_6584_ is always true, and
 * throttles itself with the entity's f_19797_ counter. On the server it emits chest particles
 * every 5th tick. Every 40th tick it deals 1.0 damage and tops up three vanilla effects plus
 * cursedfate's STOP_CURSED_ENERGY_REGEN. Timing follows the entity's own counter rather than how
 * long the effect has run, so the first hit can come 0 to 39 ticks after the effect starts.
 */
package com.belralix.cfextra.effect;

import cursedfate.init.CursedfateModMobEffects;

import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class HeartDamageEffect extends MobEffect {
	public HeartDamageEffect() {
		super(MobEffectCategory.HARMFUL, 0x8B0000);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		// Particles around the chest
		if (entity.m_9236_() instanceof ServerLevel serverLevel) {
			if (entity.f_19797_ % 5 == 0) {
				// m_20206_ scaled by 0.7 sets the vertical offset; a value of 1.8 gives 1.26 above
				// the entity's position.
				Vec3 chestPos = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.7, 0);
				serverLevel.m_8767_(
						new DustColorTransitionOptions(
								new Vector3f(1.0f, 0.1f, 0.1f),
								new Vector3f(0.8f, 0.0f, 0.0f),
								1.0f),
						chestPos.f_82479_, chestPos.f_82480_, chestPos.f_82481_, 3, 0.2, 0.1, 0.2, 0.01);
			}
		}

		// Damage every 40 ticks
		if (entity.f_19797_ % 40 == 0) {
			entity.m_6469_(entity.m_269291_().m_269264_(), 1.0f);

			// Refresh debuffs that are missing or about to expire
			if (entity.m_21124_(MobEffects.f_19597_) == null || entity.m_21124_(MobEffects.f_19597_).m_19557_() < 40)
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2, false, false, false));
			// The threshold of 40 matches the pulse interval. A 100-tick instance has 60 ticks
			// left at the next pulse and is kept, then has 20 at the one after and is replaced.
			// The 60-tick instances fall to 20 by each next pulse, so they are replaced every
			// time.
			if (entity.m_21124_(MobEffects.f_19613_) == null || entity.m_21124_(MobEffects.f_19613_).m_19557_() < 40)
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 1, false, false, false));
			if (entity.m_21124_(MobEffects.f_19610_) == null || entity.m_21124_(MobEffects.f_19610_).m_19557_() < 40)
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false, false));

			// Block cursed energy regeneration
			if (entity.m_21124_(CursedfateModMobEffects.STOP_CURSED_ENERGY_REGEN.get()) == null
					|| entity.m_21124_(CursedfateModMobEffects.STOP_CURSED_ENERGY_REGEN.get()).m_19557_() < 40)
				entity.m_7292_(new MobEffectInstance(
						CursedfateModMobEffects.STOP_CURSED_ENERGY_REGEN.get(),
						60, 0, false, false, false));
		}
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
