// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.AmbientMoodSettings: only the members cfextra calls.
package net.minecraft.world.level.biome;

public class AmbientMoodSettings {
    public static final AmbientMoodSettings f_47387_ = new AmbientMoodSettings();
}
