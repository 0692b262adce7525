/*
 * Keeps the name of whoever marked the local player and registers a HUD overlay above the chat
 * panel that draws a "Marked by" line while that name is set. setMarked is the only writer, and
 * the overlay lambda reads the field on each render.
 */
package com.belralix.cfextra.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class MarkedAllyHUD {

    private static String markedByGojoName = null;

    /**
     * When active is false the name is cleared and the gojoName argument is ignored.
     */
    public static void setMarked(String gojoName, boolean active) {
        if (active) {
            markedByGojoName = gojoName;
        } else {
            markedByGojoName = null;
        }
    }

    @SubscribeEvent
    public static void registerOverlay(RegisterGuiOverlaysEvent event) {
        // Registered under the id "marked_allies", directly above the chat panel layer.
        event.registerAbove(VanillaGuiOverlay.CHAT_PANEL.id(), "marked_allies", (gui, guiGraphics, partialTick, width, height) -> {
            // A null or empty name draws nothing, so clearing the mark hides the line on the next
            // frame.
            if (markedByGojoName == null || markedByGojoName.isEmpty()) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;

            String text = "Marked by " + markedByGojoName;
            Font font = mc.f_91062_;
            int x = 10;
            // The line sits 10 pixels from the left edge and 20 pixels below the vertical middle.
            // For example, a height of 240 gives y = 140.
            int y = height / 2 + 20;
            guiGraphics.m_280430_(font, Component.m_237113_(text), x, y, 0xAA00FF);
        });
    }
}
