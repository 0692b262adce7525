// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ShieldItem: only the members cfextra calls.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }
}
