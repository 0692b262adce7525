// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.StringTag: only the members cfextra calls.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag m_129297_(String value) {
        // A null string is kept here; the game's StringTag rejects it with NullPointerException.
        return new StringTag(value);
    }

    public byte m_7060_() { return TAG_STRING; }
    public StringTag m_6426_() { return this; }
    public String m_7916_() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag t && t.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
