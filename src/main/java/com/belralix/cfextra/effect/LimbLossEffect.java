package com.belralix.cfextra.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class LimbLossEffect extends MobEffect {
	public LimbLossEffect() {
		super(MobEffectCategory.HARMFUL, 0x8B0000);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		// Runs only every 40 ticks (see m_6584_), dealing damage each time
		entity.m_6469_(entity.m_269291_().m_269264_(), 1.0f);
		
		// Also slow players down
		if (entity instanceof Player player) {
			// The 100-tick duration is longer than the 40-tick gap, so the slowness does not lapse
			// between hits.
			player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1, false, false, false));
		}
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		// Duration counts down, so hits fall at remaining multiples of 40; starting from 100
		// ticks, they land at 80 and 40.
		return duration % 40 == 0; // Apply every 40 ticks (2 seconds)
	}
}
