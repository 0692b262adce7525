/*
 * A rare main-hand weapon enchantment whose only override caps it at level 1, so it has no higher
 * tiers.
 */
package com.belralix.cfextra.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class AwakenedInnateEnchantment extends Enchantment {
    public AwakenedInnateEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return 1;
    }
}
