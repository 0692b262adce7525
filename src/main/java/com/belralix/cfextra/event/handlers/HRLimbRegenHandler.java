/*
 * On each END-phase player tick where m_9236_().f_46443_ is false, counts how long a Heavenly
 * Restriction player with the cfextra:limb_loss effect has stayed in place. Once the count reaches
 * the configured threshold, the effect is removed. The count and the last x and z position live in
 * the player's persistent data and are the only state. Moving zeroes the count; losing the effect
 * clears it; the arm-sacrifice flag keeps it at 0.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Handles limb regrowth for Heavenly Restriction.
 * When a player is afflicted with limb loss, remaining still for the configured
 * time will regrow the limb.
 * Players with 'Arm Sacrifice' trait (cfextra_trait_arm_sacrifice) cannot regrow limbs.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class HRLimbRegenHandler {

    /**
     * Counts consecutive qualifying ticks. It is removed when the effect is absent or after
     * regrowth, and set to 0 on movement or while the arm-sacrifice flag is set.
     */
    private static final String TIMER_TAG = "cfextra_hr_limb_regen_timer";
    /**
     * Holds the position from the last tick that got past every early return. Y is not tracked, so
     * purely vertical motion counts as still.
     */
    private static final String LAST_X_TAG = "cfextra_hr_limb_regen_last_x";
    private static final String LAST_Z_TAG = "cfextra_hr_limb_regen_last_z";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!CFExtraConfig.HR_LIMB_REGEN_ENABLED.get()) return;

        // Check technique
        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A case-sensitive substring match, unlike the lower-cased check in HRDomainBreakHandler.
        if (vars == null || !vars.Technique.contains("Heavenly Restriction")) return;

        // Check for limb loss effect
        MobEffect limbLoss = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cfextra", "limb_loss"));
        // An effect that fails to resolve is treated like an absent one and clears the timer.
        if (limbLoss == null || !player.m_21023_(limbLoss)) {
            player.getPersistentData().m_128473_(TIMER_TAG);
            return;
        }

        // Skip if player has 'Arm Sacrifice' trait
        if (player.getPersistentData().m_128471_("cfextra_trait_arm_sacrifice")) {
            // The count is zeroed on every tick, so regrowth never starts while the flag is true.
            player.getPersistentData().m_128405_(TIMER_TAG, 0);
            return;
        }

        double currentX = player.m_20185_();
        double currentZ = player.m_20189_();
        // The early returns skip the position update at the end, so these values may predate the
        // effect. The first comparison after that can then count as movement and reset the timer.
        double lastX = player.getPersistentData().m_128459_(LAST_X_TAG);
        double lastZ = player.getPersistentData().m_128459_(LAST_Z_TAG);

        // Check if standing still
        boolean isStill = Math.abs(currentX - lastX) < 0.1D && Math.abs(currentZ - lastZ) < 0.1D;

        // Both axes must differ by under 0.1: a 0.05 drift on x keeps counting, while 0.1 resets.
        if (isStill) {
            int timer = player.getPersistentData().m_128451_(TIMER_TAG) + 1;
            player.getPersistentData().m_128405_(TIMER_TAG, timer);
            
            // With a threshold of 100, regrowth happens on the 100th consecutive still tick.
            if (timer >= CFExtraConfig.HR_LIMB_REGEN_STILL_TIME.get()) {
                player.m_21195_(limbLoss);
                player.getPersistentData().m_128473_(TIMER_TAG);
                player.m_5661_(Component.m_237113_("§aYour limb regrows through sheer physical endurance!"), true);
            }
        } else {
            // Reset timer if moved
            player.getPersistentData().m_128405_(TIMER_TAG, 0);
        }

        // Update coordinate cache
        player.getPersistentData().m_128347_(LAST_X_TAG, currentX);
        player.getPersistentData().m_128347_(LAST_Z_TAG, currentZ);
    }
}
