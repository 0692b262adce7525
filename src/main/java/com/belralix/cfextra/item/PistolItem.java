/*
 * Single-stack item whose right-click passes the held stack to PistolHandler.fire, and only on the
 * server; the client does nothing but return the same m_19090_ result.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.event.handlers.PistolHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PistolItem extends Item {

    public PistolItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Targeting, damage, sound and the one-item cost per hit are all in PistolHandler, on the
        // server only.
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            PistolHandler.fire(sp, stack);
        }
        // The result does not depend on what fire did, so a shot with no target still reports
        // m_19090_.
        return InteractionResultHolder.m_19090_(stack);
    }
}
