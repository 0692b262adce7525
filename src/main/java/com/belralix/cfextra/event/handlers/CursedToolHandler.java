/*
 * Adds flat bonus damage when a player's main-hand item carrying the CURSED_TOOL enchantment hurts
 * one of the entity types in CURSED_MOBS. onLivingHurt resolves the attacker, the enchantment
 * level and the target's registry id, returning early at each step that fails, and then raises the
 * event amount.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModEnchantments;

import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class CursedToolHandler {

    /**
     * Ids are compared as full namespace:path strings from the entity type registry key.
     */
    private static final Set<String> CURSED_MOBS = Set.of(
        "cursedfate:rugby_curse",
        "cursedfate:mouth_curse",
        "cursedfate:elephant_curse"
    );

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only sources whose m_7639_ is a Player count, and the level is read from that player's
        // main hand at the moment of the hurt event.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;

        ItemStack weapon = player.m_21205_();
        int level = EnchantmentHelper.m_44843_(ModEnchantments.CURSED_TOOL.get(), weapon);
        if (level <= 0) return;

        LivingEntity target = event.getEntity();
        net.minecraft.resources.ResourceLocation id =
            net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());

        // A type with no registry key gets no bonus.
        if (id == null || !CURSED_MOBS.contains(id.toString())) return;

        // +2.5 damage per level (level 1 = +2.5, level 2 = +5, level 3 = +7.5)
        float bonus = level * 2.5f;
        // The bonus is added to the current amount. For example, 10 damage at level 2 becomes 15.
        event.setAmount(event.getAmount() + bonus);
    }
}
