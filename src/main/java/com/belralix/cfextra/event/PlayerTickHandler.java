/*
 * Runs once per server player tick, and always calls TengenZoneManager.tickPlayer first. It then
 * times out the Mass Punches state. While the flag tag is set, the first tick seen records a start
 * time in persistent data. Once 200 ticks have passed since then, it clears the flag, removes the
 * start key and strips MobEffects.f_19600_ and f_19596_.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.tengen.TengenZoneManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class PlayerTickHandler {
    private static final String MASS_PUNCHES_TAG = "cfextra_mass_punches";
    private static final String MASS_PUNCHES_START_TAG = "cfextra_mass_punches_start";
    private static final int MASS_PUNCHES_DURATION_TICKS = 200; // 10 секунд

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Tengen barriers push out non-members
        TengenZoneManager.tickPlayer(player);
        // Mass Punches
        if (player.getPersistentData().m_128471_(MASS_PUNCHES_TAG)) {
            long start = player.getPersistentData().m_128454_(MASS_PUNCHES_START_TAG);
            // A stored 0 means no start yet, so the timer begins on the first tick seen here.
            // Recorded at 5000, the state ends at 5200.
            if (start == 0) {
                player.getPersistentData().m_128356_(MASS_PUNCHES_START_TAG, player.m_9236_().m_46467_());
            } else if (player.m_9236_().m_46467_() - start >= MASS_PUNCHES_DURATION_TICKS) {
                player.getPersistentData().m_128379_(MASS_PUNCHES_TAG, false);
                // Removing the key makes it read 0 again, so the next activation records a fresh
                // start.
                player.getPersistentData().m_128473_(MASS_PUNCHES_START_TAG);
                // Снимаем эффекты Mass Punches
                player.m_21195_(MobEffects.f_19600_);
                player.m_21195_(MobEffects.f_19596_);
            }
        }
    }

}
