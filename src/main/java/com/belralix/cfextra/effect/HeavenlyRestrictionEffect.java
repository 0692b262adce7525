/*
 * A beneficial effect that keeps a 220-tick f_19613_ instance on its holder, unless the holder is
 * a player whose cursedfate variables report InMechamaruForm. The instance is added only when
 * absent, so it runs its full length before being renewed; one already present when the player
 * enters that form is left to run out.
 */
package com.belralix.cfextra.effect;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class HeavenlyRestrictionEffect extends MobEffect {
	public HeavenlyRestrictionEffect() {
		super(MobEffectCategory.BENEFICIAL, 0xAA00AA);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		// Don't apply the debuff if in mechamaru form
		if (entity instanceof Player player) {
			// A missing capability yields null, which counts as not being in that form, so the
			// debuff still applies.
			var vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
			if (vars != null && vars.InMechamaruForm) {
				return; // No debuff in mechamaru form
			}
		}
		
		if (!entity.m_21023_(MobEffects.f_19613_)) {
			entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 220, 0, false, false, true));
		}
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
