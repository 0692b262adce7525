// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Component: only the members cfextra calls.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import net.minecraft.util.FormattedCharSequence;
import java.util.List;

public interface Component extends Message {
    String getString();

    Style m_7383_();

    List<Component> m_7360_();

    MutableComponent m_6881_();

    /**
     * All text takes this component's own style; Minecraft keeps each sibling's style.
     */
    default FormattedCharSequence m_7532_() {
        return FormattedCharSequence.m_13714_(getString(), m_7383_());
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }
}
