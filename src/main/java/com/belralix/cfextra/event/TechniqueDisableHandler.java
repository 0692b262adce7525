/*
 * While a player has the TECHNIQUE_DISABLE effect, clears AbilityToCast and AbilityNumHeld on each
 * server tick whenever the selected ability is outside 8 to 25, then syncs the change. Abilities
 * in that range stay selected, and players without the effect are left alone.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.init.ModMobEffects;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class TechniqueDisableHandler {

    /**
     * Both bounds are inclusive: 8 and 25 are kept, while 7 and 26 are reset.
     */
    private static final int MIN_ALLOWED = 8;
    private static final int MAX_ALLOWED = 25;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (event.player instanceof ServerPlayer player) {
        } else {
            return;
        }

        if (!player.m_21023_(ModMobEffects.TECHNIQUE_DISABLE.get())) {
            return;
        }

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, (Direction) null)
            .ifPresent(vars -> {
                // Only abilities in the allowed range may stay selected while disabled
                int currentAbility = (int) vars.AbilityToCast;
                // The value is truncated first, so 7.9 counts as 7 and is reset, while 25.5 counts
                // as 25 and is kept. The reset value 0 is itself below MIN_ALLOWED, so a player
                // left at 0 is reset and synced again on every tick under the effect.
                if (currentAbility < MIN_ALLOWED || currentAbility > MAX_ALLOWED) {
                    vars.AbilityToCast = 0.0;
                    vars.AbilityNumHeld = 0.0;
                    vars.syncPlayerVariables(player);
                }
            });
    }
}
