/*
 * A plain item whose m_5812_ returns false for every stack and which otherwise keeps the default
 * Item behaviour.
 */
package com.belralix.cfextra.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class VibroSlapItem extends Item {
    public VibroSlapItem(Properties props) { super(props); }
    
    @Override
    public boolean m_5812_(ItemStack stack) { return false; } // no enchantment glint
}
