// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleTypes: only the fields cfextra names, each printed by its field name.
package net.minecraft.core.particles;

import java.lang.reflect.Field;

public class ParticleTypes {
    // particles are not drawn, so each is a plain SimpleParticleType
    public static final SimpleParticleType f_123744_ = simple(), f_123745_ = simple(), f_123746_ = simple(),
            f_123747_ = simple(), f_123750_ = simple(), f_123755_ = simple(), f_123756_ = simple(), f_123758_ = simple(),
            f_123760_ = simple(), f_123766_ = simple(), f_123767_ = simple(), f_123772_ = simple(), f_123777_ = simple(),
            f_123792_ = simple(), f_123796_ = simple(), f_123797_ = simple(), f_123804_ = simple(), f_123809_ = simple(),
            f_123810_ = simple(), f_123812_ = simple(), f_123813_ = simple(), f_123815_ = simple(), f_175834_ = simple(),
            f_235898_ = simple(), f_235902_ = simple(), f_276452_ = simple();

    private static SimpleParticleType simple() {
        return new SimpleParticleType(false);
    }

    // The stand-in knows no ids of these: each is printed by the name of its field here, as the mod names it.
    static {
        for (Field f : ParticleTypes.class.getFields()) {
            try {
                ((SimpleParticleType) f.get(null)).namedStandIn(f.getName());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
