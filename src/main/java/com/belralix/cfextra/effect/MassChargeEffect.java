/*
 * A harmful effect that registers two MULTIPLY_TOTAL modifiers of -0.75 in its constructor. On
 * every check, because m_6584_ is always true, it turns the entity and, when f_46443_ is false,
 * damages it. Each run adds 10 to the yaw and 5 to both the pitch and the m_6080_ value, so
 * rotation keeps building for as long as the effect lasts.
 */
package com.belralix.cfextra.effect;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.jetbrains.annotations.NotNull;

public class MassChargeEffect extends MobEffect {
	private static final UUID SPEED_MODIFIER_UUID = UUID.fromString("e30ee41c-6ea2-468c-99ab-fd0a7d6be8c3");
	private static final UUID ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("e4d278d8-a38b-434f-9c65-20c944abcff9");

	/**
	 * MULTIPLY_TOTAL with -0.75 scales the final attribute value by 0.25; for example, 0.1 becomes
	 * 0.025.
	 */
	public MassChargeEffect() {
		super(MobEffectCategory.HARMFUL, 0x8B0000);
		// Reduce movement speed by 75%
		this.m_19472_(Attributes.f_22279_, SPEED_MODIFIER_UUID.toString(), -0.75D, AttributeModifier.Operation.MULTIPLY_TOTAL);
		// Reduce attack speed by 75%
		this.m_19472_(Attributes.f_22283_, ATTACK_SPEED_MODIFIER_UUID.toString(), -0.75D, AttributeModifier.Operation.MULTIPLY_TOTAL);
	}

	@Override
	public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
		super.m_6742_(entity, amplifier);
		// Spin the entity 10 degrees per tick
		entity.m_146922_(entity.m_146908_() + 10.0f);
		entity.m_146926_(entity.m_146909_() + 5.0f); // Vertical spin
		entity.m_5616_(entity.m_6080_() + 5.0f); // Head rotation
		if (entity instanceof ServerPlayer serverPlayer) {
			serverPlayer.f_19859_ = serverPlayer.m_146908_(); // Sync rotation
		}

		// Damage every tick on the server, scaling with amplifier
		if (!entity.m_9236_().f_46443_) {
			// Damage is 1.0 + 0.5 × amplifier per run, so amplifier 0 gives 1.0 and amplifier 2
			// gives 2.0.
			entity.m_6469_(entity.m_9236_().m_269111_().m_269425_(), 1.0f + (amplifier * 0.5f));
		}
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true; // Apply every tick for continuous spinning
	}

	@Override
	public void m_6386_(@NotNull LivingEntity entity, @NotNull AttributeMap attributeMap, int amplifier) {
		super.m_6386_(entity, attributeMap, amplifier);
	}
}
