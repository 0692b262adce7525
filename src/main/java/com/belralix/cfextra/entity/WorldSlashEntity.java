/*
 * A projectile that starts just below its owner's eye level and moves by its own velocity each
 * tick. It damages the first entity it meets, other than its owner, and removes itself after any
 * other hit. It also removes itself after 200 ticks. On its first server tick it runs a photon
 * command so the slash effect follows the entity. setDamage must be called before the shot to
 * change the default hit damage.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModEntities;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;

public class WorldSlashEntity extends Projectile {
    /**
     * Defaults to 10 and is read only when a hit is handled, so a later setDamage call still
     * applies to hits that come after it.
     */
    private float damage = 10.0f;

    public WorldSlashEntity(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = false;
    }

    public WorldSlashEntity(Level level, LivingEntity owner) {
        super(ModEntities.WORLD_SLASH.get(), level);
        this.m_5602_(owner);
        // Only position and owner are set here, so the spawner must give the entity a velocity;
        // with zero velocity the tick step leaves it in place until the 200-tick limit.
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);

        // Damage is dealt only on the server side, but the removal at the end runs on both sides,
        // so client copies also vanish on impact.
        if (!this.m_9236_().f_46443_) {
            // Deal damage on impact
            if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
                EntityHitResult entityHit = (EntityHitResult)
                        (Object) hitResult;
                // Hitting the owner neither damages nor removes the slash
                if (entityHit.m_82443_() == this.m_19749_()) {
                    return;
                }
                entityHit.m_82443_().m_6469_(
                        this.m_269291_().m_269104_(this, this.m_19749_()),
                        this.damage
                );
            }
        }

        // Reached for block hits and for entity hits other than the owner, so the slash never
        // passes through a block or a second target.
        this.m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Moves by its velocity each tick; a block or entity on the way is hit first.
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        // The hit is handled before the position update, so a slash removed on impact still takes
        // this tick's step but does nothing further.
        if (hitResult.m_6662_() != HitResult.Type.MISS) this.m_6532_(hitResult);
        this.m_146884_(this.m_20182_().m_82549_(this.m_20184_()));

        // Movement runs on both sides so the client copy keeps pace, while the command and the
        // despawn timer run only on the server.
        if (this.m_9236_().f_46443_) return;

        // Only execute on first tick — spawn the slash effect via command
        if (this.f_19797_ == 1 && this.m_20194_() != null) {
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // The entity itself is the command's executing entity and position, so "@s" in the
                // command resolves to this slash, and permission level 4 lets the command run
                // whatever the owner's rights are.
                CommandSourceStack cmdSource = new CommandSourceStack(
                        CommandSource.f_80164_,
                        this.m_20182_(),
                        new Vec2(0.0F, 0.0F),
                        serverLevel,
                        4, // permission level
                        this.m_7755_().getString(),
                        this.m_5446_(),
                        serverLevel.m_7654_(),
                        this
                );
                String command = "photon fx photon:worldcuttingslash entity @s 0 0 0 0 0 0 0 true true";
                this.m_20194_().m_129892_().m_230957_(cmdSource, command);
            }
        }

        // Auto-despawn after ~10 seconds
        if (this.f_19797_ > 200) {
            this.m_146870_();
        }
    }
}
