/*
 * Activates an awakening for a player whose technique contains "LimitLess" after checks on level,
 * innate mastery, CE mastery, health and a cooldown, all read from config. On success it stores
 * the next allowed time, sends the client a cooldown packet and plays a sound. It then removes
 * limb loss and applies four timed effects. Finally it runs a command that grants focus tokens and
 * records the token count, end time and active flag in persistent data. The class has no event
 * annotation, so execute must be called directly.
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
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class LimitlessAwakeningHandler {

    public static void execute(ServerPlayer player) {
        var vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || !vars.Technique.contains("LimitLess")) {
            player.m_5661_(Component.m_237113_("§cRequires LimitLess technique!"), true);
            return;
        }

        if (vars.Level < CFExtraConfig.AWAKENING_REQUIRED_LEVEL.get()) {
            player.m_5661_(Component.m_237113_("§cYour level is too low! Requires Level " + CFExtraConfig.AWAKENING_REQUIRED_LEVEL.get()), true);
            return;
        }

        if (vars.InnateMastery < CFExtraConfig.AWAKENING_REQUIRED_INNATE.get()) {
            player.m_5661_(Component.m_237113_("§cYour Innate Mastery is too low! Requires " + CFExtraConfig.AWAKENING_REQUIRED_INNATE.get()), true);
            return;
        }

        if (vars.CEMastery < CFExtraConfig.AWAKENING_REQUIRED_CE.get()) {
            player.m_5661_(Component.m_237113_("§cYour CE Mastery is too low! Requires " + CFExtraConfig.AWAKENING_REQUIRED_CE.get()), true);
            return;
        }

        // Health divided by max health must be at most 0.5: 10 of 20 passes, while 10.5 of 20
        // fails.
        if (player.m_21223_() / player.m_21233_() > 0.5f) {
            player.m_5661_(Component.m_237113_("§cYou must be below 50% HP!"), true);
            return;
        }

        int cooldownSec = CFExtraConfig.AWAKENING_COOLDOWN.get();
        long now = player.m_284548_().m_46467_();
        
        // The cooldown is stored as an absolute game time, and a missing key means the player has
        // no cooldown yet.
        if (player.getPersistentData().m_128441_("cfextra_awakening_cd") && now < player.getPersistentData().m_128454_("cfextra_awakening_cd")) {
            player.m_5661_(Component.m_237113_("§cAwakening on cooldown!"), true);
            return;
        }

        // The 20L keeps the product in long arithmetic; a 300-second cooldown stores now + 6000.
        // The time is written before any effect is applied.
        player.getPersistentData().m_128356_("cfextra_awakening_cd", now + cooldownSec * 20L);
        
        // Notify Client of Cooldown
        CFExtraMod.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new ClientCooldownPacket("limitless_awakening", player.m_9236_().m_46467_(), cooldownSec)
        );

        // Audio
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.GOJO_AWAKENING.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

        player.m_5661_(Component.m_237113_("§bI'm alone the Honored One!"), true);

        // Remove limb loss on awakening
        MobEffect limbLoss = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cfextra", "limb_loss"));
        // The effect is found by its registry name and is null if nothing is registered under that
        // name. Removing it here goes through the effect-removal path that LimbLossHandler syncs.
        if (limbLoss != null && player.m_21023_(limbLoss)) {
            player.m_21195_(limbLoss);
        }

        // Effects
        int duration = CFExtraConfig.AWAKENING_BUFF_DURATION.get() * 20;
        // Config seconds times 20 gives ticks, so 30 seconds becomes 600. Amplifier 2 gives level
        // III and amplifier 1 gives level II.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, 2, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, duration, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, duration, 1, false, true, true));

        // Grant 3 Focus Tokens via Command
        CommandSourceStack cmdSource = new CommandSourceStack(player, player.m_20182_(), new Vec2(0, 0), player.m_284548_(), 4, "Awakening", Component.m_237113_("Awakening"), player.m_20194_(), player);
        // The command runs at permission level 4 with the player as its entity, so @s resolves to
        // the caster.
        player.m_20194_().m_129892_().m_230957_(cmdSource, "cursedfate Addon AddFocusTokens @s 3");

        // Record focus tokens and awakening end time
        player.getPersistentData().m_128405_("cfextra_focus_tokens", 3);
        // The end time reuses the same now as the cooldown, so it equals now plus the buff
        // duration in ticks.
        player.getPersistentData().m_128356_("cfextra_awakening_end", now + duration);
        player.getPersistentData().m_128379_("cfextra_awakening_active", true);
    }
}
