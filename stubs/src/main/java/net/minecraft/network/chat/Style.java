// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Style: only the members cfextra calls (formatting is not kept).
package net.minecraft.network.chat;

public class Style {
    public static final Style f_131099_ = new Style();

    public Style m_178520_(int rgb) { return this; }
    public Style m_131136_(Boolean bold) { return this; }
}
