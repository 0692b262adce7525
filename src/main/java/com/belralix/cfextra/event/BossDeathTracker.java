/*
 * Marks a server player in persistent data when a Wither dies and that player is the entity the
 * death source names as responsible.
 */
package com.belralix.cfextra.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class BossDeathTracker {

    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof WitherBoss) {
            // Uses the source's responsible entity, so kills made through a projectile the player
            // owns also count.
            if (event.getSource().m_7639_() instanceof ServerPlayer player) {
                // The flag is only ever set to true here; this handler never resets it.
                player.getPersistentData().m_128379_("cfextra_killed_wither", true);
            }
        }
    }
}
