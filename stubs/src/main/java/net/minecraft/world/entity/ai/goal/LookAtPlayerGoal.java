// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: only the members cfextra calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

// Turns the mob's head and body toward the nearest entity of the given class within range.
public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected final Class<? extends LivingEntity> f_25516_;
    protected final float f_25513_;
    protected LivingEntity f_25514_;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float range) {
        this.f_25512_ = mob;
        this.f_25516_ = lookAtType;
        this.f_25513_ = range;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // No 0.02 start chance or 40-79 tick look time here, unlike Minecraft's default.
        List<? extends LivingEntity> near = f_25512_.m_9236_().m_6443_(f_25516_, f_25512_.m_20191_().m_82400_(f_25513_),
                e -> e != f_25512_ && e.m_6084_() && e.m_20280_(f_25512_) <= f_25513_ * f_25513_);
        f_25514_ = null;
        for (LivingEntity e : near) if (f_25514_ == null || e.m_20280_(f_25512_) < f_25514_.m_20280_(f_25512_)) f_25514_ = e;
        return f_25514_ != null;
    }

    @Override
    public void m_8037_() {
        double dx = f_25514_.m_20185_() - f_25512_.m_20185_(), dz = f_25514_.m_20189_() - f_25512_.m_20189_();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        // Yaw is set at once; Minecraft turns through the look control.
        f_25512_.m_5616_(yaw);
        f_25512_.m_5618_(yaw);
    }
}
