// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.providers.number.NumberProvider: a roll count.
package net.minecraft.world.level.storage.loot.providers.number;

public interface NumberProvider {
}
