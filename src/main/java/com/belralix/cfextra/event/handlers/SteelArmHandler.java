/*
 * Applies the Steel Arm accessory, read from the cursedfate capability's accessory slot, in two
 * LivingHurtEvent listeners. One scales melee damage dealt by a wearer by a configured multiplier.
 * The other, when enabled, cancels any single hit on a wearer at or above a configured threshold
 * and destroys the accessory. Because the absorb listener runs at HIGH priority, it sees a hit's
 * amount before the NORMAL-priority multiplier listener scales it.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SteelArmHandler
{
    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event)
    {
        // The attacker must be a server player; the direct-entity check below then excludes
        // projectiles and other indirect hits.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        // Check if the damage was dealt by the player directly (melee)
        if (!(event.getSource().m_7640_() instanceof Player)) return;

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars ->
        {
            ItemStack accessory = vars.CursedAccessories;
            if (accessory.m_41720_() != ModItems.STEEL_ARM.get()) return;

            float multiplier = CFExtraConfig.STEEL_ARM_MELEE_MULTIPLIER.get().floatValue();
            // Example: a multiplier of 1.5 turns an 8-damage hit into 12; at exactly 1.0 the
            // amount is left untouched.
            if (multiplier != 1.0f)
                event.setAmount(event.getAmount() * multiplier);
        });
    }

    // HIGH, so an absorbed hit is cancelled before LimbLossHandler sees it.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerHurt(LivingHurtEvent event)
    {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        if (!CFExtraConfig.STEEL_ARM_ABSORPTION_ENABLED.get()) return;

        // These damage sources are never absorbed
        DamageSource source = event.getSource();
        // These are compared by reference against the level's shared damage source instances, so
        // only those exact objects are excluded.
        if (source == player.m_9236_().m_269111_().m_287172_()
                || source == player.m_9236_().m_269111_().m_269341_()
                || source == player.m_9236_().m_269111_().m_287287_()
                || source == player.m_9236_().m_269111_().m_269425_())
        {
            return;
        }

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars ->
        {
            ItemStack accessory = vars.CursedAccessories;
            if (accessory.m_41720_() != ModItems.STEEL_ARM.get()) return;

            float damage = event.getAmount();
            float threshold = CFExtraConfig.STEEL_ARM_ABSORPTION_THRESHOLD.get().floatValue();
            // The check is inclusive: with a threshold of 10, a 10-damage hit is cancelled
            // entirely and costs the accessory.
            if (damage >= threshold)
            {
                event.setCanceled(true);
                vars.CursedAccessories = ItemStack.f_41583_; // destroy the item
                // Syncing sends the cleared slot to the client.
                vars.syncPlayerVariables(player);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11664_,
                        SoundSource.PLAYERS, 1.0f, 1.0f);
                player.m_5661_(Component.m_237113_("§6Steel Arm absorbed the impact and shattered!"), true);
            }
        });
    }
}
