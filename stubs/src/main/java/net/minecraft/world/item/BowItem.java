// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BowItem: only the members cfextra calls.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties properties) {
        super(properties);
    }
}
