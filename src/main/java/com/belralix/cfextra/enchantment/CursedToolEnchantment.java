/*
 * A configurable enchantment: rarity, category and slots come from the caller, and the level caps
 * at three. The table check adds swords, digging tools, tridents and axes to whatever the given
 * category allows, and the three flags keep it out of treasure-only status while still allowing
 * trades and random finds.
 */
package com.belralix.cfextra.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class CursedToolEnchantment extends Enchantment {
    public CursedToolEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot... slots) {
        super(rarity, category, slots);
    }

    @Override
    public int m_6586_() {
        return 3;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // The item-type tests come before the category test, so these item kinds qualify at the
        // table even when the given category would reject them.
        return stack.m_41720_() instanceof SwordItem
                || stack.m_41720_() instanceof DiggerItem
                || stack.m_41720_() instanceof TridentItem
                || stack.m_41720_() instanceof AxeItem
                || super.canApplyAtEnchantingTable(stack);
    }

    @Override
    public boolean m_6591_() {
        return false; // não é exclusivo de tesouro
    }

    @Override
    public boolean m_6594_() {
        return true; // pode ser negociado com aldeões
    }

    @Override
    public boolean m_6592_() {
        return true; // pode ser encontrado normalmente
    }
}
