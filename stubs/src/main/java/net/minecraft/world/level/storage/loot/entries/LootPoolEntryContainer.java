// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: only the members cfextra calls.
package net.minecraft.world.level.storage.loot.entries;

public abstract class LootPoolEntryContainer {
    public abstract static class Builder<T extends Builder<T>> {
        public abstract LootPoolEntryContainer m_7512_();
    }
}
