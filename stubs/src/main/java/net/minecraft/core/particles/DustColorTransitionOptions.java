// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.DustColorTransitionOptions: only the members cfextra calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions extends DustParticleOptionsBase {
    /**
     * Unlike the game, this type is not taken from ParticleTypes.
     */
    public static final ParticleType<DustColorTransitionOptions> TYPE = new ParticleType<DustColorTransitionOptions>(false).namedStandIn("minecraft:dust_color_transition");
    private final Vector3f toColor;

    public DustColorTransitionOptions(Vector3f from, Vector3f to, float scale) {
        super(from, scale);
        this.toColor = to;
    }

    public ParticleType<DustColorTransitionOptions> m_6012_() {
        return TYPE;
    }
}
