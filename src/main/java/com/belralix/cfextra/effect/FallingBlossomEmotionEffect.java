/*
 * A beneficial effect that keeps two other effects on its holder: a 220-tick
 * cursedfate:domain_expansion_netigation instance looked up by name, and a 220-tick
 * TECHNIQUE_DISABLE. Each is added only when absent, so it is not topped up while present; once it
 * runs out, it is added again on the next run.
 */
package com.belralix.cfextra.effect;

import com.belralix.cfextra.init.ModMobEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class FallingBlossomEmotionEffect extends MobEffect {
	public FallingBlossomEmotionEffect() {
		super(MobEffectCategory.BENEFICIAL, 0xFFC0CB);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		// The lookup repeats on every run; the null check covers a missing registration, and in
		// that case only TECHNIQUE_DISABLE is handled.
		MobEffect netigation = ForgeRegistries.MOB_EFFECTS.getValue(
				new ResourceLocation("cursedfate", "domain_expansion_netigation"));
		if (netigation != null && !entity.m_21023_(netigation)) {
			entity.m_7292_(new MobEffectInstance(netigation, 220, 0, false, false, true));
		}
		if (!entity.m_21023_(ModMobEffects.TECHNIQUE_DISABLE.get())) {
			entity.m_7292_(new MobEffectInstance(
					ModMobEffects.TECHNIQUE_DISABLE.get(),
					220, 0, false, false, true));
		}
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
