// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.MobSpawnSettings: only the members cfextra calls.
package net.minecraft.world.level.biome;

public class MobSpawnSettings {
    public static class Builder {
        public MobSpawnSettings m_48381_() { return new MobSpawnSettings(); }
    }
}
