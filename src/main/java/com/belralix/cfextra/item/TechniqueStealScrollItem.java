/*
 * Moves a player's Technique string into and out of the stack's NBT. Using an empty scroll stores
 * the user's technique and name under Technique and Owner, then sets the user's own technique to
 * None and syncs. Using a filled scroll, by any player, copies the stored technique onto that
 * player and removes both tags. Unless f_35937_ is set on the player's abilities, it also reduces
 * the stack by one. The tooltip reads the same two tags, so it shows them only while a technique
 * is sealed.
 */
package com.belralix.cfextra.item;

import cursedfate.network.CursedfateModVariables;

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

public class TechniqueStealScrollItem extends Item {

    public TechniqueStealScrollItem(Properties pProperties) {
        super(pProperties.m_41487_(1)); // stack solo de 1
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Any player that is not a ServerPlayer gets m_19100_ and nothing changes.
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.m_19100_(stack);

        CursedfateModVariables.PlayerVariables vars = serverPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return InteractionResultHolder.m_19100_(stack);

        CompoundTag tag = stack.m_41784_();
        // The presence of Technique is the only state flag; Owner is written and removed with it
        // but never checked.
        if (!tag.m_128441_("Technique")) {
            // Guardar la técnica y el dueño en el NBT del item
            tag.m_128359_("Technique", vars.Technique != null ? vars.Technique : "None");
            tag.m_128359_("Owner", serverPlayer.m_36316_().getName());
            vars.Technique = "None";
            vars.syncPlayerVariables(serverPlayer);
            serverPlayer.m_5661_(Component.m_237113_("§aYour technique has been sealed into the scroll."), true);
        } else {
            // Robar la técnica
            String newTechnique = tag.m_128461_("Technique");
            // Whoever holds a filled scroll gets the stored value, not only the player named in
            // Owner, and their current technique is overwritten without being saved.
            vars.Technique = newTechnique;
            vars.syncPlayerVariables(serverPlayer);
            // Clearing both tags puts the stack back in the empty state, so a stack that is not
            // consumed can seal a technique again.
            stack.m_41749_("Technique");
            stack.m_41749_("Owner");

            if (!serverPlayer.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            serverPlayer.m_5661_(Component.m_237113_("§aThe technique " + newTechnique + " has been restored to you!"), true);
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("Technique")) {
            String technique = tag.m_128461_("Technique");
            String owner = tag.m_128461_("Owner");
            tooltip.add(Component.m_237113_("§bTechnique: §f" + technique));
            tooltip.add(Component.m_237113_("§7Last Owner: §f" + owner));
        }
    }
}
