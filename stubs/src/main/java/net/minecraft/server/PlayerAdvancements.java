// Stand-in for Minecraft 1.20.1 net.minecraft.server.PlayerAdvancements: only the members cfextra calls.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import java.util.HashSet;
import java.util.Set;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Set<Advancement> done = new HashSet<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        // Unlike Minecraft, any one criterion finishes the advancement, and the chat announcement
        // ignores the announceAdvancements game rule.
        if (!done.add(advancement)) return false;
        Component text = Component.m_237113_(player.m_5446_().getString() + " has made the advancement ["
                + advancement.titleStandIn().getString() + "]");
        player.m_20194_().m_6846_().m_240416_(text, false);
        return true;
    }
}
