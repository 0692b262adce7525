// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: only the members cfextra calls.
package net.minecraft.world.level.storage.loot.entries;

public abstract class LootPoolEntryContainer {
    // stand-in internal: the entry's weight in its pool, and the stack it gives
    public abstract int weightStandIn();

    public abstract String stackStandIn();

    public abstract static class Builder<T extends Builder<T>> {
        public abstract LootPoolEntryContainer m_7512_();
    }
}
