// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.ProjectileUtil: only the members cfextra calls.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    // on the entity's next move: the nearest entity (by the filter, its box grown by 0.3) before the first block, else that block (or a miss)
    public static HitResult m_278158_(Entity entity, Predicate<Entity> filter) {
        Vec3 from = entity.m_20182_(), v = entity.m_20184_(), to = from.m_82549_(v);
        HitResult hit = entity.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        EntityHitResult entityHit = nearest(entity, from, to, entity.m_20191_().m_82369_(v).m_82400_(1.0), filter, Double.MAX_VALUE, 0.3);
        return entityHit != null ? entityHit : hit;
    }

    // the nearest entity in box (by the filter) whose box the segment from → to crosses, within the squared distance; else null
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSq) {
        return nearest(shooter, from, to, box, filter, maxDistSq, 0);
    }

    private static EntityHitResult nearest(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSq, double grow) {
        EntityHitResult best = null;
        for (Entity e : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            Vec3 at = e.m_20191_().m_82400_(grow).m_82371_(from, to).orElse(null);
            if (at != null && from.m_82557_(at) < maxDistSq) {
                maxDistSq = from.m_82557_(at);
                best = new EntityHitResult(e, at);
            }
        }
        return best;
    }
}
