// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.providers.number.ConstantValue: only the members cfextra calls.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public class ConstantValue implements NumberProvider {
    private final float value;

    ConstantValue(float value) {
        this.value = value;
    }

    public static ConstantValue m_165692_(float value) {
        return new ConstantValue(value);
    }

    @Override
    public int rollStandIn(RandomSource random) {
        return Math.round(value);
    }
}
