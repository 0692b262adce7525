// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.TextColor: only the members cfextra calls.
package net.minecraft.network.chat;

public final class TextColor {
    private final int rgb;

    private TextColor(int rgb) {
        this.rgb = rgb;
    }

    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb);
    }

    public int m_131265_() {
        return rgb;
    }
}
