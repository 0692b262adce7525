// Stand-in for Minecraft 1.20.1 net.minecraft.client.KeyMapping: only the members cfextra calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.key = type.m_84895_(keyCode);
        ALL.add(this);
    }

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping m : ALL) if (m.key.equals(key)) ++m.clickCount;
    }

    /**
     * Empty body in this stub, whereas real Minecraft marks the key's mapping as held, so held
     * state is never tracked here.
     */
    public static void m_90837_(InputConstants.Key key, boolean down) {
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }
}
