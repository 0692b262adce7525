/*
 * Detonates a Mechamaru Head whose "owner" tag equals the calling player's m_20148_(). It walks a
 * list of ServerPlayers, checks each one's m_21205_() stack and, on the first match, sets off a
 * 3.0f TNT-interaction explosion at that player, calls m_41774_(1) on the stack and messages both
 * players.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MechamaruHeadHandler {
    public static void explodeHead(ServerPlayer owner) {
        for (ServerPlayer target : owner.f_8924_.m_6846_().m_11314_()) {
            ItemStack head = target.m_21205_();
            // The m_41782_ and m_128441_ checks come first in the && chain, so m_41783_ is only
            // read on stacks that passed them.
            if (head.m_41720_() == ModItems.MECHAMARU_HEAD.get() && head.m_41782_() &&
                head.m_41783_().m_128441_("owner") && head.m_41783_().m_128342_("owner").equals(owner.m_20148_())) {
                target.m_9236_().m_254849_(owner, target.m_20185_(), target.m_20186_(), target.m_20189_(), 3.0f, Level.ExplosionInteraction.TNT);
                head.m_41774_(1);
                target.m_5661_(Component.m_237113_("§cYour Mechamaru Head exploded!"), true);
                owner.m_5661_(Component.m_237113_("§aYou detonated the head!"), true);
                // The break stops after one detonation, so a second matching head on another
                // player stays until the next call.
                break;
            }
        }
    }
}
