/*
 * Defines an entity that sits on its owner's position while the owner keeps a particular flag set,
 * and removes itself otherwise. The owner's UUID lives in the entity's persistent data, and the
 * server tick looks the owner up through it. The save and load overrides copy that UUID between
 * the save tag and persistent data.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntitySimpleDomain extends Entity {

	public EntitySimpleDomain(EntityType<?> type, Level level) {
		super(type, level);
		this.f_19794_ = true;
	}

	public EntitySimpleDomain(Level level, Player owner) {
		super(ModEntities.SIMPLE_DOMAIN.get(), level);
		// Starting at the owner's position avoids a jump before the first follow tick.
		this.m_146884_(owner.m_20182_());
		this.getPersistentData().m_128362_("Owner", owner.m_20148_());
		this.f_19794_ = true;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Only the server removes or moves the entity. It is discarded once the owner cannot be
		// found in this level, no UUID is stored, the owner has died, or the flag is cleared.
		if (!this.m_9236_().f_46443_) {
			Player owner = getOwner();
			if (owner == null || !owner.m_6084_() ||
			!owner.getPersistentData().m_128471_("cfextra_none_simple_domain_active")) {
				this.m_146870_();
				return;
			}
			this.m_146884_(owner.m_20182_());
		}
	}

	private Player getOwner() {
		if (this.getPersistentData().m_128441_("Owner")) {
			return this.m_9236_().m_46003_(this.getPersistentData().m_128342_("Owner"));
		}
		return null;
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		if (tag.m_128441_("Owner")) {
			this.getPersistentData().m_128362_("Owner", tag.m_128342_("Owner"));
		}
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		if (this.getPersistentData().m_128441_("Owner")) {
			tag.m_128362_("Owner", this.getPersistentData().m_128342_("Owner"));
		}
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return new ClientboundAddEntityPacket(this);
	}
}
