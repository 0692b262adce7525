/*
 * Defines a thrown item projectile that applies a recorded command to the area where it hits a
 * block or an entity. Both hit callbacks run the parent handling and then the same activate step.
 * That step acts only on the server, and each of its server-side paths ends by discarding the
 * projectile.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.event.handlers.CursedSpeechHandler;
import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.init.ModSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public class EntityVoiceRecorder extends ThrowableItemProjectile {

	public EntityVoiceRecorder(EntityType<? extends ThrowableItemProjectile> type, Level level) {
		super(type, level);
	}

	public EntityVoiceRecorder(Level level, LivingEntity thrower) {
		super(ModEntities.VOICE_RECORDER_PROJECTILE.get(), thrower, level);
	}

	@Override
	protected Item m_7881_() {
		return ModItems.VOICE_RECORDER.get();
	}

	@Override
	protected void m_8060_(BlockHitResult result) {
		super.m_8060_(result);
		activate();
	}

	@Override
	protected void m_5790_(EntityHitResult result) {
		super.m_5790_(result);
		activate();
	}

	/**
	 * The command id comes from the carried item's tag. A missing key, or a value outside 0 to 4
	 * such as 5 or -1, discards the projectile with no effect. Valid ids reach applyAreaCommand
	 * with a radius of 3.0 around the current position.
	 */
	private void activate() {
		if (this.m_9236_().f_46443_) return;

		CompoundTag tag = this.m_37454_().m_41784_();
		if (!tag.m_128441_("RecordedCommand")) {
			this.m_146870_();
			return;
		}

		int command = tag.m_128451_("RecordedCommand");
		if (command < 0 || command > 4) {
			this.m_146870_();
			return;
		}

		CursedSpeechHandler.applyAreaCommand(
			(ServerLevel) this.m_9236_(),
			this.m_20182_(),
			command,
			3.0
		);

		this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.CURSED_SPEECH_3.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

		this.m_146870_();
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return new ClientboundAddEntityPacket(this);
	}
}
