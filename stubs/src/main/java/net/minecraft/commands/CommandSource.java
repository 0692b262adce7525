// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSource: only the members cfextra calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    CommandSource f_80164_ = new CommandSource() {
        public void m_213846_(Component message) {
        }

        public boolean m_6999_() { return false; }
        public boolean m_7028_() { return false; }
        public boolean m_6102_() { return false; }
    };

    void m_213846_(Component message);

    /**
     * These three default to true here; in Minecraft they are abstract.
     */
    default boolean m_6999_() { return true; }

    default boolean m_7028_() { return true; }

    default boolean m_6102_() { return true; }
}
