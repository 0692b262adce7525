// Stand-in for Minecraft 1.20.1 net.minecraft.client.player.LocalPlayer: only the members cfextra calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    // Closing a container tells the server (which closes its menu), then closes it here, as the close packet does.
    @Override
    public void m_6915_() {
        MinecraftServer server = Minecraft.m_91087_().m_91092_();
        ServerPlayer sp = server == null ? null : server.m_6846_().m_11259_(m_20148_());
        if (sp != null) sp.m_6915_();
        super.m_6915_();
        Minecraft.m_91087_().m_91152_(null);
    }
}
