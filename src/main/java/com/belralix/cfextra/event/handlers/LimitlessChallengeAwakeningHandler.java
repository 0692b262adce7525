/*
 * Grants a timed combat buff to a player who meets technique, Divergent Fist, mastery, level and
 * energy requirements, then ends it with a penalty. execute runs the checks, starts a cooldown,
 * sends it to the client, applies four effects and stores an end tick and an active flag in the
 * player's persistent data. onTick reads those two entries back and, once game time reaches the
 * end tick, clears them and applies brain damage.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.network.PacketDistributor;

public class LimitlessChallengeAwakeningHandler {
    /**
     * Each requirement check returns early with its own message, so only the first unmet
     * requirement is reported and nothing is changed. A missing capability is reported as a
     * missing technique.
     */
    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);

        if (vars == null || !vars.Technique.contains("LimitLess")) {
            player.m_5661_(Component.m_237113_("§cRequires LimitLess technique!"), true);
            return;
        }

        if (!vars.DivergenFist) {
            player.m_5661_(Component.m_237113_("§cDivergent Fist must be active!"), true);
            return;
        }

        if (vars.InnateMastery < 100)   { player.m_5661_(Component.m_237113_("§cRequires Innate Mastery 100!"), true); return; }
        if (vars.CEMastery < 100)       { player.m_5661_(Component.m_237113_("§cRequires CE Mastery 100!"), true); return; }
        if (vars.Level < 100)           { player.m_5661_(Component.m_237113_("§cRequires Player Level 100!"), true); return; }
        if (vars.CursedEnegry < 5000)   { player.m_5661_(Component.m_237113_("§cRequires at least 5000 CE!"), true); return; }

        // The config value is in seconds and is turned into ticks below. For example, 120 seconds
        // stores an expiry of now plus 2400.
        int cooldownSec = CFExtraConfig.AWAKENING_COOLDOWN.get();
        long now = player.m_284548_().m_46467_();
        // A player with no stored cooldown key is never blocked here. Otherwise the stored value
        // is the tick at which the cooldown ends.
        if (player.getPersistentData().m_128441_("cfextra_awakening_cd") && now < player.getPersistentData().m_128454_("cfextra_awakening_cd")) {
            player.m_5661_(Component.m_237113_("§cAwakening on cooldown!"), true);
            return;
        }

        player.getPersistentData().m_128356_("cfextra_awakening_cd", now + cooldownSec * 20L);

        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("limitless_challenge_awakening",
                        player.m_9236_().m_46467_(), cooldownSec));

        player.m_9236_().m_5594_(null, player.m_20183_(),
                ModSounds.GOJO_CH_AWAKENING.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f);

        player.m_5661_(Component.m_237113_("§bLet me just set things straight. You're the challenger here!"), true);
        // The duration is in ticks, so 6000 is 300 seconds at 20 ticks per second. The same value
        // sets the end tick, so the penalty comes as the effects run out.
        int duration = 6000;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, 2, false, true, true));  // Strength
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, 1, false, true, true));  // Resistance
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, duration, 2, false, true, true));  // Speed
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, duration, 1, false, true, true));  // Regen

        player.getPersistentData().m_128356_("cfextra_challenge_awakening_end",
                now + duration);
        player.getPersistentData().m_128379_("cfextra_challenge_awakening_active", true);
    }

    public static void onTick(ServerPlayer player) {
        // Without the active flag, onTick does nothing, so it has no effect until execute has set
        // the flag.
        if (!player.getPersistentData().m_128471_("cfextra_challenge_awakening_active")) return;

        long end = player.getPersistentData().m_128454_("cfextra_challenge_awakening_end");
        if (player.m_9236_().m_46467_() >= end) {
            // Both keys are removed before the penalty, so the next call returns at the flag check
            // and the penalty is given once per activation.
            player.getPersistentData().m_128473_("cfextra_challenge_awakening_active");
            player.getPersistentData().m_128473_("cfextra_challenge_awakening_end");
            MobEffect brainDamage = ModMobEffects.BRAIN_DAMAGE.get();
            if (brainDamage != null) {
                // 300 ticks is 15 seconds of brain damage at amplifier 0.
                player.m_7292_(new MobEffectInstance(brainDamage,
                        300, 0, false, true, true));
            }
            player.m_5661_(Component.m_237113_("§cYour challenge ends... Brain Damage.."), true);
        }
    }
}
