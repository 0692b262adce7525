/*
 * On the server, adds 10 to the player's CEMastery and 50 to MeleeMasteryXp in the capability
 * variables, syncs them, reduces the stack by one and shows a message.
 */
package com.belralix.cfextra.item;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class WardenScrollItem extends Item {

	public WardenScrollItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);

		// Client calls and users that are not a ServerPlayer get m_19098_, and the variables are
		// left untouched.
		if (level.f_46443_ || !(player instanceof ServerPlayer sp))
			return InteractionResultHolder.m_19098_(stack);

		CursedfateModVariables.PlayerVariables vars = sp.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		// Without the capability nothing changes and the stack is not consumed.
		if (vars == null) return InteractionResultHolder.m_19098_(stack);

		vars.CEMastery += 10;
		vars.MeleeMasteryXp += 50;

		// Syncing after both increments sends them to the client in one update.
		vars.syncPlayerVariables(sp);
		stack.m_41774_(1);

		sp.m_5661_(Component.m_237113_("§5Your CE Mastery and Melee XP have increased!"), true);
		return InteractionResultHolder.m_19090_(stack);
	}
}
