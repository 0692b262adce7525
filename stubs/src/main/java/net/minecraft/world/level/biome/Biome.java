// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.Biome: only the members cfextra calls.
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {
    }

    public static class BiomeBuilder {
        public BiomeBuilder m_264558_(boolean hasPrecipitation) { return this; }
        public BiomeBuilder m_47609_(float temperature) { return this; }
        public BiomeBuilder m_47611_(float downfall) { return this; }
        public BiomeBuilder m_47603_(BiomeSpecialEffects effects) { return this; }
        public BiomeBuilder m_47605_(MobSpawnSettings spawns) { return this; }
        public BiomeBuilder m_47601_(BiomeGenerationSettings generation) { return this; }
        /**
         * Ignores every setting and never throws, while Minecraft's build throws when one is
         * missing.
         */
        public Biome m_47592_() { return new Biome(); }
    }
}
