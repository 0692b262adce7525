// Stand-in for the base mod cursedfate: cursedfate.procedures.InfinityProcedureProcedure, Infinity halting whatever comes near its user.
package cursedfate.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class InfinityProcedureProcedure {
    /** Every entity within 3 blocks, other than the user and what the user shot, stops moving. */
    public static void execute(Level world, double x, double y, double z, Entity entity) {
        AABB area = new AABB(x - 3, y - 3, z - 3, x + 3, y + 3, z + 3);
        for (Entity near : world.m_6443_(Entity.class, area, e -> e != entity && !(e instanceof Projectile p && p.m_19749_() == entity)))
            near.m_20334_(0, 0, 0);
    }
}
