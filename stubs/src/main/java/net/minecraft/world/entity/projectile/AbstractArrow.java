// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.AbstractArrow: only the members cfextra calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

// Flies with gravity 0.05 (unless no-gravity); an entity hit takes speed × base damage; a block hit
// leaves the arrow stuck in the ground.
public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    protected boolean f_36703_;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    protected abstract ItemStack m_7941_();

    @Override
    public void m_8119_() {
        super.m_8119_();
        // No water drag or loosening here: Minecraft slows arrows in water and frees a stuck arrow
        // whose block is gone.
        if (!f_36703_) flyStandIn(0.05, 0.99);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        int damage = (int) Math.ceil(Math.max(m_20184_().m_82553_() * baseDamage, 0));
        if (m_9236_().f_46443_) return;
        result.m_82443_().m_6469_(m_269291_().m_269418_(this, m_19749_() == null ? this : m_19749_()), damage);
        // The arrow is always removed here; in Minecraft an arrow whose hit fails bounces back.
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        Vec3 at = result.m_82450_();
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20256_(Vec3.f_82478_);
        f_36703_ = true;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("damage")) baseDamage = tag.m_128459_("damage");
    }
}
