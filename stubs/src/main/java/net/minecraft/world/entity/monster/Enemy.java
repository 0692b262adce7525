// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Enemy: only the members cfextra calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
