/*
 * Keeps Domain Protection tied to the cursedfate own-domain effect on each server player tick end.
 * While the player has the own-domain effect, MS Scars is removed and Domain Protection is topped
 * up. Once the own-domain effect is gone, Domain Protection is removed.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.init.ModMobEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class DomainProtectionHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;
        if (event.player.m_9236_().f_46443_)
            return;

        if (!(event.player instanceof ServerPlayer player))
            return;

        // Check if inside own domain
        MobEffect ownDomain = ForgeRegistries.MOB_EFFECTS
                .getValue(new ResourceLocation("cursedfate", "domain_expansion_own_domain"));
        boolean insideOwnDomain = ownDomain != null && player.m_21023_(ownDomain);

        if (insideOwnDomain) {
            // Remove MS Scars
            player.m_21195_(ModMobEffects.MS_SCARS.get());

            // Keep domain protection applied, refreshing it before it runs out
            MobEffectInstance current = player.m_21124_(ModMobEffects.DOMAIN_PROTECTION.get());
            // Refreshes only when the effect is missing or has under 60 ticks left. A 200-tick
            // application drops to 59 after 141 ticks, so it is reapplied about every 141 ticks
            // instead of every tick.
            if (current == null || current.m_19557_() < 60) {
                // Not ambient, with no particles and no icon, so the protection stays invisible to
                // the player.
                player.m_7292_(new MobEffectInstance(ModMobEffects.DOMAIN_PROTECTION.get(),
                        200, 0, false, false, false));
            }
        } else {
            // Remove domain protection when outside own domain
            player.m_21195_(ModMobEffects.DOMAIN_PROTECTION.get());
        }
    }
}
