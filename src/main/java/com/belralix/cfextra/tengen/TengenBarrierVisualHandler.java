/*
 * Once every twenty server ticks, draws a ring of particles along the edge of each barrier for
 * every player standing inside it. The ring sits one block above the barrier centre, at the radius
 * measured horizontally.
 */
package com.belralix.cfextra.tengen;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class TengenBarrierVisualHandler {


    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Skipping the END phase means the work runs once per tick, at its start.
        if (event.phase == TickEvent.Phase.END) return;
        if (event.getServer().m_129921_() % 20 != 0) return;

        for (TengenBarrierZone zone : TengenZoneManager.getZones()) {
            Vec3 center = new Vec3(zone.getCenter().m_123341_(), zone.getCenter().m_123342_(), zone.getCenter().m_123343_());
            int r = zone.getRadius();
            for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
                if (zone.isInside(player.m_9236_(), player.m_20183_()) && player.m_9236_() instanceof ServerLevel level) {
                    // ring of 36 particles along the barrier edge
                    for (int i = 0; i < 36; i++) {
                        // 36 steps of 10 degrees close the circle; i = 9 gives π/2, which puts the
                        // point at centre x and centre z + r.
                        double ang = 2 * Math.PI * i / 36;
                        double x = center.f_82479_ + r * Math.cos(ang);
                        double z = center.f_82481_ + r * Math.sin(ang);
                        level.m_8767_(ParticleTypes.f_123809_, x, center.f_82480_ + 1, z, 1, 0, 1, 0, 0);
                    }
                }
            }
        }
    }
}
