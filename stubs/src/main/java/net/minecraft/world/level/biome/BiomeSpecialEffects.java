// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.BiomeSpecialEffects: only the members cfextra calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;

public class BiomeSpecialEffects {
    public static class Builder {
        public Builder m_48034_(int waterColor) { return this; }
        public Builder m_48037_(int waterFogColor) { return this; }
        public Builder m_48019_(int fogColor) { return this; }
        public Builder m_48040_(int skyColor) { return this; }
        public Builder m_48027_(AmbientMoodSettings mood) { return this; }
        public Builder m_48023_(Holder<SoundEvent> loop) { return this; }
        public Builder m_48021_(Music music) { return this; }
        /**
         * Values are discarded and nothing throws, while Minecraft's build throws when a required
         * color is unset.
         */
        public BiomeSpecialEffects m_48018_() { return new BiomeSpecialEffects(); }
    }
}
