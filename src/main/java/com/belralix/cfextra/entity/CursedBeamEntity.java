/*
 * A short-lived beam whose owner and damage live in synced entity data and also round-trip through
 * NBT. On the server it counts its own ticks, takes the owner's look direction as its velocity on
 * the first tick and moves by that velocity each tick. It then damages and stuns the first living
 * non-owner entity in a box around it, then discards itself.
 */
package com.belralix.cfextra.entity;

import cursedfate.init.CursedfateModMobEffects;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class CursedBeamEntity extends Entity {

    /**
     * The owner id is kept in string form; the empty default set in m_8097_ marks "no owner", and
     * getOwner checks for it.
     */
    private static final EntityDataAccessor<String> OWNER_UUID =
            SynchedEntityData.m_135353_(CursedBeamEntity.class, EntityDataSerializers.f_135030_);

    private static final EntityDataAccessor<Integer> DAMAGE =
            SynchedEntityData.m_135353_(CursedBeamEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Counted only on the server and not written to NBT, so a beam reloaded from a save starts its
     * lifetime again at zero.
     */
    private int lifeTicks = 0;
    /**
     * The lifetime check runs before movement, so the beam moves on ticks 1 through 9 and is
     * discarded on tick 10: at 1.8 per tick that is about 16 blocks of travel.
     */
    private static final int MAX_LIFE = 10;

    public CursedBeamEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Call this before the first server tick if the launch should follow the player's view;
     * otherwise the beam uses its own facing.
     */
    public void setOwner(Player player) {
        this.f_19804_.m_135381_(OWNER_UUID, player.m_20148_().toString());
    }

    public void setDamage(int damage) {
        this.f_19804_.m_135381_(DAMAGE, damage);
    }

    public Player getOwner() {
        String uuidStr = this.f_19804_.m_135370_(OWNER_UUID);
        if (uuidStr != null && !uuidStr.isEmpty()) {
            return this.m_9236_().m_46003_(UUID.fromString(uuidStr));
        }
        return null;
    }

    public int getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }

    @Override
    protected void m_8097_() {
        // Defaults: no owner and 0 damage, so an unconfigured beam still stuns the first target it
        // touches and then disappears.
        this.f_19804_.m_135372_(OWNER_UUID, "");
        this.f_19804_.m_135372_(DAMAGE, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            lifeTicks++;
            if (lifeTicks >= MAX_LIFE) {
                this.m_146870_();
                return;
            }

            // Velocidade inicial para frente no primeiro tick
            if (lifeTicks == 1) {
                Player owner = getOwner();
                if (owner != null) {
                    Vec3 look = owner.m_20154_();
                    // The look vector is scaled to length 1.8, and nothing later in this method
                    // changes the velocity, so the beam keeps that speed and direction.
                    this.m_20256_(look.m_82490_(1.8));
                } else {
                    this.m_20256_(this.m_20154_().m_82490_(1.8));
                }
            }

            this.m_146884_(this.m_20182_().m_82549_(this.m_20184_()));

            // Emite partícula se possível
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123745_,
                        this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                        2,
                        0.1, 0.1, 0.1,
                        0.02
                );
            }

            // Verifica colisão com entidades
            AABB box = this.m_20191_().m_82400_(0.5);
            Player owner = getOwner();
            // The filter leaves out the owner, so the shooter is never hit by their own beam.
            List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, box, e -> e != owner && e.m_6084_());

            for (LivingEntity target : entities) {
                // Without an owner the hit is attributed to this entity's own damage sources;
                // otherwise it counts as an attack by the owning player.
                DamageSource source = owner == null
                        ? this.m_269291_().m_269425_()
                        : owner.m_269291_().m_269075_(owner);

                target.m_6469_(source, (float) getDamage());
                target.f_19802_ = 0;

                if (target.m_9236_() instanceof ServerLevel) {
                    target.m_7292_(new MobEffectInstance(
                            CursedfateModMobEffects.MOVEMENT_STUN.get(),
                            20,
                            0,
                            false,
                            false,
                            true
                    ));
                }

                // Discarding and then breaking means at most one target is hit per beam: the first
                // one the query returns.
                this.m_146870_(); // some após atingir uma entidade
                break;
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The owner key is optional; a missing Damage key reads as 0.
        if (tag.m_128441_("Owner")) {
            this.f_19804_.m_135381_(OWNER_UUID, tag.m_128461_("Owner"));
        }
        this.f_19804_.m_135381_(DAMAGE, tag.m_128451_("Damage"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("Owner", this.f_19804_.m_135370_(OWNER_UUID));
        tag.m_128405_("Damage", this.f_19804_.m_135370_(DAMAGE));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
