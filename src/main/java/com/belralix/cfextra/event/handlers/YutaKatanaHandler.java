/*
 * Binds a katana item to the player whose UUID is stored under its "Owner" tag. When the owner
 * sneaks and right-clicks, CE moves from the player's capability into the stack's
 * "CFExtra_ChargeAmount" tag, up to a configured cap. When the owner hits with enough stored
 * charge, onLivingHurt adds damage based on Output and costs durability, reduced by CEMastery.
 * Each such hit also uses up part of the charge.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.item.YutaKatanaItem;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class YutaKatanaHandler {

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();

        // Only a sneaking use on the server charges the katana; any other use falls through to the
        // item's normal behaviour.
        if (!(stack.m_41720_() instanceof YutaKatanaItem)) return;
        if (!player.m_6144_()) return;
        if (player.m_9236_().f_46443_) return;

        CompoundTag tag = stack.m_41784_();
        // A stack with no Owner tag counts as not belonging to the player and gets the rejection
        // message.
        if (tag.m_128441_("Owner") && tag.m_128342_("Owner").equals(player.m_20148_())) {
            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars == null) return;

            int ceToAdd = CFExtraConfig.WEAPON_CHARGE_COST_PER_USE.get();
            int currentCE = tag.m_128451_("CFExtra_ChargeAmount");
            int maxCharge = CFExtraConfig.WEAPON_CHARGE_MAX_CE.get();

            // The full check comes before the CE check. With current 95, max 100 and cost 10, the
            // charge is clamped to 100, but the full 10 CE is still taken.
            if (currentCE >= maxCharge) {
                player.m_5661_(Component.m_237113_("§aKatana is fully saturated with CE!"), true);
                return;
            }

            if (vars.CursedEnegry < ceToAdd) {
                player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
                return;
            }

            int newCE = Math.min(currentCE + ceToAdd, maxCharge);
            tag.m_128405_("CFExtra_ChargeAmount", newCE);
            stack.m_41751_(tag);

            vars.CursedEnegry -= ceToAdd;
            vars.syncPlayerVariables((ServerPlayer)player);

            player.m_5661_(Component.m_237113_("§aInfused CE: " + newCE + "/" + maxCharge), true);
            
            // Cancelling with SUCCESS stops the item's normal right-click use after a charge.
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        } else {
            player.m_5661_(Component.m_237113_("§cThis katana doesn't belong to you!"), true);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        ItemStack weapon = player.m_21205_();
        if (!(weapon.m_41720_() instanceof YutaKatanaItem)) return;

        CompoundTag tag = weapon.m_41784_();
        if (tag.m_128441_("Owner") && tag.m_128342_("Owner").equals(player.m_20148_())) {
            int charge = tag.m_128451_("CFExtra_ChargeAmount");
            int required = CFExtraConfig.YUTA_KATANA_IMBUE_THRESHOLD.get();

            // Below the threshold the hit is left unchanged and no charge or durability is spent.
            if (charge < required) return;

            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars == null) return;

            int output = (int) vars.Output;
            int proficiency = (int) vars.CEMastery;

            int divisorDamage = CFExtraConfig.YUTA_KATANA_DAMAGE_BONUS_DIVISOR.get();
            // The division is done in float; with Output 50 and divisor 10, 6.0 is added to the
            // hit.
            float bonus = 1.0f + (float) output / divisorDamage;
            event.setAmount(event.getAmount() + bonus);

            int baseCost = CFExtraConfig.YUTA_KATANA_BASE_DURABILITY_COST.get();
            int extraCostDivisor = CFExtraConfig.YUTA_KATANA_EXTRA_COST_DIVISOR.get();
            // Integer division: with Output 50 and divisor 20, the cost is base + 2.
            int cost = baseCost + (output / extraCostDivisor);

            // With CEMastery 100 and factor 0.5, efficiency is 0.5; it never drops below 0.1, and
            // the final cost is truncated but at least 1, so 5 × 0.5 gives 2.
            double efficiency = 1.0 - (proficiency / 100.0 * CFExtraConfig.YUTA_KATANA_EFFICIENCY_FACTOR.get());
            if (efficiency < 0.1) efficiency = 0.1;
            cost = (int) Math.max(1, cost * efficiency);

            // The callback runs if this damage breaks the stack, reporting the break for the main
            // hand.
            weapon.m_41622_(cost, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));

            int cePerHit = CFExtraConfig.YUTA_KATANA_CE_CONSUME_PER_HIT.get();
            // The charge is reduced per hit and clamped at 0, so it never goes negative.
            tag.m_128405_("CFExtra_ChargeAmount", Math.max(0, charge - cePerHit));
            weapon.m_41751_(tag);
        }
    }
}
