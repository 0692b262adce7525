/*
 * Applies two effects to sorcerer players when their cursed energy falls to 200 or below, and
 * removes them when it rises above. The cfextra_exhausted persistent flag records the state, so
 * effects change only on a transition, not every tick. Players with no technique, a technique
 * containing heavenly restriction, CE Mastery of 20 or more, or CE Mastery under 1 with a max
 * energy under 100 are skipped.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class ExhaustionHandler {
    private static final String EXHAUSTED_TAG = "cfextra_exhausted";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;               // server only
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!CFExtraConfig.EXHAUSTION_ENABLED.get()) return;

        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // Skip exhaustion for players without a technique or with Heavenly Restriction
        if (vars.Technique == null || vars.Technique.toLowerCase().contains("heavenly restriction")) return;

        // Check CE Mastery level (sorcerer check)
        double ceMastery = vars.CEMastery;
        if (ceMastery >= 20) return; // high mastery: no exhaustion

        // Also ensure the player has CE at all (unlocked CE)
        if (ceMastery < 1 && vars.CursedEnegryMax < 100) return; // not a sorcerer

        // The early returns above also skip players who are already flagged. If a player reaches
        // mastery 20 while exhausted, this handler never clears the flag; the effects simply run
        // out after their duration.
        boolean wasExhausted = player.getPersistentData().m_128471_(EXHAUSTED_TAG);
        // The 200 threshold is fixed in code, unlike the other exhaustion settings, which come
        // from config.
        boolean shouldBeExhausted = vars.CursedEnegry <= 200.0;

        if (shouldBeExhausted && !wasExhausted) {
            // Apply effects
            int duration = CFExtraConfig.EXHAUSTION_DURATION.get() * 20;
            // The config amplifiers are one-based and the effect amplifier is zero-based. A config
            // value of 2 gives amplifier 1, and a value of 0 or 1 gives 0.
            int slownessAmp = Math.max(0, CFExtraConfig.EXHAUSTION_SLOWNESS_AMPLIFIER.get() - 1);
            int weaknessAmp = Math.max(0, CFExtraConfig.EXHAUSTION_WEAKNESS_AMPLIFIER.get() - 1);
            if (slownessAmp >= 0) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, slownessAmp, false, false, true));
            }
            if (weaknessAmp >= 0) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, weaknessAmp, false, false, true));
            }
            // Once the flag is set, the effects are not applied again when they expire. They come
            // back only after energy rises above 200, which clears the flag, and then drops again.
            player.getPersistentData().m_128379_(EXHAUSTED_TAG, true);
        } else if (!shouldBeExhausted && wasExhausted) {
            // Remove effects when CE is restored
            player.m_21195_(MobEffects.f_19597_);
            player.m_21195_(MobEffects.f_19613_);
            player.getPersistentData().m_128379_(EXHAUSTED_TAG, false);
        }
    }
}
