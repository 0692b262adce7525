/*
 * On the server, adds 5 to the player's CEMastery and applies MobEffects.f_19606_ for 600 ticks at
 * amplifier 0. It then syncs the variables, reduces the stack by one and shows a message.
 */
package com.belralix.cfextra.item;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class WitherScrollItem extends Item {

	public WitherScrollItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);

		if (level.f_46443_ || !(player instanceof ServerPlayer sp))
			return InteractionResultHolder.m_19098_(stack);

		CursedfateModVariables.PlayerVariables vars = sp.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		// This return comes before both the mastery gain and the effect, so a missing capability
		// yields neither.
		if (vars == null) return InteractionResultHolder.m_19098_(stack);

		vars.CEMastery += 5;

		// Durations are in ticks: 600 ticks is 30 seconds at the standard 20 ticks per second, and
		// amplifier 0 is the lowest level.
		sp.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 600 , 0));

		vars.syncPlayerVariables(sp);
		stack.m_41774_(1);

		sp.m_5661_(Component.m_237113_("§5Your CE Mastery have increased!"), true);
		return InteractionResultHolder.m_19090_(stack);
	}
}
