/*
 * Lets a player store CE in the main-hand item's tag and then spend that store on the next hit.
 * execute checks mastery, the held item and CE, then adds the configured cost to
 * CFExtra_ChargeAmount and sets CFExtra_Charged. onLivingHurt runs when the damage source's
 * m_7639_ is a ServerPlayer; it reads both keys, adds bonus damage and clears the charge. The item
 * tag is the only state the two methods share.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class ChargeWeaponHandler {

    private static final int REQUIRED_INNATE = 20;
    private static final int REQUIRED_CE = 25;

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        if (vars == null) return;

        // Both thresholds must be met, so 19 Innate Mastery with 30 CE Mastery is refused.
        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " + REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), true);
            return;
        }

        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) {
            player.m_5661_(Component.m_237113_("§cYou need to hold an item in your main hand!"), true);
            return;
        }

        int ceCost = CFExtraConfig.WEAPON_CHARGE_COST_PER_USE.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
            return;
        }

        CompoundTag tag = stack.m_41784_();
        int currentCharge = tag.m_128451_("CFExtra_ChargeAmount");
        int maxCharge = CFExtraConfig.WEAPON_CHARGE_MAX_CE.get();

        // Example with cost 100 and max 500: charges go 100, 200 and on up to 500, and a sixth use
        // would give 600 > 500, so m_41774_(1) runs instead. That branch returns before CE is
        // taken, so the failed use costs no CE.
        if (currentCharge + ceCost > maxCharge) {
            // Overflow: item shatters
            stack.m_41774_(1);
            player.m_5661_(Component.m_237113_("§cYour weapon couldn't handle the CE and shattered!"), true);
            return;
        }

        // Add charge
        currentCharge += ceCost;
        tag.m_128405_("CFExtra_ChargeAmount", currentCharge);
        tag.m_128379_("CFExtra_Charged", true);
        stack.m_41751_(tag);

        // Consume CE
        vars.CursedEnegry -= ceCost;
        // Syncs after the deduction so the synced value includes it.
        vars.syncPlayerVariables(player);

        player.m_5661_(Component.m_237113_("§aWeapon charged! Current charge: " + currentCharge + "/" + maxCharge), true);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) return;

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128471_("CFExtra_Charged")) return;

        int charge = tag.m_128451_("CFExtra_ChargeAmount");
        if (charge <= 0) return;

        // Apply bonus damage based on charge
        double multiplier = CFExtraConfig.WEAPON_CHARGE_DAMAGE_MULTIPLIER.get();
        // The charge is divided by 100 and then scaled, so a charge of 300 with multiplier 2.0
        // adds 6.0 damage.
        float bonusDamage = (float) (charge / 100.0 * multiplier);
        event.setAmount(event.getAmount() + bonusDamage);

        // Discharge
        tag.m_128473_("CFExtra_ChargeAmount");
        // Together with removing the amount above, this spends the whole charge on one hit, so
        // later hits get no bonus until execute runs again.
        tag.m_128379_("CFExtra_Charged", false);
        stack.m_41751_(tag);

        player.m_5661_(Component.m_237113_("§bWeapon discharge! Bonus damage: " + bonusDamage), true);
    }
}
