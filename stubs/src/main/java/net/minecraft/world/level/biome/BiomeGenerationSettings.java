// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.BiomeGenerationSettings: only the members cfextra calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    public static class Builder {
        public Builder(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        }

        /**
         * The lookups are ignored here, while Minecraft keeps them to resolve added features and
         * carvers.
         */
        public BiomeGenerationSettings m_255380_() { return new BiomeGenerationSettings(); }
    }
}
