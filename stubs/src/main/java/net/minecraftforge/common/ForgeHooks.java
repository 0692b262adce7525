// Stand-in for Forge 47 net.minecraftforge.common.ForgeHooks: only the hooks the stand-in's game calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.event.LootTableLoadEvent;

public class ForgeHooks {
    // A loot table as the server loads it: mods may add pools; a cancel leaves the table empty (null).
    public static LootTable loadLootTable(ResourceLocation name, LootTable table) {
        LootTableLoadEvent event = new LootTableLoadEvent(name, table);
        return MinecraftForge.EVENT_BUS.post(event) ? null : event.getTable();
    }
}
