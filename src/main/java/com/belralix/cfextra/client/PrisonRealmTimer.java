/*
 * Keeps a client-side countdown in whole seconds, draws it centred at the top of the HUD above the
 * chat panel, and plays the cfextra:imprisonment sound while the count is above zero.
 * setRemainingSeconds stores the count, resets the tick base and starts or stops the sound through
 * updateMusic. onClientTick takes one second off for every 20 ticks of mc.f_91074_.f_19797_ and
 * stops the sound when the count reaches zero. The overlay lambda reads the same static count on
 * each frame, so setting it to zero or below hides the text at once.
 */
package com.belralix.cfextra.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Отображает обратный отсчёт для Prison Realm и проигрывает музыку, пока он идёт.
 */
@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class PrisonRealmTimer {

    /**
     * Seconds left; zero or below means inactive, and the tick handler, overlay and updateMusic
     * all treat it that way.
     */
    private static int remainingSeconds = 0;
    /**
     * Value of f_91074_.f_19797_ at the last reset or decrement, or a new player's lower count. It
     * is the base for counting 20-tick steps.
     */
    private static int lastUpdateTick = 0;
    /**
     * The sound instance started by updateMusic, or null when none is playing; checking it for
     * null keeps a second instance from starting while one exists.
     */
    private static SoundInstance currentMusic = null;

    /**
     * If mc.f_91074_ is null the old tick base stays, and onClientTick rebases it later when it
     * sees a lower count. Passing zero or a negative value stops the sound, and a new positive
     * value while the sound plays does not restart it.
     */
    public static void setRemainingSeconds(int seconds) {
        remainingSeconds = seconds;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            lastUpdateTick = mc.f_91074_.f_19797_;
        }
        updateMusic();
    }

    /**
     * If the registry has no entry for the id, nothing plays and currentMusic stays null, so the
     * next call with a positive count tries the lookup again.
     */
    private static void updateMusic() {
        Minecraft mc = Minecraft.m_91087_();
        if (remainingSeconds > 0) {
            if (currentMusic == null) {
                // Используем SoundEvent из ForgeRegistries
                ResourceLocation soundLoc = new ResourceLocation("cfextra", "imprisonment");
                net.minecraft.sounds.SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundLoc);
                if (sound != null) {
                    currentMusic = SimpleSoundInstance.m_119745_(sound);
                    mc.m_91106_().m_120367_(currentMusic);
                }
            }
        } else {
            if (currentMusic != null) {
                mc.m_91106_().m_120399_(currentMusic);
                currentMusic = null;
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The event fires in both phases; without this check the countdown would run twice as
        // fast.
        if (event.phase != TickEvent.Phase.END) return;
        if (remainingSeconds <= 0) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (mc.f_91074_.f_19797_ < lastUpdateTick) {
            // A new player entity restarts its tick count, so the base follows it.
            lastUpdateTick = mc.f_91074_.f_19797_;
        }
        // Example: base 100, count reaches 120, 120 - 100 = 20, so one second is taken off and the
        // base becomes 120. The base is set to the current count rather than to base + 20, so
        // ticks past 20 are not carried over.
        if (mc.f_91074_.f_19797_ - lastUpdateTick >= 20) {
            remainingSeconds--;
            lastUpdateTick = mc.f_91074_.f_19797_;

            // The tick path only stops the sound; it never starts one.
            if (remainingSeconds <= 0) {
                updateMusic();
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Overlay {
        @SubscribeEvent
        public static void registerOverlay(RegisterGuiOverlaysEvent event) {
            // The lambda runs on each frame and returns early, so the registration needs no
            // removal when the timer ends.
            event.registerAbove(VanillaGuiOverlay.CHAT_PANEL.id(), "prison_realm_timer",
                    (gui, guiGraphics, partialTick, width, height) -> {
                        if (remainingSeconds <= 0) return;
                        Minecraft mc = Minecraft.m_91087_();
                        if (mc.f_91074_ == null) return;

                        String text = "§cImprisoned: " + remainingSeconds + "s";
                        // Centres the text using its width from m_92895_, with integer division,
                        // e.g. width 400 and text width 80 give 200 - 40 = 160.
                        int x = width / 2 - mc.f_91062_.m_92895_(text) / 2;
                        int y = 5;
                        guiGraphics.m_280430_(mc.f_91062_, Component.m_237113_(text), x, y, 0xFFFFFF);
                    });
        }
    }
}
