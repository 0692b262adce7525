// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.AxeItem: only the members cfextra calls.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(attackDamage, attackSpeed, tier, properties);
    }
}
