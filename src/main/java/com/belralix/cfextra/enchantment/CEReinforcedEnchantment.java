/*
 * An uncommon armor-category enchantment that lists every equipment slot as valid and caps its
 * level at 1 through its only override.
 */
package com.belralix.cfextra.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class CEReinforcedEnchantment extends Enchantment {

    public CEReinforcedEnchantment(){
        super(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, EquipmentSlot.values());
    }

    @Override
    public int m_6586_() {
        return 1;
    }


}
