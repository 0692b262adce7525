/*
 * Lists the player's active traits near the lower-right corner of the HUD after each overlay
 * render. Each trait is a boolean key in the client player's persistent data, read every frame.
 * Each key that reads true draws a coloured label. Labels stack upward 10 pixels at a time, in the
 * fixed order of the checks below, so the first true trait is always lowest.
 */
package com.belralix.cfextra.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class TraitOverlay {

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // x is fixed, so every label is left-aligned 100 pixels in from m_85445_, whatever its
        // length.
        int x = mc.m_91268_().m_85445_() - 100;
        // The first true trait sits at m_85446_-20 and each later one 10 higher; with three traits
        // set, they land 20, 30 and 40 pixels above the bottom.
        int y = mc.m_91268_().m_85446_() - 20;

        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_rough_energy")) {
            // The § code at the start of each label sets its colour, which is why the same
            // 0xFFFFFF is passed for every trait.
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§cRough Energy", x, y, 0xFFFFFF);
            // Moving y after each drawn label means only true traits use a row, so there are no
            // gaps between them.
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_electric_energy")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§bElectric Energy", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_revealing_one_hand")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§eRevealing One Hand", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_auto_rct")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§aAuto RCT", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_arm_sacrifice")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§7Arm Sacrifice", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_sight_for_power")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§8Sight for Power", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_dense_ce")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§6Dense CE", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_explosive_ce")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§4Explosive CE", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_borned_genius")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§3Borned Genius", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_strengthened_body")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§9Strengthened Body", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_titans_grip")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§6Titan's Grip", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_fist_of_the_destroyer")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§cFist of the Destroyer", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_execution")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§4Execution", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_angel")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§dAngel", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_concentrate")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§eConcentrate", x, y, 0xFFFFFF);
            y -= 10;
        }
        if (mc.f_91074_.getPersistentData().m_128471_("cfextra_trait_special_grade")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§4Special Grade", x, y, 0xFFFFFF);
            y -= 10;
        }
    }
}
