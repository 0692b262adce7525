package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.MeteoriteEntity;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Meteorite Handler — Disaster Flames technique.
 *
 * Requirements:
 *   - Player must have "Disaster Flames" in their Technique string.
 *   - InnateMastery >= 70 AND CEMastery >= 80
 *   - Flame Output must be at maximum (100) — checks (int)v.Output >= 100
 *
 * Effect:
 *   - Teleports the player 15 blocks upward.
 *   - Applies: Movement stun (60 ticks), Ability disable (60 ticks), Slow falling (20 ticks).
 *   - Spawns a MeteoriteEntity at player Y + 5.
 *   - Plays a launch sound at the player's position.
 */
public class MeteoriteHandler {

    /**
     * Last-use game time per player, kept in memory only.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    private static boolean checkCooldown(ServerPlayer player, int cooldownSec) {
        // A cooldown of zero or less turns the check off entirely.
        if (cooldownSec <= 0) return true;
        long now = player.m_9236_().m_46467_();
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_meteorite") - cooldownSec * 20L);
        if (player.getPersistentData().m_128441_("cfextra_cd_meteorite") && (now - last) < cooldownSec * 20L) {
            // Elapsed time is truncated to whole seconds. With a 10 s cooldown and 45 ticks
            // elapsed, 45 / 20 = 2, so "8s" is shown.
            long remaining = cooldownSec - ((now - last) / 20L);
            player.m_5661_(Component.m_237113_("§cMeteorite on cooldown! " + remaining + "s"), false);
            return false;
        }
        return true;
    }

    private static void sendCooldownPacket(ServerPlayer player, int cooldownSec) {
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("meteorite", player.m_9236_().m_46467_(), cooldownSec));
    }

    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.METEORITE_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cMeteorite is disabled in config."), false);
            return;
        }

        CursedfateModVariables.PlayerVariables v = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (v == null) return;

        // Requires Disaster Flames in technique list
        if (!v.Technique.contains("Disaster Flames")) {
            player.m_5661_(Component.m_237113_("§cYou need Disaster Flames technique!"), false);
            return;
        }

        // InnateMastery >= 70 and CEMastery >= 80
        if (v.InnateMastery < 70.0 || v.CEMastery < 80.0) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery 70 and CE Mastery 80."), false);
            return;
        }

        // Flame Output must be at max (100)
        if ((int) v.Output < 100) {
            player.m_5661_(Component.m_237113_("§cFlame Output must be at maximum (100) to use Meteorite!"), false);
            return;
        }

        int cooldownSec = CFExtraConfig.METEORITE_COOLDOWN.get();
        // Requirement checks run before the cooldown check. A player missing a requirement sees
        // that message instead of the cooldown.
        if (!checkCooldown(player, cooldownSec)) return;

        double launchHeight = 15.0;

        // 1. Launch player upward
        player.m_6021_(player.m_20185_(), player.m_20186_() + launchHeight, player.m_20189_());

        // 2. Apply stunning / debuff effects
        MobEffect stun = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("cursedfate", "movement_stun"));
        MobEffect abilityBlock = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("cursedfate", "ability_disable"));
        // These effects come from the cursedfate registry. Any that are not registered are skipped
        // without a message.
        if (stun != null) player.m_7292_(new MobEffectInstance(stun, 60, 0, false, false, true));
        if (abilityBlock != null) player.m_7292_(new MobEffectInstance(abilityBlock, 60, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 20, 0, false, false, true)); // Slow Falling

        // 3. Spawn meteorite above player
        MeteoriteEntity meteor = new MeteoriteEntity(player.m_9236_(), player);
        // The Y position is read after step 1, so the spawn height is relative to the launched
        // position. Reordering the steps moves the meteorite.
        meteor.m_6034_(player.m_20185_(), player.m_20186_() + 5.0, player.m_20189_());
        player.m_9236_().m_7967_(meteor);

        // 4. Play launch sound at the player's position
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11874_,
                SoundSource.PLAYERS, 2.0f, 0.5f);

        // Set cooldown
        long now = player.m_9236_().m_46467_();
        // The cooldown is stored twice. checkCooldown reads the map, or without an entry this key,
        // while the key is present; the key holds the expiry tick: now = 1000 with 30 s gives 1600.
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_cd_meteorite", now + cooldownSec * 20L);
        // Lets the owning client display the cooldown.
        sendCooldownPacket(player, cooldownSec);
    }
}
