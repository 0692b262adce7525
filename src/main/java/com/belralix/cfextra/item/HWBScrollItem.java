/*
 * A scroll that moves a player's HWB phase up by one per use, from 0 to at most 4, stored in
 * persistent data under cfextra_hwb_scroll_phase. OwnerScrollItem seals and restores this same
 * key. It reads Technique and CEMastery from the CursedfateModVariables capability: a Technique
 * containing heavenly restriction, or mastery below 30, is refused. Each refusal sends a red
 * message and returns the stack without shrinking it.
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

public class HWBScrollItem extends Item {
	public HWBScrollItem() {
		super(new Item.Properties().m_41487_(1));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// Only a ServerPlayer with f_46443_ false gets past here; any other use falls through to
		// m_19098_ and changes nothing.
		if (!level.f_46443_ && player instanceof ServerPlayer sp) {
			CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
			// Technique is lowercased before the match, so any casing of heavenly restriction is
			// refused.
			if (vars != null && vars.Technique.toLowerCase().contains("heavenly restriction")) {
				sp.m_5661_(Component.m_237113_("§cHeavenly Restriction users cannot learn HWB."), true);
				return InteractionResultHolder.m_19100_(stack);
			}
			// A missing capability is refused with the same mastery message. A mastery of exactly
			// 30 passes.
			if (vars == null || vars.CEMastery < 30) {
				sp.m_5661_(Component.m_237113_("§cYour CE Mastery is too low! Requires CE Mastery 30."), true);
				return InteractionResultHolder.m_19100_(stack);
			}
			// Starting from 0, successive uses move the phase 0→1, 1→2, 2→3, 3→4. From 4 on, the
			// check below refuses and keeps the scroll.
			int phase = player.getPersistentData().m_128451_("cfextra_hwb_scroll_phase");
			if (phase >= 4) {
				sp.m_5661_(Component.m_237113_("§cYou have already mastered HWB."), true);
				return InteractionResultHolder.m_19100_(stack);
			}
			player.getPersistentData().m_128405_("cfextra_hwb_scroll_phase", phase + 1);
			sp.m_5661_(Component.m_237113_("§aYou have deepened your understanding of HWB! Current phase: " + (phase + 1)), true);
			// One scroll is used up only after the new phase has been written and announced.
			stack.m_41774_(1);
			return InteractionResultHolder.m_19090_(stack);
		}
		return InteractionResultHolder.m_19098_(stack);
	}
}
