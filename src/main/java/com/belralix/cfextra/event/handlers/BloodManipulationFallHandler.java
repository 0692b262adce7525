/*
 * Cancels the fall event for a server player and sets f_19789_ to 0 while the level's game time is
 * before the tick stored under cfextra_blood_ability_expire in the player's persistent data. A
 * stored value of 0 or less counts as no active window.
 */
package com.belralix.cfextra.event.handlers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="cfextra")
public class BloodManipulationFallHandler {

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        long expire = player.getPersistentData().m_128454_("cfextra_blood_ability_expire");
        if (expire > 0 && player.m_9236_().m_46467_() < expire) {
            event.setCanceled(true);
            player.f_19789_ = 0;
        }
    }
}
