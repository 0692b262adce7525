package com.belralix.cfextra.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Main-hand weapon enchantment with three levels. KurourushiCurseHandler reads the level from the
 * attacker's main-hand item.
 */
public class KurourushiCurseEnchantment extends Enchantment {
    public KurourushiCurseEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return 3;
    }
}
