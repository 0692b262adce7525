/*
 * Lets a player cross barriers they are not a member of when the technique stored in their mod
 * capability is on a fixed allow list.
 */
package com.belralix.cfextra.tengen;

import cursedfate.network.CursedfateModVariables;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;

public class TengenPassList {
    private static final Set<String> ALLOWED_TECHNIQUES = Set.of("Heavenly Restriction");

    public static boolean canPass(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return false;
        String technique = vars.Technique;
        if (technique == null) return false;
        // Surrounding spaces are trimmed, but case must match exactly.
        return ALLOWED_TECHNIQUES.contains(technique.trim());
    }
}
