// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleType: only the members cfextra calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    public ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }
}
