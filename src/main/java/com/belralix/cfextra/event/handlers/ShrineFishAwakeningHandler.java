/*
 * Grants a timed Shrine awakening to a server player after a chain of requirement checks, and
 * later ends it. `execute` checks the technique, the DivergenFist flag, three thresholds of 100,
 * the equipped accessory and a cooldown stored in the player's persistent data. If all pass, it
 * stores the new cooldown, sends that player a cooldown packet, plays a sound, applies four
 * effects for 6000 ticks and records an end time plus an active flag. `onTick` reads those two
 * keys, so it must be called regularly for the same player; once the end time passes it removes
 * both keys and applies the brain damage effect.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class ShrineFishAwakeningHandler {
    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A null capability gets the same message as a technique string without the exact,
        // case-sensitive substring "Shrine". The checks run in order and the first failing one
        // returns, so the player sees only one reason at a time.
        if (vars == null || !vars.Technique.contains("Shrine")) {
            player.m_5661_(Component.m_237113_("§cRequires Shrine technique!"), true);
            return;
        }
        if (!vars.DivergenFist) {
            player.m_5661_(Component.m_237113_("§cDivergent Fist must be active!"), true);
            return;
        }
        if (vars.InnateMastery < 100) {
            player.m_5661_(Component.m_237113_("§cRequires Innate Mastery 100!"), true);
            return;
        }
        if (vars.CEMastery < 100) {
            player.m_5661_(Component.m_237113_("§cRequires CE Mastery 100!"), true);
            return;
        }
        if (vars.Level < 100) {
            player.m_5661_(Component.m_237113_("§cRequires Player Level 100!"), true);
            return;
        }
        if (vars.CursedAccessories.m_41720_() != ModItems.ADAPTATION_WHEEL.get()) {
            player.m_5661_(Component.m_237113_("§cYou must equip the Adaptation Wheel!"), true);
            return;
        }
        int cooldownSec = CFExtraConfig.AWAKENING_COOLDOWN.get();
        long now = player.m_284548_().m_46467_();
        // The cooldown key holds an absolute end time, not a start time. With no key stored yet
        // the check passes, and a use at exactly the stored time is allowed because the comparison
        // is strict.
        if (player.getPersistentData().m_128441_("cfextra_awakening_cd") && now < player.getPersistentData().m_128454_("cfextra_awakening_cd")) {
            player.m_5661_(Component.m_237113_("§cAwakening on cooldown!"), true);
            return;
        }
        // Seconds become ticks at 20 per second, e.g. a 300 s config gives now + 6000; the 20L
        // literal makes the product a long.
        player.getPersistentData().m_128356_("cfextra_awakening_cd", now + cooldownSec * 20L);
        CFExtraMod.CHANNEL.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                new com.belralix.cfextra.network.ClientCooldownPacket("shrine_fish_awakening", player.m_9236_().m_46467_(), cooldownSec));
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.SHRINE_CH_AWAKENING.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_5661_(Component.m_237113_("§4You are just a fish on the cutting board!"), true);
        int duration = 6000;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, 2, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, duration, 2, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, duration, 1, false, true, true));
        // The end time uses the same clock as `now` and the same length as the effects, so the
        // awakening ends when those effects run out; `onTick` relies on this key and the flag
        // below.
        player.getPersistentData().m_128356_("cfextra_fish_awakening_end", now + duration);
        player.getPersistentData().m_128379_("cfextra_fish_awakening_active", true);
    }

    public static void onTick(net.minecraft.server.level.ServerPlayer player) {
        if (!player.getPersistentData().m_128471_("cfextra_fish_awakening_active")) return;
        long end = player.getPersistentData().m_128454_("cfextra_fish_awakening_end");
        if (player.m_9236_().m_46467_() >= end) {
            player.getPersistentData().m_128473_("cfextra_fish_awakening_active");
            player.getPersistentData().m_128473_("cfextra_fish_awakening_end");
            net.minecraft.world.effect.MobEffect brainDamage = ModMobEffects.BRAIN_DAMAGE.get();
            // The brain damage effect is applied only if the registry returned one, while the fade
            // message below is sent either way.
            if (brainDamage != null) player.m_7292_(new MobEffectInstance(brainDamage, 300, 0, false, true, true));
            player.m_5661_(Component.m_237113_("§cYour awakening fades... Brain Damage.."), true);
        }
    }
}
