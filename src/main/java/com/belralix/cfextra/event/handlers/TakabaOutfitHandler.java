/*
 * Raises damage dealt by a player whose cursedfate technique contains "Comedian" by 30 percent,
 * but only while that player wears the Takaba chestplate, leggings and boots together.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModItems;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class TakabaOutfitHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Check if the damage source is a player
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A missing capability, or a technique without "Comedian" as a substring, leaves the
        // damage unchanged.
        if (vars == null || !vars.Technique.contains("Comedian")) return;

        boolean fullSet = player.m_6844_(EquipmentSlot.CHEST).m_41720_() == ModItems.TAKABA_CHESTPLATE.get() && player.m_6844_(EquipmentSlot.LEGS).m_41720_() == ModItems.TAKABA_LEGGINGS.get() && player.m_6844_(EquipmentSlot.FEET).m_41720_() == ModItems.TAKABA_BOOTS.get();
        // Example: a 10-damage hit becomes 13; if any one of the three slots holds something else,
        // there is no bonus.
        if (fullSet) event.setAmount(event.getAmount() * 1.3F);
    }
}
