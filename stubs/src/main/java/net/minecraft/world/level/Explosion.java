// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Explosion: what Level.m_254849_ returns (its work is done there).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class Explosion {
    private final Entity source;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.source = source;
    }
}
