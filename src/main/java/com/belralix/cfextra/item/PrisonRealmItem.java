/*
 * A plain item built from properties with m_41487_(1), EPIC rarity and m_41486_(); it overrides
 * nothing.
 */
package com.belralix.cfextra.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class PrisonRealmItem extends Item {
	public PrisonRealmItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
	}
}
