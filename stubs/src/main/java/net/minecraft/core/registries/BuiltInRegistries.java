// Stand-in for Minecraft 1.20.1 net.minecraft.core.registries.BuiltInRegistries: only the members cfextra calls.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.particles.ParticleType;

public class BuiltInRegistries {
    public static final MappedRegistry<ParticleType<?>> f_257034_ = new MappedRegistry<>();
}
