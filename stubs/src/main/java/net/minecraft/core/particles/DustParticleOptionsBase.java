// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.DustParticleOptionsBase: only the members cfextra calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public abstract class DustParticleOptionsBase implements ParticleOptions {
    protected final Vector3f f_252484_;
    protected final float f_175800_;

    public DustParticleOptionsBase(Vector3f color, float scale) {
        this.f_252484_ = color;
        this.f_175800_ = scale;
    }
}
