/*
 * Turns chat from a player holding a MECHAMARU_HEAD into a private channel to the head's owner.
 * The head is taken from m_21205_(), or from m_21206_() if the first stack is not a head. Its tag
 * must set "listening" and hold an "owner" UUID. The owner and the sender each get a tagged copy,
 * and the public message is cancelled; when the owner is offline the sender is told so and the
 * message is still cancelled.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.init.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class MechamaruChatHandler {
    @SubscribeEvent
    public static void onPlayerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        ItemStack head = player.m_21205_();
        if (head.m_41720_() != ModItems.MECHAMARU_HEAD.get()) {
            head = player.m_21206_();
            // The first stack wins; the second is consulted only when the first is not a head.
            if (head.m_41720_() != ModItems.MECHAMARU_HEAD.get()) return;
        }
        CompoundTag tag = head.m_41783_();
        // A missing tag or a false "listening" lets the message go to public chat as normal.
        if (tag == null || !tag.m_128471_("listening")) return;
        if (!tag.m_128441_("owner")) return;
        // The owner is found by UUID among players currently connected to this server.
        ServerPlayer owner = player.f_8924_.m_6846_().m_11259_(tag.m_128342_("owner"));
        if (owner == null) {
            player.m_5661_(Component.m_237113_("§cOwner not online."), false);
            event.setCanceled(true);
            return;
        }
        String message = event.getMessage().getString();
        Component toOwner = Component.m_237113_("§d[Mechamaru Head] " + player.m_7755_().getString() + ": §7" + message);
        Component toSender = Component.m_237113_("§d[Mechamaru Head] to " + owner.m_7755_().getString() + ": §7" + message);
        owner.m_5661_(toOwner, false);
        player.m_5661_(toSender, false);
        // Cancelling stops the normal broadcast, so only these two players see the text.
        event.setCanceled(true);
    }
}
