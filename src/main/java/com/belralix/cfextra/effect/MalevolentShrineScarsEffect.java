/*
 * Declares a harmful effect coloured 0x8B0000 that adds no per-tick behaviour beyond MobEffect's
 * own.
 */
package com.belralix.cfextra.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class MalevolentShrineScarsEffect extends MobEffect {
	public MalevolentShrineScarsEffect() {
		super(MobEffectCategory.HARMFUL, 0x8B0000);
	}
}
