// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ProjectileWeaponItem: only the members cfextra calls.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }
}
