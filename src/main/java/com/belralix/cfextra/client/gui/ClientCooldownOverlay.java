/*
 * Tracks ability cooldowns on the client and lists the running ones near the top-left of the HUD.
 * startCooldown stores, per key, the level's m_46467_() value plus cooldownTicks. onRenderOverlay
 * compares each stored end value with the current one and draws a "Name: Ns" line for each
 * cooldown still running, stacked 10 pixels apart.
 */
package com.belralix.cfextra.client.gui;

import com.belralix.cfextra.config.CFExtraConfig;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class ClientCooldownOverlay {

    // Basit bir harita: AbilityKey -> BitişZamanı
    private static final Map<String, Long> lastActivations = new HashMap<>();

    public static void startCooldown(String abilityKey, int cooldownTicks) {
        // Without f_91073_ no end value can be computed, so the call is dropped.
        if (Minecraft.m_91087_().f_91073_ == null)
            return;

        // Şu anki zaman + cooldown süresi = bitiş zamanı
        long endTime = Minecraft.m_91087_().f_91073_.m_46467_() + cooldownTicks;
        lastActivations.put(abilityKey, endTime);
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (!CFExtraConfig.COOLDOWN_GUI_ENABLED.get())
            return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null)
            return;

        long now = mc.f_91073_.m_46467_();
        int x = 10;
        int y = 10;

        for (Map.Entry<String, Long> entry : lastActivations.entrySet()) {
            String key = entry.getKey();
            long endTime = entry.getValue();

            long remaining = endTime - now;
            if (remaining <= 0)
                continue; // Cooldown bitmiş

            // Saniye hesabı (1 saniye = 20 tick)
            int seconds = (int) (remaining / 20);

            // Formatlı isim (örn: atomic_palm -> Atomic Palm)
            String displayName = formatKey(key);

            String text = displayName + ": " + seconds + "s";

            // HUD üzerine yaz
            event.getGuiGraphics().m_280488_(mc.f_91062_, text, x, y, 0xFFFFFF);
            y += 10; // Aşağı kaydır
        }
    }

    /**
     * "atomic_palm" splits into atomic and palm and becomes "Atomic Palm". Empty parts from "__"
     * or a leading "_" are skipped, and trim removes the final space.
     */
    private static String formatKey(String key) {
        // atomic_palm -> Atomic Palm
        // Basitçe split ve capitalize
        String[] words = key.split("_");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (w.isEmpty())
                continue;
            sb.append(Character.toUpperCase(w.charAt(0)));
            if (w.length() > 1)
                sb.append(w.substring(1));
            sb.append(" ");
        }
        return sb.toString().trim();
    }
}
