// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.ParticleEngine: only the members cfextra calls (particles are ignored).
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        return null;
    }
}
