// Stand-in for Minecraft 1.20.1 net.minecraft.util.FormattedCharSink: receives the characters of a sequence.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean m_6411_(int index, Style style, int codePoint);
}
