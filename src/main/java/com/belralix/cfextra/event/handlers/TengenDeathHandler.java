package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.tengen.TengenZoneManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Removes all Tengen zones owned by a player when they die.
 * Creative players and operators keep their zones.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class TengenDeathHandler {

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // A player matching either check keeps everything. For anyone else, every zone keyed to
        // their UUID is removed, not only zones near where they died.
        if (player.m_7500_() || player.m_20310_(2)) return;
        TengenZoneManager.removeAllZonesOfOwner(player.m_20148_());
    }
}
