/*
 * Applies cursedfate:burnout once, on the first server tick after a player's manifestation effect
 * is gone. A per-player flag in memory is set on every tick the effect is present. The first tick
 * that finds the effect missing while the flag is set applies burnout and clears the flag, so
 * later ticks do nothing until the effect returns.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModMobEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class RikaFullManifestationTickHandler {

    /**
     * Holds only true entries, keyed by player UUID; each entry is removed when burnout is
     * applied, and the map lives only in memory.
     */
    private static final Map<UUID, Boolean> hadEffect = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases, and keeping only END stops the check
        // from running twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        boolean hasEffect = player.m_21023_(ModMobEffects.RIKA_FULL_MANIFESTATION.get());
        UUID uuid = player.m_20148_();

        // Apply burnout once, on the tick the manifestation effect ends
        if (!hasEffect && hadEffect.getOrDefault(uuid, false)) {
            MobEffect burnout = ForgeRegistries.MOB_EFFECTS
                    .getValue(new ResourceLocation("cursedfate", "burnout"));
            // If burnout is not registered, none is applied, but the flag is still cleared below
            // so the lookup is not repeated every tick.
            if (burnout != null) {
                int durationSec = CFExtraConfig.RIKA_FULL_MANIFESTATION_BURNOUT_DURATION_SECONDS.get();
                // Seconds become ticks at 20 per second; unlike the manifestation effect, its
                // particles are visible.
                player.m_7292_(new MobEffectInstance(burnout, durationSec * 20, 0, false, true, true));
                player.m_5661_(Component.m_237113_("§cRika's manifestation fades! You suffer from Burnout."), true);
            }
            hadEffect.remove(uuid);
        } else if (hasEffect) {
            hadEffect.put(uuid, true);
        }
    }
}
