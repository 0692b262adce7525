/*
 * Grants a timed power-up to players with a Shrine technique that does not name Soul, who meet the
 * configured level and mastery minimums and are at or under half health. Each failed requirement
 * stops with its own message, checked in the order shown. After the cooldown check it stores the
 * new cooldown end, notifies the client, and plays the sound and message. It then clears a
 * limb_loss effect if present, applies four buffs, runs a command granting 3 focus tokens, and
 * writes the awakening state into persistent data.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class ShrineAwakeningHandler {

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .orElse(null);
        // A missing capability returns silently, unlike the failed checks below.
        if (vars == null) return;

        String tech = vars.Technique;
        if (tech == null || !tech.contains("Shrine") || tech.contains("Soul")) {
            player.m_5661_(Component.m_237113_("§cRequires Shrine technique!"), true);
            return;
        }

        if (vars.Level < CFExtraConfig.AWAKENING_REQUIRED_LEVEL.get()) {
            player.m_5661_(Component.m_237113_("§cYour level is too low! Requires Level " +
                            CFExtraConfig.AWAKENING_REQUIRED_LEVEL.get()),
                    true);
            return;
        }
        if (vars.InnateMastery < CFExtraConfig.AWAKENING_REQUIRED_INNATE.get()) {
            player.m_5661_(Component.m_237113_("§cYour Innate Mastery is too low! Requires " +
                            CFExtraConfig.AWAKENING_REQUIRED_INNATE.get()),
                    true);
            return;
        }
        if (vars.CEMastery < CFExtraConfig.AWAKENING_REQUIRED_CE.get()) {
            player.m_5661_(Component.m_237113_("§cYour CE Mastery is too low! Requires " +
                            CFExtraConfig.AWAKENING_REQUIRED_CE.get()),
                    true);
            return;
        }
        // Health divided by max health: at 10 of 20 the ratio is exactly 0.5 and passes, while at
        // 11 of 20 it is 0.55 and fails.
        if (player.m_21223_() / player.m_21233_() > 0.5f) {
            player.m_5661_(Component.m_237113_("§cYou must be below 50% HP!"), true);
            return;
        }

        int cooldownSec = CFExtraConfig.AWAKENING_COOLDOWN.get();
        long now = player.m_284548_().m_46467_();
        // A cooldown of 0 or less never blocks here, since the stored end is never after now.
        if (player.getPersistentData().m_128441_("cfextra_awakening_cd")
                && now < player.getPersistentData().m_128454_("cfextra_awakening_cd")) {
            player.m_5661_(Component.m_237113_("§cAwakening on cooldown!"), true);
            return;
        }
        // The new end tick is stored before any buff is applied; this ability charges no CE.
        player.getPersistentData().m_128356_("cfextra_awakening_cd", now + cooldownSec * 20L);

        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket(
                        "shrine_awakening", player.m_9236_().m_46467_(), cooldownSec));

        player.m_9236_()
                .m_5594_(
                        null,
                        player.m_20183_(),
                        ModSounds.SHRINE_AWAKENING.get(),
                        SoundSource.PLAYERS,
                        1.0f,
                        1.0f);
        player.m_5661_(Component.m_237113_("§4I Shall go back to Heian Era!"), true);

        var limbLoss =
                ForgeRegistries.MOB_EFFECTS.getValue(
                        new ResourceLocation("cfextra", "limb_loss"));
        // Removed only when the effect is registered and the player currently has it.
        if (limbLoss != null && player.m_21023_(limbLoss)) {
            player.m_21195_(limbLoss);
        }

        // Config seconds become ticks. All four buffs share this duration, at amplifiers 2, 2, 1
        // and 1, which are levels III, III, II and II.
        int duration = CFExtraConfig.AWAKENING_BUFF_DURATION.get() * 20;
        player.m_7292_(
                new MobEffectInstance(MobEffects.f_19600_, duration, 2, false, true, true));
        player.m_7292_(
                new MobEffectInstance(MobEffects.f_19606_, duration, 2, false, true, true));
        player.m_7292_(
                new MobEffectInstance(MobEffects.f_19596_, duration, 1, false, true, true));
        player.m_7292_(
                new MobEffectInstance(MobEffects.f_19605_, duration, 1, false, true, true));

        // Runs as the player at permission level 4, so @s in the command resolves to this player
        // whatever the player's own permissions are.
        CommandSourceStack cmdSource =
                new CommandSourceStack(
                        player,
                        player.m_20182_(),
                        new Vec2(0.0F, 0.0F),
                        player.m_284548_(),
                        4,
                        "Awakening",
                        Component.m_237113_("Awakening"),
                        player.m_20194_(),
                        player);
        player.m_20194_()
                .m_129892_()
                .m_230957_(cmdSource, "cursedfate Addon AddFocusTokens @s 3");

        // These keys are only written here. The token count is set to 3 outright rather than added
        // to, and the end tick reuses the buff duration so it matches the effects.
        player.getPersistentData().m_128405_("cfextra_focus_tokens", 3);
        player.getPersistentData().m_128356_("cfextra_awakening_end", now + duration);
        player.getPersistentData().m_128379_("cfextra_awakening_active", true);
    }
}
