/*
 * A very rare main-hand weapon enchantment whose only override sets its maximum level to three;
 * apart from rarity and level cap it keeps the base Enchantment behaviour.
 */
package com.belralix.cfextra.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class CursedObjectEnchantment extends Enchantment {
    public CursedObjectEnchantment() {
        super(
            Rarity.VERY_RARE,
            EnchantmentCategory.WEAPON,
            new EquipmentSlot[]{EquipmentSlot.MAINHAND}
        );
    }

    @Override
    public int m_6586_() {
        return 3; // máximo nível III
    }
}
