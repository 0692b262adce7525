// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.providers.number.ConstantValue: only the members cfextra calls.
package net.minecraft.world.level.storage.loot.providers.number;

public class ConstantValue implements NumberProvider {
    private final float value;

    ConstantValue(float value) {
        this.value = value;
    }

    public static ConstantValue m_165692_(float value) {
        return new ConstantValue(value);
    }

    @Override
    public String toString() {
        return Float.toString(value);
    }
}
