/*
 * A scroll that moves three technique values between a player's persistent data and the stack's
 * tag. If the tag has no Owner key, a use copies cfextra_hwb_scroll_phase, cfextra_fbe_learned and
 * cfextra_spatial_learned into HWBPhase, FBELearned and SpatialLearned, records the player's name
 * as Owner, and clears those values from the player. If Owner is present, a use writes the values
 * back and removes all four keys. HWBScrollItem raises the same phase key that is sealed here.
 */
package com.belralix.cfextra.item;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OwnerScrollItem extends Item {


    public OwnerScrollItem(Properties pProperties) {
        super(pProperties.m_41487_(1));
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player,
                                                    @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // Any Player that is not a ServerPlayer gets m_19100_, and the tag is not changed.
        if (player instanceof ServerPlayer serverPlayer) {
            CompoundTag tag = stack.m_41784_(); // Get or create item NBT

            
            // The presence of Owner alone decides whether this use seals or restores; the other
            // three keys are not checked.
            if (!tag.m_128441_("Owner")) {
                // Scroll is Empty -> Store Player Data
                int hwbPhase = serverPlayer.getPersistentData().m_128451_("cfextra_hwb_scroll_phase");
                boolean fbeLearned = serverPlayer.getPersistentData().m_128471_("cfextra_fbe_learned");
                boolean spatialLearned = serverPlayer.getPersistentData().m_128471_("cfextra_spatial_learned");

                // Owner holds the name from m_36316_(). The restore branch never compares it with
                // the user, so any player can restore a sealed scroll.
                tag.m_128359_("Owner", serverPlayer.m_36316_().getName());
                tag.m_128405_("HWBPhase", hwbPhase);
                tag.m_128379_("FBELearned", fbeLearned);
                tag.m_128379_("SpatialLearned", spatialLearned);


                // The phase is written as 0, while the two flags are removed outright.
                serverPlayer.getPersistentData().m_128405_("cfextra_hwb_scroll_phase", 0);
                serverPlayer.getPersistentData().m_128473_("cfextra_fbe_learned");
                serverPlayer.getPersistentData().m_128473_("cfextra_spatial_learned");


                serverPlayer.m_5661_(Component.m_237113_("§aYour techniques have been sealed into the scroll."), true);
            } else {
                // Scroll is Full -> Restore Data to Player
                int hwb = tag.m_128451_("HWBPhase");
                boolean fbe = tag.m_128471_("FBELearned");
                boolean spatial = tag.m_128471_("SpatialLearned");


                // A stored 0 or false leaves the player's current value alone. A positive phase
                // overwrites it, so a stored 2 over a current 3 gives 2.
                if (hwb > 0) serverPlayer.getPersistentData().m_128405_("cfextra_hwb_scroll_phase", hwb);
                if (fbe) serverPlayer.getPersistentData().m_128379_("cfextra_fbe_learned", true);
                if (spatial) serverPlayer.getPersistentData().m_128379_("cfextra_spatial_learned", true);


                // Removing all four keys empties the scroll, and the Owner check below sees that.
                stack.m_41749_("Owner");
                stack.m_41749_("HWBPhase");
                stack.m_41749_("FBELearned");
                stack.m_41749_("SpatialLearned");

                serverPlayer.m_5661_(Component.m_237113_("§aTechniques restored from the scroll!"), true);
            }


            // In creative the scroll is kept, so one stack can alternate between sealing and
            // restoring. In survival it is used up only once its contents have been restored.
            if (!serverPlayer.m_150110_().f_35937_ && !tag.m_128441_("Owner")) {
                stack.m_41774_(1);
            }

            return InteractionResultHolder.m_19090_(stack);
        }

        return InteractionResultHolder.m_19100_(stack);
    }


    /**
     * Calls super first, then reads the tag, which may be null and is checked before use. Lines
     * are added only when Owner exists: the owner name, then hwb_phase if above 0, then
     * fbe_learned and spatial_learned if true. These lowercase keys are not the HWBPhase,
     * FBELearned and SpatialLearned keys that m_7203_ writes.
     */
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("Owner")) {
            String owner = tag.m_128461_("Owner");
            tooltip.add(Component.m_237113_("§7Owner: §f" + owner));

            // Show learned techniques
            int hwb = tag.m_128451_("hwb_phase");
            if (hwb > 0) tooltip.add(Component.m_237113_("§eHWB Phase: §6" + hwb));

            if (tag.m_128471_("fbe_learned")) tooltip.add(Component.m_237113_("§eFalling Blossom Emotion: §aLearned"));
            if (tag.m_128471_("spatial_learned")) tooltip.add(Component.m_237113_("§eSpatial Manipulation: §aLearned"));


        }
    }
}
