/*
 * Declares a beneficial effect with colour 0xFFFFFF that adds no per-tick behaviour beyond
 * MobEffect's own.
 */
package com.belralix.cfextra.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class DomainProtectionEffect extends MobEffect {
	public DomainProtectionEffect() {
		super(MobEffectCategory.BENEFICIAL, 0xFFFFFF);
	}
}
