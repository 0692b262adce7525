// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.providers.number.NumberProvider: a roll count.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public interface NumberProvider {
    // stand-in internal: the whole number drawn
    int rollStandIn(RandomSource random);
}
