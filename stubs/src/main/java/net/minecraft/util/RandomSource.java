// Stand-in for Minecraft 1.20.1 net.minecraft.util.RandomSource: only the members cfextra calls, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * This stub can't be seeded, unlike Minecraft's random sources, which can also be forked.
     */
    static RandomSource m_216327_() {
        Random r = new Random();
        return new RandomSource() {
            public int m_188503_(int bound) { return r.nextInt(bound); }
            public float m_188501_() { return r.nextFloat(); }
            public double m_188500_() { return r.nextDouble(); }
        };
    }

    int m_188503_(int bound);

    float m_188501_();

    double m_188500_();
}
