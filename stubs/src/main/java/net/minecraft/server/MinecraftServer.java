// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer: only the members cfextra calls, and the tick.
package net.minecraft.server;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private Commands commands;
    private int tickCount;

    // stand-in internal: keeps a level under its key
    public void addLevelStandIn(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    // the server thread is the only thread: work handed to it runs at once
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * Gives null until a level under the overworld key has been added through addLevelStandIn; a
     * started Minecraft server always has its overworld.
     */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public GameRules m_129900_() { return gameRules; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public int m_129921_() { return tickCount; }
    public boolean m_129799_() { return true; }

    public Commands m_129892_() {
        if (commands == null) commands = new Commands();
        return commands;
    }

    public CommandSourceStack m_129893_() {
        ServerLevel overworld = m_129783_();
        return new CommandSourceStack(CommandSource.f_80164_, Vec3.f_82478_, Vec2.f_82462_, overworld, 4, "Server",
                Component.m_237113_("Server"), this, null);
    }

    // tickServer: the server tick events around every level's tick
    public void m_5705_(BooleanSupplier haveTime) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) level.m_8793_(haveTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }
}
