/*
 * On the server, replays the command ID stored in the player's persistent data under
 * cfextra_last_cs_command by passing it to CursedSpeechHandler.executeVoiceCommand. It then
 * damages the stack by one through m_41622_.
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

public class VoiceRecorderItem extends Item {
    public VoiceRecorderItem(Properties props) {
        super(props.m_41503_(1)); // 1 use only
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            int lastCommand = serverPlayer.getPersistentData().m_128451_("cfextra_last_cs_command");
            // m_128451_ gives 0 both for a stored 0 and for a missing key, so a zero counts as
            // absent only when the key is also missing, and a recorded command 0 still runs.
            if (lastCommand == 0 && !serverPlayer.getPersistentData().m_128441_("cfextra_last_cs_command")) {
                serverPlayer.m_5661_(Component.m_237113_("§cNo recorded command!"), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            // Activa el comando usando la lógica centralizada
            CursedSpeechHandler.executeVoiceCommand(serverPlayer, lastCommand);
            // The lambda passed to m_41622_ receives the player and calls m_21190_ with the hand
            // that held the stack.
            stack.m_41622_(1, serverPlayer, p -> p.m_21190_(hand));
        }
        return InteractionResultHolder.m_19090_(stack);
    }
}
