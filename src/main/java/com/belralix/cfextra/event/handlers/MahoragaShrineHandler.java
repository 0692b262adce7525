/*
 * Runs a Fuga buff tied to ability number 29 and ends it with a cursedfate burnout effect. execute
 * stores the start tick under one persistent data key and applies strength, plus resistance and
 * speed with Perfect Body. The tick handler uses that key as its only memory. Leaving the ability
 * triggers burnout. Perfect Body players keep their buffs refreshed while the ability stays
 * selected. Other players get burnout once 20 seconds have passed. A stored value of 0 counts as
 * no buff running.
 */
package com.belralix.cfextra.event.handlers;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class MahoragaShrineHandler {

    /**
     * All durations are in seconds and are multiplied by 20 when made into effect ticks.
     */
    private static final int BASE_BUFF_DURATION_SEC       = 20;
    private static final int BASE_BURNOUT_DURATION_SEC    = 30;
    private static final int PERFECT_BUFF_DURATION_SEC    = 20;
    private static final int PERFECT_BURNOUT_DURATION_SEC = 15;
    private static final String TIMER_KEY = "cfextra_mahoraga_buff_start";

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);

        if (vars == null) return;
        // Any ability other than number 29 is refused before the timer is written.
        if ((int) vars.AbilityToCast != 29) {
            player.m_5661_(Component.m_237113_("§cYou must be using Fuga!"), true);
            return;
        }
        long gameTime = player.m_9236_().m_46467_();
        player.getPersistentData().m_128356_(TIMER_KEY, gameTime);

        boolean hasPerfectBody = vars.PerfectBody;
        // Strength at amplifier 1 is applied in both cases, and the Perfect Body branch then
        // applies strength again at amplifier 2.
        applyEffect(player, "minecraft:strength",   PERFECT_BUFF_DURATION_SEC, 1);

        if (hasPerfectBody) {
            applyEffect(player, "minecraft:strength",   PERFECT_BUFF_DURATION_SEC, 2);
            applyEffect(player, "minecraft:resistance", PERFECT_BUFF_DURATION_SEC, 1);
            applyEffect(player, "minecraft:speed",      PERFECT_BUFF_DURATION_SEC, 1);
            player.m_5661_(Component.m_237113_(
                    "§6[YOU CAN SEE IT MAHORAGA] §fPerfect Body boosts Fuga!"), true);
        } else {
            player.m_5661_(Component.m_237113_(
                    "§6[YOU CAN SEE IT MAHORAGA] §fDamage boost for 20s!"), true);
        }
    }
    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        boolean isShrineActive = (int) vars.AbilityToCast == 29;
        boolean hasPerfectBody = vars.PerfectBody;

        if (!isShrineActive) {
            // Reading a missing long key yields 0, so players who never started the buff get no
            // burnout.
            long buffStart = player.getPersistentData().m_128454_(TIMER_KEY);
            if (buffStart != 0) {

                // Leaving the ability with Perfect Body gives 15 seconds of burnout instead of 30.
                int burnoutDuration = hasPerfectBody
                        ? PERFECT_BURNOUT_DURATION_SEC
                        : BASE_BURNOUT_DURATION_SEC;

                applyBurnout(player, burnoutDuration);
                // The key is removed even if burnout was skipped, so this branch acts once per
                // activation.
                player.getPersistentData().m_128473_(TIMER_KEY);
            }
            return;
        }

        long buffStart = player.getPersistentData().m_128454_(TIMER_KEY);
        if (buffStart == 0) return;

        long gameTime = player.m_9236_().m_46467_();

        if (hasPerfectBody) {
            // Reapplying the 20 second effects every tick keeps them topped up, so this path has
            // no timed expiry while the ability stays selected.
            applyEffect(player, "minecraft:strength",   PERFECT_BUFF_DURATION_SEC, 2);
            applyEffect(player, "minecraft:resistance", PERFECT_BUFF_DURATION_SEC, 1);
            applyEffect(player, "minecraft:speed",      PERFECT_BUFF_DURATION_SEC, 1);
        } else {
            long elapsed = gameTime - buffStart;
            // Example: a buff started at tick 1000 first passes this check at tick 1400, which
            // then gives 600 ticks of burnout.
            if (elapsed >= BASE_BUFF_DURATION_SEC * 20L) {
                applyBurnout(player, BASE_BURNOUT_DURATION_SEC);
                player.getPersistentData().m_128473_(TIMER_KEY);
            }
        }
    }

    private static void applyEffect(ServerPlayer player, String effectId,
                                    int durationSec, int amplifier) {
        // The effect is looked up by its namespaced id, and an id that is not registered is
        // skipped without a message.
        MobEffect effect = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS
                .getValue(new ResourceLocation(effectId));
        if (effect != null) {
            player.m_7292_(new MobEffectInstance(effect,
                    durationSec * 20, amplifier, false, true, true));
        }
    }

    private static void applyBurnout(ServerPlayer player, int durationSec) {
        MobEffect burnout = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS
                .getValue(new ResourceLocation("cursedfate", "burnout"));
        // If the player already has burnout, it is not extended and no message is shown.
        if (burnout != null && !player.m_21023_(burnout)) {
            player.m_7292_(new MobEffectInstance(burnout,
                    durationSec * 20, 0, false, true, true));
            player.m_5661_(Component.m_237113_(
                    "§cFuga fades... Burnout for " + durationSec + "s!"), true);
        }
    }
}
