package com.belralix.cfextra.effect;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class RikaFullManifestationEffect extends MobEffect {
	public RikaFullManifestationEffect() {
		super(MobEffectCategory.BENEFICIAL, 0xFFD700); // Gold color
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		if (!(entity instanceof ServerPlayer player)) {
			return;
		}

		int interval = CFExtraConfig.RIKA_FULL_MANIFESTATION_CE_RESTORE_INTERVAL_TICKS.get();

		// Counted on the player's own f_19797_. With interval 20 and amount 5, CE rises by 5 every
		// 20 ticks.
		if (player.f_19797_ % interval == 0) {

			// Get player data
			var cap = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.orElse(null);
			if (cap != null) {
				// Restore CE
				int restoreAmount = CFExtraConfig.RIKA_FULL_MANIFESTATION_CE_RESTORE_AMOUNT.get();
				// Capped at CursedEnegryMax; with 98 of 100 and amount 5, the result is 100.
				cap.CursedEnegry = Math.min(cap.CursedEnegry + restoreAmount, cap.CursedEnegryMax);
				cap.syncPlayerVariables(player);
			}
		}
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true; // Apply effect every tick
	}
}
