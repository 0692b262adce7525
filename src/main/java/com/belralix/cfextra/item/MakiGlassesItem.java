/*
 * A plain item built from properties with m_41487_(1) and UNCOMMON rarity; it adds no behaviour.
 */
package com.belralix.cfextra.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class MakiGlassesItem extends Item {
	public MakiGlassesItem() {
		super(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
	}
}
