package com.belralix.cfextra.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class ClientTimerHandler {

    private static int remainingSeconds = 0;
    private static int lastUpdateTick = 0; // player tick count at the last one-second step

    /** Sets the remaining seconds and restarts the one-second count from the current player tick. */
    public static void setRemainingSeconds(int seconds) {
        remainingSeconds = seconds;
        // If mc.f_91074_ is null, the previous lastUpdateTick stays, so the first one-second step
        // may come sooner than 20 ticks after this call.
        if (Minecraft.m_91087_().f_91074_ != null) {
            lastUpdateTick = Minecraft.m_91087_().f_91074_.f_19797_;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts only in the END phase, so each client tick is counted once.
        if (event.phase != TickEvent.Phase.END) return;
        // Zero or a negative value set through setRemainingSeconds means there is nothing left to
        // count down.
        if (remainingSeconds <= 0) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // A new player entity (respawn or dimension change) restarts its tick count from zero.
        if (mc.f_91074_.f_19797_ < lastUpdateTick) {
            lastUpdateTick = mc.f_91074_.f_19797_;
        }

        // Count down one second every 20 player ticks
        if (mc.f_91074_.f_19797_ - lastUpdateTick >= 20) {
            // Resets to the current count instead of adding 20, so lateness is not carried over.
            // For example, with a gap of 25 the next step needs 20 more ticks. If the count drops
            // below lastUpdateTick, counting restarts from the new player's current tick.
            remainingSeconds--;
            lastUpdateTick = mc.f_91074_.f_19797_;
        }
    }
}
