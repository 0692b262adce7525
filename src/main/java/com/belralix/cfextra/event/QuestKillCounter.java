/*
 * On each death whose m_7639_() source is a ServerPlayer, bumps quest counters in that player's
 * persistent data. The killed entity type's m_20675_() key picks which counters. A zombie advances
 * two counters; skeletons, blazes and wither skeletons advance one each. The counts only grow
 * here, and the numbers in the key names are not checked against them.
 */
package com.belralix.cfextra.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class QuestKillCounter {
    @SubscribeEvent
    public static void onEntityKilled(LivingDeathEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            Entity killed = event.getEntity();
            // Keys are matched exactly, so a husk, with key entity.minecraft.husk, or any modded
            // mob falls to default and counts for nothing.
            switch (killed.m_6095_().m_20675_()) {
                case "entity.minecraft.zombie" -> {
                    // Each counter is read, incremented by one and written back under the same
                    // key.
                    player.getPersistentData().m_128405_("cfextra_quest_kill_zombies_5", player.getPersistentData().m_128451_("cfextra_quest_kill_zombies_5") + 1);
                    // The 5-kill and 10-kill zombie counters advance together, so both hold the
                    // same total unless changed elsewhere.
                    player.getPersistentData().m_128405_("cfextra_quest_kill_zombies_10", player.getPersistentData().m_128451_("cfextra_quest_kill_zombies_10") + 1);
                }
                case "entity.minecraft.skeleton" -> player.getPersistentData().m_128405_("cfextra_quest_kill_skeletons_10", player.getPersistentData().m_128451_("cfextra_quest_kill_skeletons_10") + 1);
                case "entity.minecraft.blaze" -> player.getPersistentData().m_128405_("cfextra_quest_kill_blazes_5", player.getPersistentData().m_128451_("cfextra_quest_kill_blazes_5") + 1);
                case "entity.minecraft.wither_skeleton" -> player.getPersistentData().m_128405_("cfextra_quest_kill_wither_skeleton_3", player.getPersistentData().m_128451_("cfextra_quest_kill_wither_skeleton_3") + 1);
                // Every other entity type is ignored.
                default -> {
                }
            }
        }
    }
}
