/*
 * A stationary entity with no collision that holds a target UUID in synced entity data, so clients
 * learn the target the server sets. Only on the client does each tick look up that target and turn
 * the entity to face it on the horizontal plane. The server side does nothing beyond the parent
 * tick. Save and load write and read nothing, so the target is not kept in the saved tag.
 */
package com.belralix.cfextra.entity;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class PrisonRealmEntity extends Entity {
    /**
     * Defined through synced entity data so a change made by setTarget on the server reaches
     * clients. It must also be registered in m_8097_ before it can be read or written.
     */
    private static final EntityDataAccessor<Optional<UUID>> TARGET_UUID = SynchedEntityData.m_135353_(PrisonRealmEntity.class, EntityDataSerializers.f_135041_);

    public PrisonRealmEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_19794_ = true;
    }

    public void setTarget(UUID uuid) {
        // A null argument is stored as an empty Optional, which getTargetUUID turns back into
        // null.
        this.f_19804_.m_135381_(TARGET_UUID, Optional.ofNullable(uuid));
    }

    @Nullable
    public UUID getTargetUUID() {
        return this.f_19804_.m_135370_(TARGET_UUID).orElse(null);
    }

    @Override
    protected void m_8097_() {
        // Registers the slot with an empty value, so until setTarget is called getTargetUUID
        // returns null and the client tick does nothing.
        this.f_19804_.m_135372_(TARGET_UUID, Optional.empty());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (this.m_9236_().f_46443_) {
            UUID uuid = getTargetUUID();
            if (uuid != null) {
                Entity target = this.m_9236_().m_46003_(uuid);
                // Facing is updated only while the target is found, is a LivingEntity and passes
                // m_6084_. Otherwise the last angle is kept.
                if (target instanceof LivingEntity living && living.m_6084_()) {
                    double dx = living.m_20185_() - this.m_20185_();
                    double dz = living.m_20189_() - this.m_20189_();
                    // atan2 gives the direction to the target in degrees, and 90 is subtracted.
                    // For example, a target straight along +z (dx 0, dz 5) gives 90 − 90 = 0. A
                    // target along +x (dx 5, dz 0) gives 0 − 90 = −90.
                    float angle = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
                    
                    this.m_146922_(angle);
                    // The same angle goes into every rotation value touched here, so all of them
                    // agree on the new facing within this tick.
                    this.f_19859_ = angle;
                    this.m_5616_(angle);
                    this.m_5618_(angle);
                }
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag pCompound) {
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
