/*
 * A server-driven entity that stays on its owning player while either of the owner's
 * persistent-data flags "cfextra_hwb_active" or "cfextra_scroll_hwb_active" is set, and removes
 * itself otherwise. The owner is kept as a UUID under "Owner" in the entity's own persistent data
 * and saved with the entity; each server tick looks up that online player, moves the entity to
 * them and copies their "cfextra_hwb_color" string into synced data that clients read through
 * getColor.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityHWB extends Entity {
	/** The owner's "cfextra_hwb_color", synced so HWBRenderer can read it on the client. */
	private static final EntityDataAccessor<String> COLOR = SynchedEntityData.m_135353_(EntityHWB.class, EntityDataSerializers.f_135030_);

	public EntityHWB(EntityType<?> type, Level world) {
		super(type, world);
		this.f_19794_ = true;
	}

	/**
	 * Places the entity at the owner's position but does not record the owner; "Owner" must be put
	 * into persistent data before the first server tick, or that tick removes the entity.
	 */
	public EntityHWB(Level world, Player owner) {
		this(ModEntities.HWB.get(), world);
		this.m_146884_(owner.m_20182_());
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Runs only on the server; clients get the position and color through entity sync.
		if (!m_9236_().f_46443_) {
			ServerPlayer owner = getOwner();
			boolean hwbActive = owner != null && owner.getPersistentData().m_128471_("cfextra_hwb_active");
			boolean scrollHwbActive = owner != null && owner.getPersistentData().m_128471_("cfextra_scroll_hwb_active");
			
			// Check if either HWB is active
			if ((owner == null) || !owner.m_6084_() || (!hwbActive && !scrollHwbActive)) {
				// Discarding here ties the entity's lifetime to an online, living owner with at
				// least one flag set.
				m_146870_();
				return;
			}
			
			// Update HWB position to follow player
			this.m_146884_(owner.m_20182_());
			// Written every tick, but synced data only goes to clients when the value changes.
			this.f_19804_.m_135381_(COLOR, owner.getPersistentData().m_128461_("cfextra_hwb_color"));
		}
	}

	public String getColor() {
		return this.f_19804_.m_135370_(COLOR);
	}

	/**
	 * Returns null when no UUID is stored or that player is not online.
	 */
	private ServerPlayer getOwner() {
		if (this.getPersistentData().m_128441_("Owner")) {
			return this.m_9236_().m_7654_().m_6846_().m_11259_(this.getPersistentData().m_128342_("Owner"));
		}
		return null;
	}

	@Override
	protected void m_8097_() {
		// "red" is the value seen until the first server tick copies the owner's color.
		this.f_19804_.m_135372_(COLOR, "red");
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// Copies the saved owner UUID into persistent data, where getOwner looks for it.
		if (tag.m_128441_("Owner"))
			this.getPersistentData().m_128362_("Owner", tag.m_128342_("Owner"));
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		if (this.getPersistentData().m_128441_("Owner"))
			tag.m_128362_("Owner", this.getPersistentData().m_128342_("Owner"));
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return new ClientboundAddEntityPacket(this);
	}
}
