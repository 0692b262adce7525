/*
 * A single-use scroll for a ServerPlayer. It asks TraitsHandler.getRandomTrait for a trait name
 * and passes that name to TraitsHandler.replaceTrait for the player. The stack shrinks by one
 * whether or not a trait was picked; a null pick only sends a grey message.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.event.TraitsHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SecretArtsCursedTraitsItem extends Item {
	public SecretArtsCursedTraitsItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            String selected = TraitsHandler.getRandomTrait();
            
            // A null trait still uses up the scroll and returns m_19090_, the same result as a
            // successful use.
            if (selected == null) {
                sp.m_5661_(Component.m_237113_("§7The scroll disintegrates without effect..."), true);
                stack.m_41774_(1);
                return InteractionResultHolder.m_19090_(stack);
            }

            // On success this method sends no message itself; the handler receives only the
            // ServerPlayer and the chosen name.
            TraitsHandler.replaceTrait(sp, selected);
            stack.m_41774_(1);
            return InteractionResultHolder.m_19090_(stack);
        }

        // Uses with f_46443_ true or a player that is not a ServerPlayer return m_19098_ and keep
        // the stack.
        return InteractionResultHolder.m_19098_(stack);
    }
}
