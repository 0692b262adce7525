/*
 * Stops one effect from being applied to a player who wears Gojo glasses in the head slot, when
 * the config option is on. It runs only on the server and leaves effects that are already active
 * alone.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.item.GojoGlassesItem;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class GojoGlassesNightVisionHandler {

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        // The effect is matched by object identity against a single registered effect.
        if (event.getEffectInstance().m_19544_() != MobEffects.f_19611_) return;

        if (event.getEntity() instanceof Player player) {
            if (!CFExtraConfig.GOJO_GLASSES_DISABLE_NIGHT_VISION.get()) return;

            if (player.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof GojoGlassesItem) {
                // DENY refuses this application only; other entities and non-matching headgear are
                // unaffected.
                event.setResult(Event.Result.DENY);
            }
        }
    }
}
