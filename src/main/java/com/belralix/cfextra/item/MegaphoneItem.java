/*
 * An item that replays the player's last recorded cursed speech command. It reads that command as
 * an int from persistent data under cfextra_last_cs_command and passes it to
 * CursedSpeechHandler.executeMegaphoneCommand. Each replay then costs the stack one point through
 * m_41622_. The constructor applies m_41499_(5) to the properties it is given.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.event.handlers.CursedSpeechHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MegaphoneItem extends Item {

	public MegaphoneItem(Properties props) {
		super(props.m_41499_(5));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);

		if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
			// The int is read before the existence check, but it is only used once the key is
			// known to exist.
			int lastCommand = serverPlayer.getPersistentData().m_128451_("cfextra_last_cs_command");
			if (!serverPlayer.getPersistentData().m_128441_("cfextra_last_cs_command")) {
				serverPlayer.m_5661_(Component.m_237113_("§cNo recorded command!"), true);
				return InteractionResultHolder.m_19100_(stack);
			}

			// Replay the last recorded cursed speech command
			CursedSpeechHandler.executeMegaphoneCommand(serverPlayer, lastCommand);

			// Damage is charged only after a replay. The no-command refusal above leaves the stack
			// untouched.
			stack.m_41622_(1, serverPlayer, p -> p.m_21190_(hand));
		}
		// Uses that skip the block above also return m_19090_, unlike the refusal.
		return InteractionResultHolder.m_19090_(stack);
	}
}
