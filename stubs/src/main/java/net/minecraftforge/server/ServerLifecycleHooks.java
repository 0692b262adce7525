// Stand-in for Forge 47 net.minecraftforge.server.ServerLifecycleHooks: the running integrated server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Called by the start when the server is made. */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }
}
