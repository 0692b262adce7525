// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.GuiGraphics: only the members cfextra calls; text drawn is printed as "[draw] <text>", an image as "[draw] image <texture>".
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import standin.StandInServer;

public class GuiGraphics {
    private int draw(Font font, String text, int x) {
        String plain = text.replaceAll("\u00a7.", "");
        // Nothing is rendered here: colour, y and shadow are ignored, and only non-empty text
        // without § codes is printed.
        if (!plain.isEmpty()) StandInServer.print("[draw] " + plain);
        return x + font.m_92895_(text);
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return draw(font, text, x);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return draw(font, text.getString(), x);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return draw(font, text.getString(), x);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        return draw(font, Font.text(text), x);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        draw(font, text.getString(), x);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (Component line : lines) draw(font, line.getString(), x);
    }

    /**
     * Empty here; the real method fills the rectangle with a vertical gradient.
     */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
    }

    // An image drawn is printed as "[draw] image <texture>".
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        StandInServer.print("[draw] image " + texture);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int texWidth, int texHeight) {
        StandInServer.print("[draw] image " + texture);
    }
}
