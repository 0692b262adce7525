// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Font: only the members cfextra calls (each glyph 6 pixels wide).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int m_92895_(String text) {
        // Every character counts as 6 pixels once two-character § codes are dropped; the real Font
        // measures each glyph's own width.
        return text.replaceAll("\u00a7.", "").length() * 6;
    }

    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && m_92895_(next) > maxWidth) {
                    lines.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
                    next = word;
                }
                line = next;
            }
            lines.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
        }
        return lines;
    }

    // Stand-in: the characters of a sequence as plain text.
    public static String text(FormattedCharSequence seq) {
        StringBuilder sb = new StringBuilder();
        seq.m_13731_((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
        return sb.toString();
    }
}
