// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleType: only the members cfextra calls, and the name it is printed by.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private String name;

    public ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    // stand-in: the name its `[particle]` lines print
    ParticleType<T> namedStandIn(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String toString() {
        return name;
    }
}
