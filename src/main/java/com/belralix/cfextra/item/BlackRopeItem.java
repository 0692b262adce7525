/*
 * Makes a wood-tier sword with attack modifiers 0 and -2.4. When used as a crafting ingredient, it
 * leaves a fresh BROKEN_BLACK_ROPE stack in its place.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.init.ModItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.ItemLike;

public class BlackRopeItem extends SwordItem {

    public BlackRopeItem() {
        super(Tiers.WOOD, 0, -2.4F, new Item.Properties().m_41503_(5).m_41486_());
    }

    public boolean isDamageable(ItemStack stack) {
        return true;
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack itemstack) {
        // A new stack is built on each call. BROKEN_BLACK_ROPE must already be registered, or
        // get() throws.
        return new ItemStack((ItemLike) ModItems.BROKEN_BLACK_ROPE.get());
    }
    
    @Override
    public boolean hasCraftingRemainingItem(ItemStack itemstack) {
        return true;
    }
}
