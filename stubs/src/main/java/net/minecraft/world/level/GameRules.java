// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.GameRules: only the members cfextra calls.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    /**
     * Vanilla throws on registering a name twice; this stub keeps the later type.
     */
    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        TYPES.put(key, type);
        return key;
    }

    // stand-in internal: every registered key, for /gamerule
    public static Map<Key<?>, Type<?>> keysStandIn() {
        return TYPES;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        // Vanilla creates all rules up front; here each rule is made from its default on first
        // read.
        return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).factory.get());
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    public int m_46215_(Key<IntegerValue> key) {
        return m_46170_(key).m_46288_();
    }

    /**
     * Vanilla keys compare equal by name; these compare by identity.
     */
    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        public Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        public String m_46328_() {
            return id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static class Type<T extends Value<T>> {
        final Supplier<T> factory;

        Type(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public abstract static class Value<T extends Value<T>> {
        // stand-in internal: /gamerule sets a rule from its text
        public abstract void setFromStandIn(String text, MinecraftServer server);

        public abstract String m_5831_();
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        public static Type<BooleanValue> m_46250_(boolean def) {
            return new Type<>(() -> new BooleanValue(def));
        }

        public boolean m_46223_() {
            return value;
        }

        public void m_46246_(boolean v, MinecraftServer server) {
            // Vanilla also fires the rule's change callback; here only the value is stored.
            value = v;
        }

        public void setFromStandIn(String text, MinecraftServer server) {
            m_46246_(Boolean.parseBoolean(text), server);
        }

        public String m_5831_() {
            return Boolean.toString(value);
        }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        public IntegerValue(int value) {
            this.value = value;
        }

        public int m_46288_() {
            return value;
        }

        public void m_151489_(int v, MinecraftServer server) {
            value = v;
        }

        public void setFromStandIn(String text, MinecraftServer server) {
            m_151489_(Integer.parseInt(text), server);
        }

        public String m_5831_() {
            return Integer.toString(value);
        }
    }

    public enum Category {
        PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC
    }
}
