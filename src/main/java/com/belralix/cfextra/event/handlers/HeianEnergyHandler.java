/*
 * On each server tick, at the end phase, grants or removes a fixed +16 max health and +4 armor
 * bonus. The bonus applies when the player's accessory slot holds a HeianEnergyItem and
 * PerfectBody is set. The two modifiers are added and removed together, and whether the bonus is
 * present is judged from the health modifier alone.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.item.HeianEnergyItem;

import cursedfate.network.CursedfateModVariables;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles the Perfect Body bonus for Heian Energy accessory.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class HeianEnergyHandler {

    // UUIDs for attribute modifiers
    private static final UUID HEALTH_MODIFIER_ID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    /**
     * Fixed ids let later ticks find and remove the exact modifiers this handler added.
     */
    private static final UUID ARMOR_MODIFIER_ID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f12345678901");
    private static final String MODIFIER_NAME = "Heian Energy Perfect Body";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Only process on server
        if (player.m_9236_().f_46443_) return;

        // With no capability present the lambda never runs, so any existing bonus is left as it
        // is.
        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            // Check if player has Heian Energy equipped and perfect body unlocked
            ItemStack accessory = vars.CursedAccessories;
            boolean hasHeian = accessory.m_41720_() instanceof HeianEnergyItem;
            boolean perfectBody = vars.PerfectBody;

            boolean shouldHaveBonus = hasHeian && perfectBody;

            AttributeInstance healthAttr = player.m_21051_(Attributes.f_22276_);
            AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);

            // Both attributes must exist so the pair is never changed half-way.
            if (healthAttr == null || armorAttr == null) return;

            boolean hasHealthMod = healthAttr.m_22111_(HEALTH_MODIFIER_ID) != null;
            boolean hasArmorMod = armorAttr.m_22111_(ARMOR_MODIFIER_ID) != null;

            // Adding only when the modifier is missing keeps the bonus from stacking across ticks;
            // a player at 20 max health goes to 36.
            if (shouldHaveBonus && !hasHealthMod) {
                // Add health modifier (+8 hearts = 16 HP)
                AttributeModifier healthMod = new AttributeModifier(HEALTH_MODIFIER_ID, MODIFIER_NAME, 16.0, AttributeModifier.Operation.ADDITION);
                AttributeModifier armorMod = new AttributeModifier(ARMOR_MODIFIER_ID, MODIFIER_NAME, 4.0, AttributeModifier.Operation.ADDITION);

                healthAttr.m_22118_(healthMod);
                armorAttr.m_22118_(armorMod);

                // Cap health to max
                if (player.m_21223_() > player.m_21233_()) {
                    player.m_21153_(player.m_21233_());
                }
            } else if (!shouldHaveBonus && hasHealthMod) {
                // Remove modifiers
                healthAttr.m_22120_(HEALTH_MODIFIER_ID);
                // After removal the max falls by 16, so a player at 30 health with the max back at
                // 20 is clamped to 20.
                armorAttr.m_22120_(ARMOR_MODIFIER_ID);

                // Cap health to new max
                if (player.m_21223_() > player.m_21233_()) {
                    player.m_21153_(player.m_21233_());
                }
            }
        });
    }
}
