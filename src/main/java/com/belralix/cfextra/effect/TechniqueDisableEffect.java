/*
 * A harmful mob effect, shown in red, that keeps giving its target the cursedfate
 * stop_cursed_energy_regen effect. The per-tick flag returns true, so the apply method runs on
 * every tick of the effect's duration.
 */
package com.belralix.cfextra.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class TechniqueDisableEffect extends MobEffect {
    public TechniqueDisableEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF0000); // Vermelho = efeito ruim
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        var stopCEEffect = ForgeRegistries.MOB_EFFECTS
            .getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
        if (stopCEEffect != null && !entity.m_21023_(stopCEEffect)) {
            // It is added only when absent, so it is not refreshed every tick: it runs its 220
            // ticks and is given again once it has worn off.
            entity.m_7292_(new MobEffectInstance(stopCEEffect, 220, 0, false, false, true));
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // ativa o efeito a cada tick
    }
}
