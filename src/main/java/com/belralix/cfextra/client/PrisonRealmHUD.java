/*
 * Draws a red "Imprisoned" countdown in seconds, centred near the top of the screen and layered
 * above the chat overlay, while a stored end tick lies in the future. The static end tick is the
 * only state shared between updateEndTime and the overlay. A value of 0 hides the overlay, and the
 * overlay resets the value to 0 itself once the clock passes it.
 */
package com.belralix.cfextra.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class PrisonRealmHUD {
    /**
     * Absolute world tick at which the countdown ends, not a duration; 0 means nothing is shown.
     */
    private static long clientEndTime = 0;

    /**
     * Expects a tick on the same clock the overlay reads; passing 0 hides the countdown at once.
     */
    public static void updateEndTime(long endTime) {
        clientEndTime = endTime;
    }

    @SubscribeEvent
    public static void registerOverlay(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.CHAT_PANEL.id(), "prison_realm_hud",
                (gui, guiGraphics, partialTick, width, height) -> {
                    // The registered lambda runs on every frame, so these early returns keep it
                    // cheap when idle.
                    if (clientEndTime == 0) return;
                    Minecraft mc = Minecraft.m_91087_();
                    // Before a world is joined there is no clock to compare against.
                    if (mc.f_91074_ == null || mc.f_91073_ == null) return;

                    long now = mc.f_91073_.m_46467_();
                    long remaining = clientEndTime - now;
                    // Clearing here keeps an expired end tick from being re-tested on every later
                    // frame.
                    if (remaining <= 0) {
                        clientEndTime = 0;
                        return;
                    }

                    // Game time runs at 20 ticks per second
                    int seconds = (int) (remaining / 20);
                    // Integer division truncates: 59 ticks remaining shows "2s", and the final 19
                    // ticks show "0s".
                    String text = "§cImprisoned: " + seconds + "s";
                    // Subtracts half the text width from the screen midpoint so the string is
                    // centred; y stays fixed at 5.
                    int x = width / 2 - mc.f_91062_.m_92895_(text) / 2;
                    int y = 5;
                    guiGraphics.m_280430_(mc.f_91062_, Component.m_237113_(text), x, y, 0xFFFFFF);
                });
    }
}
