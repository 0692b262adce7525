/*
 * Appends an extra loot pool to the abandoned mineshaft chest table when that table loads, with
 * the seal teleport scroll as its only entry. The table's own pools are kept, so the scroll is
 * added on top of the usual loot.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.init.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SealTeleportLootHandler {

    private static final ResourceLocation ABANDONED_MINESHAFT =
        new ResourceLocation("minecraft", "chests/abandoned_mineshaft");

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // This event fires for every loot table that loads, so the name check keeps the pool out
        // of all other tables.
        if (event.getName().equals(ABANDONED_MINESHAFT)) {
            LootPool pool = LootPool.m_79043_()
                .m_165133_(ConstantValue.m_165692_(1.0f))
                .m_79076_(LootItem.m_79579_((ItemLike) ModItems.SEAL_TELEPORT_SCROLL.get())
                .m_79707_(3))
                .m_79082_();
            event.getTable().addPool(pool);
        }
    }
}
