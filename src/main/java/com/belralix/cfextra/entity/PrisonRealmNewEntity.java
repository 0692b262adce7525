/*
 * A gravity-free entity created at a given point, which spins by 5 degrees every tick and removes
 * itself after 100 ticks. It keeps a target UUID as a plain field. That field is written to and
 * read from the saved tag under "TargetUUID" but is not otherwise used here. The animation getters
 * return constants. The tick has no side check, so spinning and removal run on whichever side
 * ticks it.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModEntities;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class PrisonRealmNewEntity extends Entity {
    /**
     * At 5 degrees per tick, a full turn takes 72 ticks, so over 100 ticks the entity turns 500
     * degrees before it is removed.
     */
    private static final int LIFE_TICKS = 100;
    private UUID targetUUID;

    public PrisonRealmNewEntity(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    public PrisonRealmNewEntity(Level pLevel, double x, double y, double z) {
        this(ModEntities.PRISON_REALM_NEW.get(), pLevel);
        this.m_6034_(x, y, z);
    }

    public void setTarget(UUID target) {
        // Stored only on this side; the value reaches other sides only through the saved tag.
        this.targetUUID = target;
    }

    public float getAnimationProgress() {
        // Constant 1.0 and phase 0, whatever the age.
        return 1.0F;
    }

    public int getPhase() {
        return 0;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag pCompound) {
        // The key is read only when present, so a tag saved without a target leaves the field
        // unchanged.
        if (pCompound.m_128403_("TargetUUID")) {
            this.targetUUID = pCompound.m_128342_("TargetUUID");
        }
    }

    @Override
    protected void m_7380_(CompoundTag pCompound) {
        // A null target writes no key, which matches the presence check in the read method.
        if (this.targetUUID != null) {
            pCompound.m_128362_("TargetUUID", this.targetUUID);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Adds 5 to the current value each tick with no wrap-around, so the stored angle keeps
        // growing, for example reaching 500 at tick 100.
        this.m_146922_(this.m_146908_() + 5.0F);

        // 100틱(5초) 후 사라짐
        if (this.f_19797_ >= LIFE_TICKS) {
            this.m_146870_();
        }
    }
}
