/*
 * Declares an item whose constructor fixes m_41487_ at 1 and its rarity at UNCOMMON.
 */
package com.belralix.cfextra.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class GojoPendantItem extends Item {

    public GojoPendantItem() {
        super(new Item.Properties()
                .m_41487_(1)
                .m_41497_(Rarity.UNCOMMON));
    }
}
