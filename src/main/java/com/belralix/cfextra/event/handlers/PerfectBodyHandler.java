/*
 * Adds bonus damage to hits dealt by a server player whose PerfectBody flag is set. The bonus is
 * the sum of every enchantment level on each sword stored in the player's "perfectbody_weapons"
 * list in persistent data. Entries that are not swords, or an empty list, add nothing.
 */
package com.belralix.cfextra.event.handlers;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class PerfectBodyHandler {

    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            // Returns on the client side, so the bonus is only applied by the server.
            if (player.m_9236_().f_46443_) return;

            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars == null || !vars.PerfectBody) return;

            // Reads a list of compound tags (type 10), and a missing key yields an empty list.
            // Each entry is rebuilt into an ItemStack just for this damage calculation.
            ListTag weaponsList = player.getPersistentData().m_128437_("perfectbody_weapons", 10);
            float extraDamage = 0;

            for (int i = 0; i < weaponsList.size(); i++) {
                ItemStack stack = ItemStack.m_41712_(weaponsList.m_128728_(i));
                // For example, a stored sword with Sharpness V and Unbreaking III adds 5 + 3 = 8
                // damage.
                if (stack.m_41720_() instanceof SwordItem) {
                    // Conta os Levels Totais dos Encantamentos
                    extraDamage += EnchantmentHelper.m_44831_(stack).values().stream().mapToInt(Integer::intValue).sum();
                }
            }

            // Leaves the event untouched when no stored sword carries an enchantment.
            if (extraDamage > 0) {
                event.setAmount(event.getAmount() + extraDamage);
            }
        }
    }
}
