/*
 * Adds one extra loot pool holding the FBE scroll item to each loot table whose identifier
 * contains both "ruined_house" and "chest", as that table is loaded through the Forge event bus.
 */
package com.belralix.cfextra.init;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class ModLootHandler {
    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // The full identifier, namespace included, is matched below.
        String tableName = event.getName().toString();

        // Plain substring checks, so a table such as "somemod:chests/ruined_house_big" matches
        // because "chests" contains "chest".
        if (tableName.contains("ruined_house") && tableName.contains("chest")) {
            LootPool fbePool = LootPool.m_79043_()
                .name("cfextra_fbe_scroll")
                .m_165133_(ConstantValue.m_165692_(1.0f))
                .m_79076_(LootItem.m_79579_(ModItems.FBE_SCROLL.get()).m_79707_(1))
                .m_79082_();

            // Runs on each matching load.
            event.getTable().addPool(fbePool);
        }
    }
}
