/*
 * Adds one extra pool to the vanilla end city treasure loot table as it loads. The pool rolls once
 * and holds only HWB_SCROLL, with weight 2.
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
public class HwbScrollLootHandler {
    private static final ResourceLocation END_CITY_TREASURE = new ResourceLocation("minecraft", "chests/end_city_treasure");

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // Every other table passes through untouched.
        if (!event.getName().equals(END_CITY_TREASURE)) return;
        // Пул: один бросок, скролл с весом 2
        LootPool pool = LootPool.m_79043_()
            .m_165133_(ConstantValue.m_165692_(1.0F))
            .m_79076_(LootItem.m_79579_(ModItems.HWB_SCROLL.get()).m_79707_(2))
            .m_79082_();
        // A single-entry pool picks its entry on each roll, so weight 2 does not matter here and
        // each generated chest gains one scroll.
        event.getTable().addPool(pool);
    }
}
