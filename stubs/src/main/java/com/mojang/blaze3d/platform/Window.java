// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.platform.Window: only the members cfextra calls (a fixed 427x240 GUI).
package com.mojang.blaze3d.platform;

public final class Window {
    public int m_85445_() {
        return 427;
    }

    public int m_85446_() {
        return 240;
    }
}
