// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.ParticleEngine: only the members cfextra calls (particles are printed, not drawn).
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;
import standin.StandInServer;

public class ParticleEngine {
    // createParticle: printed (none is drawn)
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        StandInServer.printParticle(options, 1, x, y, z);
        return null;
    }
}
