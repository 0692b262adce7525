/*
 * Raises damage by 20% when the attacking player is in combat mode and the accessory slot holds a
 * Gojo pendant; 10 damage becomes 12. Other listeners on the same event may still change the final
 * amount.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.item.GojoPendantItem;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class GojoPendantHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Check if attacker is a player
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
             // Check Capability
             CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
             // With no capability, the damage is left unchanged.
             if (vars == null) return;

             if (vars.CombatMode) {
                 ItemStack accessory = vars.CursedAccessories;
                 if (accessory.m_41720_() instanceof GojoPendantItem) {
                     // Apply +20% damage bonus directly to the event
                     event.setAmount(event.getAmount() * 1.2f);
                 }
             }
        }
    }
}
