/*
 * Draws a 32x32 charge-level icon near the right edge, vertically centred, while the stored level
 * is 1 to 5. setLevel writes a static field, and each overlay render event builds the texture path
 * from it, so a new level shows from the next frame.
 */
package com.belralix.cfextra.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class MassChargeHUD {

    /**
     * A value of 0, or any value outside 1..5, hides the icon.
     */
    private static int currentLevel = 0;

    public static void setLevel(int level) {
        currentLevel = level;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null)
            return;

        // Sadece şarj aktifken (level > 0) göster
        if (currentLevel <= 0 || currentLevel > 5)
            return;

        // Texture isimlerimiz "mass_charge_lvl_1.png" gibi
        ResourceLocation tex = new ResourceLocation("cfextra",
                "textures/gui/mass_charge_lvl_" + currentLevel + ".png");

        // --- GÖRSEL AYARLARI ---
        // Boyut: 32x32 kare.
        int drawWidth = 32;
        int drawHeight = 32;

        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Konum: Sağ tarafın ortası
        int x = screenWidth - drawWidth - 10; // 10 px padding
        // With m_85445_ 480 and m_85446_ 270, x = 480-32-10 = 438 and y = 135-16 = 119.
        int y = (screenHeight / 2) - (drawHeight / 2);

        GuiGraphics gui = event.getGuiGraphics();

        // Eğer resim zaten 32x32 ise direkt bas. (Kasmadan)
        gui.m_280163_(tex, x, y, 0.0F, 0.0F, drawWidth, drawHeight, drawWidth, drawHeight);
    }
}
