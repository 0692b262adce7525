// Stand-in for Minecraft 1.20.1 net.minecraft.server.players.PlayerList: only the members cfextra calls, and respawn.
package net.minecraft.server.players;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    // stand-in internal: a player logs in (the start adds it to its level and posts the login event)
    public void addPlayerStandIn(ServerPlayer player) {
        players.add(player);
    }

    // respawn: a new player object takes the old one's place at the world spawn (where the start puts
    // players); Forge's clone event lets mods carry over what they keep (wasDeath unless keepEverything),
    // the client makes its player anew (the respawn packet), then Forge's respawn event
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        old.m_9236_().removeEntityStandIn(old);
        players.remove(old);
        ServerLevel level = server.m_129783_();
        ServerPlayer p = new ServerPlayer(server, level, old.m_36316_());
        p.m_9015_(old, keepEverything);
        p.m_7678_(0.5, 64, 0.5, 0, 0);
        players.add(p);
        level.m_8834_(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(p, old, !keepEverything));
        Minecraft.m_91087_().respawnStandIn(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
        return p;
    }

    // stand-in internal: a player logs out (Forge's logout event), then leaves its level and the list
    public void removePlayerStandIn(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        player.m_9236_().removeEntityStandIn(player);
        players.remove(player);
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : players) p.m_5661_(message, overlay);
    }
}
