/*
 * Grants a Soul Shrine player a short buff on demand, guarded by a cooldown and by six blocking
 * status effects. execute checks the cooldown first, then the technique, then the blocking
 * effects. Only after every check passes does it record the cooldown in memory and in the player's
 * persistent data, and tell the client. It then plays a sound and applies two effects, which are
 * stronger while the cursedfate Black Flash effect is on the player.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class SoulShrineThisDoesntMatterHandler {

    /**
     * This holds each player's last use time in memory only. A missing entry reads as the saved
     * end tick less the cooldown.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    /**
     * Having any one of these effects blocks use. An id that the effect registry cannot resolve to
     * an effect is skipped by the null check below.
     */
    private static final String[] BLOCKED_EFFECTS = {
            "cursedfate:burnout",
            "cursedfate:ability_disable",
            "cursedfate:movement_stun",
            "cursedfate:flash",
            "minecraft:slowness",
            "minecraft:weakness"
    };

    public static void execute(ServerPlayer player) {
        int cooldownSec = CFExtraConfig.THIS_DOESNT_MATTER_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // The cooldown is checked before the capability or technique, so a player on cooldown
        // always sees the cooldown message first.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_this_doesnt_matter") - cooldownSec * 20L);

        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_this_doesnt_matter") && now - last < cooldownSec * 20L) {
            // Example: a 30 s cooldown (600 ticks) used at tick 1000, checked at tick 1310, gives
            // (600 - 310) / 20 = 14 s, because integer division rounds down.
            long secondsLeft = (cooldownSec * 20L - (now - last)) / 20L;
            player.m_5661_(Component.m_237113_("§cThis doesn't matter on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // The test passes for any technique name containing "soul", in any letter case.
        if (!vars.Technique.toLowerCase().contains("soul shrine") &&
                !vars.Technique.toLowerCase().contains("soul")) {
            player.m_5661_(Component.m_237113_("§cRequires Soul Shrine technique!"), true);
            return;
        }

        for (String effectId : BLOCKED_EFFECTS) {
            net.minecraft.world.effect.MobEffect effect = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS
                    .getValue(new net.minecraft.resources.ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                player.m_5661_(Component.m_237113_("§cCannot use this ability under current effects!"), true);
                return;
            }
        }

        // Both the in-memory tick and the saved end tick are written only here, so a refused
        // attempt does not start the cooldown.
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_cd_this_doesnt_matter", now + cooldownSec * 20L);
        com.belralix.cfextra.CFExtraMod.CHANNEL.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                new com.belralix.cfextra.network.ClientCooldownPacket("this_doesnt_matter", player.m_9236_().m_46467_(), cooldownSec)
        );

        player.m_5661_(Component.m_237113_(
                "§k§l???§r §4It Doesn't Matter§r §k§l???"
        ), false);

        player.m_9236_().m_5594_(
                null, player.m_20183_(),
                ModSounds.MODULO_YUJI_AURA.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f
        );

        // The config value is in seconds and effects run in ticks. Example: 10 s gives 200 ticks.
        int durationTicks = CFExtraConfig.THIS_DOESNT_MATTER_DURATION.get() * 20;
        net.minecraft.world.effect.MobEffect blackFlash = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS
                .getValue(new net.minecraft.resources.ResourceLocation("cursedfate", "black_flash"));

        // Stronger buffs while Black Flash is active
        if (blackFlash != null && player.m_21023_(blackFlash)) {
            // Amplifier 1 is the second level of each effect; the else branch below uses amplifier
            // 0, the first level.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, durationTicks, 1, false, true, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, durationTicks, 1, false, true, true));
            player.m_5661_(Component.m_237113_("§3Black Flash empowered! Damage and speed increased."), true);
        } else {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, durationTicks, 0, false, true, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, durationTicks, 0, false, true, true));
            player.m_5661_(Component.m_237113_("§aYou feel a surge of determination."), true);
        }
    }
}
