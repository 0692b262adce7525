// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.CrossbowItem: only the members cfextra calls.
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
