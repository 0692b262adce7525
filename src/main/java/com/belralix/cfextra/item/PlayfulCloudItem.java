/*
 * A SwordItem on Tiers.DIAMOND, built with 5 and -2.8f and with properties set by m_41503_(1200).
 * Its use refuses with m_19100_ while player.m_36335_().m_41519_(this) is true, and otherwise
 * defers to the sword's own use. m_5812_ is true for every stack.
 */
package com.belralix.cfextra.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

public class PlayfulCloudItem extends SwordItem {
    public PlayfulCloudItem() {
        super(Tiers.DIAMOND, 5, -2.8f, new Item.Properties().m_41503_(1200));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (player.m_36335_().m_41519_(this))
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        return super.m_7203_(level, player, hand);
    }

    /**
     * Returns true regardless of the stack's data.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
