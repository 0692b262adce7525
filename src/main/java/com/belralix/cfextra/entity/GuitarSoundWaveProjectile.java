/*
 * A projectile with no gravity that damages the entity it strikes, plays a sound where it meets a
 * block, and removes itself on either kind of hit. All of its effects run on the server. On its
 * first tick it runs a photon fx command with itself as @s, so the effect is anchored to the
 * projectile. It removes itself once f_19797_ passes 200. setDamage only matters if it is called
 * before a hit.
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

public class GuitarSoundWaveProjectile extends AbstractArrow {

    /**
     * Amount passed to m_6469_ on an entity hit. It stays 10 unless setDamage changes it, and no
     * range is enforced, so zero or negative values pass straight through.
     */
    private float damage = 10.0f;

    public GuitarSoundWaveProjectile(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true); // 중력 영향 없음
    }

    /**
     * Builds the projectile with the WORLD_SLASH_PROJECTILE type and records the shooter as owner.
     * It is placed at the shooter's m_20188_ height minus 0.1, so it starts just below that point.
     */
    public GuitarSoundWaveProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.WORLD_SLASH_PROJECTILE.get(), level);
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_20242_(true); // 중력 영향 없음
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // The owner check lets a projectile that overlaps its own shooter pass through without
        // damage. The projectile is still removed below, so such a hit also ends it.
        if (!this.m_9236_().f_46443_ && result.m_82443_() != this.m_19749_()) {
            result.m_82443_().m_6469_(this.m_269291_().m_269104_(this, this.m_19749_()), damage);
        }
        // Removal is unconditional, so the projectile never survives an entity hit, even when the
        // damage branch was skipped.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // The sound is played only from the server with a null player argument, so it is sent to
        // nearby clients without being duplicated on the client.
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_6263_(
                null,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                ModSounds.WORLD_SLASH.get(),
                this.m_5720_(),
                1.0F,
                1.0F
            );
        }
        // Any block contact ends the projectile, so it never sticks or bounces.
        this.m_146870_();
    }

    @Override
    protected ItemStack m_7941_() {
        // Returning this stack means no item is handed back when the projectile is picked up.
        return ItemStack.f_41583_; // 화살 아이템으로 다시 줍기 불가
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Clients stop here, so the command and the age-based removal run only on the server.
        if (this.m_9236_().f_46443_) return;

        // 1틱째 포톤 명령어 실행
        if (this.f_19797_ == 1) {
            // 포톤 명령어로 파티클 생성 (/summon이 아닌 photon fx 사용)
            if (this.m_20194_() != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                // The source sits at the projectile's position with permission level 4 and the
                // projectile as its entity, so @s in the command below resolves to this
                // projectile.
                CommandSourceStack source = new CommandSourceStack(
                    CommandSource.f_80164_,
                    this.m_20182_(),
                    new Vec2(0.0F, 0.0F),
                    serverLevel,
                    4, // Permission Level 4 (Op)
                    this.m_7755_().getString(),
                    this.m_5446_(),
                    serverLevel.m_7654_(),
                    this // Entity as notifier
                );

                // Photon FX 명령어
                String photonCommand = "photon fx photon:worldcuttingslash entity @s 0 0 0 0 0 0 0 true true";

                // Runs once, because f_19797_ equals 1 on only one tick.
                this.m_20194_().m_129892_().m_230957_(source, photonCommand);
            }
        }

        // 200틱 후 자동 제거
        if (this.f_19797_ > 200) {
            // The check is strict, so removal happens on the first tick where f_19797_ reaches
            // 201.
            this.m_146870_();
        }
    }
}
