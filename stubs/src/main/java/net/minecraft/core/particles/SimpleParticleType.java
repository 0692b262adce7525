// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.SimpleParticleType: only the members cfextra calls.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    public SimpleParticleType m_6012_() {
        return this;
    }
}
