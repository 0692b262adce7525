/*
 * Uses CE to refill hunger while the player's CursedAccessories slot holds the Cursed Hunger
 * Charm. Every 20 ticks, if m_38721_ reports true and at least 100 CE remains, it takes 100 CE and
 * calls m_38707_ with 1 and 0.0f.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModItems;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class CursedHungerCharmHandler {

    private static final int HUNGER_PER_TICK = 1;
    private static final int CE_COST_PER_TICK = 100;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.f_19797_ % 20 != 0) return; // every second

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            ItemStack accessory = vars.CursedAccessories;
            if (accessory.m_41720_() != ModItems.CURSED_HUNGER_CHARM.get()) return;

            // If hungry and has CE, restore hunger and consume CE
            if (player.m_36324_().m_38721_() && vars.CursedEnegry >= CE_COST_PER_TICK) {
                // Reached only when m_38721_ reports true and CE is at least 100, so with 250 CE
                // the charm pays twice and then stops at 50 until CE rises.
                vars.CursedEnegry -= CE_COST_PER_TICK;
                player.m_36324_().m_38707_(HUNGER_PER_TICK, 0.0f);
                // Syncs only when CE changed, not on every check.
                vars.syncPlayerVariables(player);
            }
        });
    }
}
