/*
 * Adds an extra loot pool to the vanilla ancient city chest table whenever that table loads. The
 * pool has exactly one roll and a single Ancient Rope entry.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.init.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class BlackRopeLootHandler {

    private static final ResourceLocation ANCIENT_CITY = new ResourceLocation("minecraft", "chests/ancient_city");

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // Every other loot table passes through unchanged.
        if (event.getName().equals(ANCIENT_CITY)) {
            // With the rope as the only entry, its weight of 8 has nothing to compete with, so
            // each roll of this pool yields one rope.
            LootPool pool = LootPool.m_79043_()
                    .m_165133_(ConstantValue.m_165692_(1.0F))
                    .m_79076_(LootItem.m_79579_(ModItems.ANCIENT_ROPE.get())
                            .m_79707_(8))
                    .m_79082_();
            // Added beside the table's existing pools; BrokenShardLoot adds its own pool to the
            // same table.
            event.getTable().addPool(pool);
        }
    }
}
