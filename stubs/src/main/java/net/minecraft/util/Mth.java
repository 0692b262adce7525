// Stand-in for Minecraft 1.20.1 net.minecraft.util.Mth: only the members cfextra calls.
package net.minecraft.util;

public class Mth {
    public static float m_14031_(float a) {
        return (float) Math.sin(a);
    }

    public static float m_14089_(float a) {
        return (float) Math.cos(a);
    }

    public static int m_14107_(double d) {
        int i = (int) d;
        return d < i ? i - 1 : i;
    }
}
