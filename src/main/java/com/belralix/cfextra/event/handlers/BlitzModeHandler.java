/*
 * Keeps a speed mode for each player (0 off, 1 or 2) in a static map keyed by UUID, and turns it
 * into a movement-speed attribute modifier under one fixed UUID. cycleMode moves to the next mode
 * and applies or removes the boost at once, with no config or technique check. activateCurrentMode
 * first checks the config switch and that the player's technique contains "Heavenly Restriction",
 * then applies the stored mode again. The map lives only in memory, so every player starts at mode
 * 0 after a restart, and entries are never removed.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class BlitzModeHandler {
    /**
     * A player with no entry reads as mode 0.
     */
    private static final Map<UUID, Integer> playerModes = new HashMap<>();
    /**
     * Apply and remove both look up this one id, so a player carries at most one blitz modifier.
     */
    private static final UUID BLITZ_SPEED_UUID = UUID.fromString("a1b2c3d4-e5f6-7a8b-9c0d-1e2f3a4b5c6d");

    public static void cycleMode(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        int currentMode = playerModes.getOrDefault(playerId, 0);
        // Modes cycle 0 → 1 → 2 → 0.
        int newMode = (currentMode + 1) % 3;
        playerModes.put(playerId, newMode);

        // The old boost is dropped first, so switching from 1 to 2 replaces the boost instead of
        // stacking it.
        removeBlitzSpeed(player);

        if (newMode != 0) {
            applyBlitzSpeed(player, newMode);
        } else {
            // Cycling to 0 sends this message and then the mode message below, which reads "Off".
            player.m_5661_(Component.m_237113_("§bSpeed Blitz deactivated."), true);
        }

        player.m_5661_(Component.m_237113_("§bSpeed Blitz mode: " + getModeName(newMode)), true);
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_144052_, SoundSource.PLAYERS, 0.5f, 1.5f);
    }

    public static void activateCurrentMode(ServerPlayer player) {
        if (!CFExtraConfig.HR_BLITZ_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cHeavenly Restriction abilities disabled!"), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (!vars.Technique.contains("Heavenly Restriction")) {
            player.m_5661_(Component.m_237113_("§cRequires Heavenly Restriction!"), true);
            return;
        }

        UUID playerId = player.m_20148_();
        int currentMode = playerModes.getOrDefault(playerId, 0);

        // Mode 0 clears any boost; modes 1 and 2 apply their boost again through applyBlitzSpeed.
        if (currentMode == 0) {
            removeBlitzSpeed(player);
            player.m_5661_(Component.m_237113_("§bSpeed Blitz deactivated."), true);
        } else {
            applyBlitzSpeed(player, currentMode);
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12317_, SoundSource.PLAYERS, 0.8f, 2.0f);
            player.m_5661_(Component.m_237113_("§bSpeed Blitz activated! (" + getModeName(currentMode) + ")"), true);
        }

    }

    private static void applyBlitzSpeed(ServerPlayer player, int mode) {
        AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
        if (movement == null) return;

        // Any modifier already under the fixed id is removed first, so applying again or changing
        // mode replaces the old boost.
        if (movement.m_22111_(BLITZ_SPEED_UUID) != null) {
            movement.m_22120_(BLITZ_SPEED_UUID);
        }

        // A percentage boost to the movement attribute: +80% for mode 1, +120% for mode 2.
        double boost = (mode == 1) ? 0.8 : 1.2;

        // MULTIPLY_TOTAL scales the final value by (1 + amount): a total of 0.1 becomes 0.18 in
        // mode 1 and 0.22 in mode 2.
        AttributeModifier modifier = new AttributeModifier(
                BLITZ_SPEED_UUID,
                "cfextra_blitz_speed",
                boost,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        movement.m_22118_(modifier);
    }

    private static void removeBlitzSpeed(ServerPlayer player) {
        AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
        if (movement != null && movement.m_22111_(BLITZ_SPEED_UUID) != null) {
            movement.m_22120_(BLITZ_SPEED_UUID);
        }
    }

    /**
     * These are display labels only; any mode outside 0–2 shows "???".
     */
    private static String getModeName(int mode) {
        return switch (mode) {
            case 0 -> "Off";
            case 1 -> "Fast (Speed IV)";
            case 2 -> "Very Fast (Speed VI)";
            default -> "???";
        };
    }
}
