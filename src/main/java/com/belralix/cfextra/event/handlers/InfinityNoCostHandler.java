/*
 * Turns no-cost Infinity on or off for a ServerPlayer by flipping the
 * "cfextra_perma_infinity_nocost" persistent flag. Turning it on also clears
 * "cfextra_perma_infinity", so the two modes are not left on together by this path.
 * InfinityToggled is not set here; InfinityNoCostTickHandler does that each tick while the flag
 * holds. Turning it off clears and syncs InfinityToggled.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

public class InfinityNoCostHandler {
    private static final String PERMA_INFINITY_NO_COST_TAG = "cfextra_perma_infinity_nocost";

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // Without the capability, nothing toggles and no message is shown.
        if (vars == null) return;

        boolean isActive = player.getPersistentData().m_128471_(PERMA_INFINITY_NO_COST_TAG);
        if (!isActive) {
            player.getPersistentData().m_128379_(PERMA_INFINITY_NO_COST_TAG, true);
            player.m_5661_(Component.m_237113_("§bInfinity (No Cost) ON."), true);
            // Plays the MUGEN sound at the player's block position.
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.MUGEN.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            // Asegura que el perma normal esté off (no activan ambos a la vez)
            player.getPersistentData().m_128379_("cfextra_perma_infinity", false);
        } else {
            player.getPersistentData().m_128379_(PERMA_INFINITY_NO_COST_TAG, false);
            player.m_5661_(Component.m_237113_("§bInfinity (No Cost) OFF."), true);
            // Clearing InfinityToggled and syncing it stops the tick handler's value from
            // lingering once the flag is off.
            vars.InfinityToggled = false;
            vars.syncPlayerVariables(player);
        }
    }
}
