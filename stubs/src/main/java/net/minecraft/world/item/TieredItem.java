// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.TieredItem: only the members cfextra calls.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Tier tier, Properties properties) {
        super(properties.m_41499_(tier.m_6609_()));
    }
}
