/*
 * Adds a one-roll pool with a single Broken Shard entry to the vanilla ancient city chest table
 * when it loads, so each chest generated from that table gains one shard.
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
public class BrokenShardLoot {

    private static final ResourceLocation ANCIENT_CITY_CHEST =
            new ResourceLocation("minecraft", "chests/ancient_city");

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        if (event.getName().equals(ANCIENT_CITY_CHEST)) {
            // The builder order does not matter: the entry and the roll count are set before
            // m_79082_ builds the pool.
            LootPool pool = LootPool.m_79043_()
                    .m_79076_(LootItem.m_79579_(ModItems.BROKEN_SHARD.get()))
                    .m_165133_(ConstantValue.m_165692_(1.0F))
                    .m_79082_();
            // Independent of the rope pool from BlackRopeLootHandler, so an ancient city chest
            // gains one item from each added pool.
            event.getTable().addPool(pool);
        }
    }
}
