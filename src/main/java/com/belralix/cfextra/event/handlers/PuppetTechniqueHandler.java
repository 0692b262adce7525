/*
 * Grants or removes HEAVENLY_RESTRICTION at login and each time the player's tick count is a
 * multiple of 20, so a change of technique or form shows within about a second.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModMobEffects;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps HEAVENLY_RESTRICTION in step with the technique: it is added while the technique contains
 * "Puppet" outside robot form (InMechamaruForm) and removed otherwise.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class PuppetTechniqueHandler {
    private static final String HAS_HEAVENLY_TAG = "cfextra_has_heavenly";

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        updateHeavenlyEffect(player);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.f_19797_ % 20 !=0) return; //каждые 20 тиков (1 сек)

        updateHeavenlyEffect(player);
    }
    private static void updateHeavenlyEffect(ServerPlayer player) {
        // A player without the capability is left unchanged.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (vars == null) return;

        boolean hasPuppet = vars.Technique != null && vars.Technique.contains("Puppet") && !vars.InMechamaruForm;
        boolean hasEffect = player.m_21023_(ModMobEffects.HEAVENLY_RESTRICTION.get());

        // The effect is added only when absent, so the Integer.MAX_VALUE effect isn't reapplied
        // every second. It is removed only when present.
        if (hasPuppet && !hasEffect) {
            player.m_7292_(new MobEffectInstance(ModMobEffects.HEAVENLY_RESTRICTION.get(), Integer.MAX_VALUE, 0, false, false, true));
        } else if (!hasPuppet && hasEffect) {
            player.m_21195_(ModMobEffects.HEAVENLY_RESTRICTION.get());
        }
    }
}
