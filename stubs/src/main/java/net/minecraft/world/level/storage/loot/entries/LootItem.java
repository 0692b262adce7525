// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.entries.LootItem: only the members cfextra calls.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    private final int weight;

    LootItem(Item item, int weight) {
        this.item = item;
        this.weight = weight;
    }

    public static ItemBuilder m_79579_(ItemLike item) {
        // For a stub Block this gives a null item, since its m_5456_ returns null.
        return new ItemBuilder(item.m_5456_());
    }

    @Override
    public int weightStandIn() {
        return weight;
    }

    // one item: the stand-in's loot has no count functions
    @Override
    public String stackStandIn() {
        return "1 " + ForgeRegistries.ITEMS.getKey(item);
    }

    public static class ItemBuilder extends LootPoolEntryContainer.Builder<ItemBuilder> {
        private final Item item;
        private int weight = 1;

        ItemBuilder(Item item) {
            this.item = item;
        }

        public ItemBuilder m_79707_(int weight) {
            this.weight = weight;
            return this;
        }

        public LootItem m_7512_() {
            return new LootItem(item, weight);
        }
    }
}
