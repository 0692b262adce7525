// Stand-in for Minecraft 1.20.1 net.minecraft.util.Mth: only the members cfextra calls.
package net.minecraft.util;

public class Mth {
    public static final float f_13994_ = (float) (Math.PI / 180);

    public static float m_14031_(float a) {
        return (float) Math.sin(a);
    }

    public static float m_14089_(float a) {
        return (float) Math.cos(a);
    }

    public static float m_14116_(float f) {
        return (float) Math.sqrt(f);
    }

    public static int m_14107_(double d) {
        int i = (int) d;
        return d < i ? i - 1 : i;
    }

    public static int m_14143_(float f) {
        return m_14107_(f);
    }

    public static int m_14045_(int v, int lo, int hi) {
        return Math.min(Math.max(v, lo), hi);
    }

    public static float m_14036_(float v, float lo, float hi) {
        return Math.min(Math.max(v, lo), hi);
    }

    public static double m_14008_(double v, double lo, double hi) {
        return Math.min(Math.max(v, lo), hi);
    }

    public static float m_14179_(float t, float a, float b) {
        return a + t * (b - a);
    }

    public static double m_14139_(double t, double a, double b) {
        return a + t * (b - a);
    }
}
