// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.TridentItem: only the members cfextra calls.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
