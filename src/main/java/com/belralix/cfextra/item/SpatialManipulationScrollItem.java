package com.belralix.cfextra.item;

import com.belralix.cfextra.event.handlers.SpatialManipulationHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Scroll that teaches Spatial Manipulation through SpatialManipulationHandler.learn.
 */
public class SpatialManipulationScrollItem extends Item {
    public SpatialManipulationScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // learn sends its own message and returns nothing, so the scroll is spent only when the
            // learned flag goes from unset to set; a refused or repeated use keeps it.
            boolean known = serverPlayer.getPersistentData().m_128471_("cfextra_spatial_learned");
            SpatialManipulationHandler.learn(serverPlayer);
            if (!known && serverPlayer.getPersistentData().m_128471_("cfextra_spatial_learned")) {
                stack.m_41774_(1);
                return InteractionResultHolder.m_19090_(stack);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        return InteractionResultHolder.m_19098_(stack);
    }
}
