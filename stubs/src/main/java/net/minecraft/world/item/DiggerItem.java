// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.DiggerItem: only the members cfextra calls.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, Properties properties) {
        super(tier, properties);
    }
}
