/*
 * An arrow-based form of the world slash with gravity turned off, so it flies straight. An entity
 * hit damages the target unless it is the owner, and then removes the projectile. A block hit
 * plays the slash sound and removes the projectile. As in WorldSlashEntity, the first server tick
 * runs the photon effect command, and the projectile is discarded after 200 ticks.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.init.ModSounds;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec2;

public class WorldSlashProjectile extends AbstractArrow {
    /**
     * Read at hit time, so setDamage only needs to be called before the projectile can reach a
     * target.
     */
    private float damage = 10.0f;

    public WorldSlashProjectile(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true); // Don't fall
    }

    public WorldSlashProjectile(Level level, LivingEntity owner) {
        super(ModEntities.WORLD_SLASH_PROJECTILE.get(), level);
        this.m_5602_(owner);
        // Placed at the owner's feet x and z and 0.1 below eye height; velocity is left to the
        // caller.
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
        this.m_20242_(true); // Don't fall
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        // The superclass hit handling runs first; the damage below is added on top of it.
        super.m_5790_(hitResult);
        // Unlike WorldSlashEntity, hitting the owner skips only the damage, and the removal below
        // still runs.
        if (!this.m_9236_().f_46443_ && hitResult.m_82443_() != this.m_19749_()) {
            hitResult.m_82443_()
                    .m_6469_(this.m_269291_().m_269104_(this, this.m_19749_()), this.damage);
        }
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        // A null player argument lets every nearby player hear the sound, and playing it only on
        // the server avoids a second client-side copy.
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    ModSounds.WORLD_SLASH.get(), this.m_5720_(), 1.0F, 1.0F);
        }
        // The superclass block handling is not called, so the projectile never sticks in the
        // block; it is removed at once.
        this.m_146870_();
    }

    @Override
    protected ItemStack m_7941_() {
        // Returns the empty stack, so there is no item to hand back.
        return ItemStack.f_41583_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Everything after this is server-only: effect command and timed removal.
        if (this.m_9236_().f_46443_) return;

        // Only execute on first tick to spawn the slash effect via command
        if (this.f_19797_ == 1 && this.m_20194_() != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            // Execute command silently at the projectile's current location
            CommandSourceStack silentSource = new CommandSourceStack(
                    CommandSource.f_80164_,
                    this.m_20182_(),
                    new Vec2(0.0F, 0.0F),
                    serverLevel,
                    4,
                    this.m_7755_().getString(),
                    this.m_5446_(),
                    serverLevel.m_7654_(),
                    this
            );
            String command = "photon fx photon:worldcuttingslash entity @s 0 0 0 0 0 0 0 true true";
            this.m_20194_().m_129892_().m_230957_(silentSource, command);
        }

        // Auto-discard after 10 seconds if it doesn't hit anything
        if (this.f_19797_ > 200) {
            // 200 ticks is the 10 seconds at 20 ticks per second.
            this.m_146870_();
        }
    }
}
