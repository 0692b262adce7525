/*
 * Uses a scroll on the ServerPlayer path to raise the capability's InnateMastery by 10 and Level
 * by 2, then syncs and uses up one scroll. For example, 85 and 4 become 95 and 6. No requirement
 * or upper bound is checked, so each further scroll adds the same amounts again.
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

public class DragonScrollItem extends Item {

	public DragonScrollItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
		ItemStack itemstack = player.m_21120_(hand);

		if (!world.f_46443_ && player instanceof ServerPlayer serverPlayer) {
			CursedfateModVariables.PlayerVariables vars = serverPlayer
					.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
			// With no capability, the scroll is kept and nothing changes.
			if (vars == null)
				return InteractionResultHolder.m_19098_(itemstack);

			// Increase Innate Mastery and Level
			vars.InnateMastery += 10;
			vars.Level += 2;
			// Called once after both edits, so it sees both new values.
			vars.syncPlayerVariables(serverPlayer); // sync changes

			// Consume the scroll
			itemstack.m_41774_(1);

			serverPlayer.m_5661_(Component.m_237113_("§5Your Innate Mastery and Level have increased!"), true);

			return InteractionResultHolder.m_19090_(itemstack);
		}

		return InteractionResultHolder.m_19098_(itemstack);
	}
}
