// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.navigation.PathNavigation: only the members cfextra calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

// Plain path: walk straight toward the wanted spot (or entity) at the mob's movement speed.
public class PathNavigation {
    protected final Mob f_26494_;
    private Entity targetEntity;
    private double x, y, z, speed;
    private boolean active;

    public PathNavigation(Mob mob) {
        this.f_26494_ = mob;
    }

    /**
     * Always succeeds here; Minecraft returns false when no path is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.targetEntity = null;
        this.x = x;
        this.y = y;
        this.z = z;
        this.speed = speed;
        this.active = true;
        return true;
    }

    public boolean m_5624_(Entity entity, double speed) {
        m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
        this.targetEntity = entity;
        return true;
    }

    public boolean m_26571_() {
        return !active;
    }

    public void m_26573_() {
        active = false;
        targetEntity = null;
    }

    public void m_7638_() {
        if (!active) return;
        if (targetEntity != null) {
            x = targetEntity.m_20185_();
            z = targetEntity.m_20189_();
        }
        double dx = x - f_26494_.m_20185_(), dz = z - f_26494_.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0) {
            m_26573_();
            return;
        }
        double step = Math.min(dist - 0.5, f_26494_.m_21133_(Attributes.f_22279_) * speed);
        // Placed with no collision or pathfinding, unlike Minecraft's move control.
        f_26494_.m_6034_(f_26494_.m_20185_() + dx / dist * step, f_26494_.m_20186_(), f_26494_.m_20189_() + dz / dist * step);
    }
}
