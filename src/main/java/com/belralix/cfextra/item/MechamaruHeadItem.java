/*
 * A use handler that keeps two values in the stack's own tag: a listening flag and an owner value
 * taken from m_20148_. While m_6144_ is true, each use flips the flag and returns before any
 * Technique check. Otherwise a player whose Technique contains Puppet can claim the head, but only
 * if no owner is set yet, and everyone else is refused. The tag is fetched with m_41784_ before
 * the f_46443_ check, so that call runs on every use.
 */
package com.belralix.cfextra.item;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MechamaruHeadItem extends Item {

    public MechamaruHeadItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        CompoundTag tag = stack.m_41784_();
        
        if (!level.f_46443_) {
            // The cast is unchecked, so this branch assumes every Player reaching it is a
            // ServerPlayer.
            ServerPlayer serverPlayer = (ServerPlayer) player;
            
            // Shift + Right Click: Listen/Whisper
            if (player.m_6144_()) {
                // Each sneaking use flips the flag: off becomes on and on becomes off. Anyone
                // holding the head can flip it, owner or not.
                boolean isListening = tag.m_128471_("listening");
                if (!isListening) {
                    tag.m_128379_("listening", true);
                    player.m_5661_(Component.m_237113_("§aYou are now whispering to the head's owner."), true);
                } else {
                    tag.m_128379_("listening", false);
                    player.m_5661_(Component.m_237113_("§cStopped whispering."), true);
                }
                return InteractionResultHolder.m_19090_(stack);
            }
            
            // Right Click: Become Owner
            var vars = serverPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
            // Both a null capability and a null Technique are guarded. The contains match is
            // case-sensitive, so only the exact substring Puppet qualifies.
            if (vars != null && vars.Technique != null && vars.Technique.contains("Puppet")) {
                // The first claim wins. An existing owner is never replaced, even by the same
                // player, yet the result is still m_19090_.
                if (!tag.m_128441_("owner")) {
                    tag.m_128362_("owner", player.m_20148_());
                    player.m_5661_(Component.m_237113_("§aYou are now the owner of this head."), true);
                } else {
                    player.m_5661_(Component.m_237113_("§eThis head already belongs to someone."), true);
                }
                return InteractionResultHolder.m_19090_(stack);
            } else {
                player.m_5661_(Component.m_237113_("§cOnly Puppet Manipulation users can claim this head."), true);
                return InteractionResultHolder.m_19100_(stack);
            }
        }
        return InteractionResultHolder.m_19098_(stack);
    }

}
