// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.DustParticleOptions: only the members cfextra calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions extends DustParticleOptionsBase {
    /**
     * Unlike the game, not taken from ParticleTypes.
     */
    public static final ParticleType<DustParticleOptions> TYPE = new ParticleType<DustParticleOptions>(false).namedStandIn("minecraft:dust");

    public DustParticleOptions(Vector3f color, float scale) {
        super(color, scale);
    }

    public ParticleType<DustParticleOptions> m_6012_() {
        return TYPE;
    }
}
