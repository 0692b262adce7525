/*
 * Multiplies damage by 1.25 when the attacker is a server player whose technique contains
 * "LoveRendezvous" and whose CursedAccessories stack holds a KiraraPiercingItem; for example, 8
 * damage becomes 10.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.item.KiraraPiercingItem;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class KiraraPiercingHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player))
            return;

        var vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A missing capability or any other technique leaves the amount unchanged.
        if (vars == null || !vars.Technique.contains("LoveRendezvous"))
            return;

        ItemStack accessory = vars.CursedAccessories;
        if (accessory.m_41720_() instanceof KiraraPiercingItem) {
            // Damage multiplier while wearing the Kirara piercing
            event.setAmount(event.getAmount() * 1.25f);
        }
    }
}
