package com.belralix.cfextra.event.handlers;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handler para el Infinity No-Cost (Infinity sin consumo de CE)
 * Se apaga si la CE baja de MIN_ENERGY o si el jugador pierde los Six Eyes
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class InfinityNoCostTickHandler {
    private static final String TAG = "cfextra_perma_infinity_nocost";
    private static final double MIN_ENERGY = 10.0;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs in the END phase, while InfinityTickHandler uses START.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        boolean active = player.getPersistentData().m_128471_(TAG);
        if (!active) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        // A player without the technique keeps the tag set; it is neither cleared nor acted on
        // until the technique matches again.
        if (!isLimitless(vars.Technique)) return;

        // Si la CE baja de MIN_ENERGY, se apaga y notifica.
        if (vars.CursedEnegry < MIN_ENERGY) {
            // The tag is cleared first, so the message goes out once: the next tick returns at the
            // tag check.
            player.getPersistentData().m_128379_(TAG, false);
            vars.InfinityToggled = false;
            vars.syncPlayerVariables(player);
            player.m_5661_(Component.m_237113_("§cInfinity (No Cost) deactivated due to lack of CE!"), true);
            return;
        }

        // MANTENER ACTIVO cada tick: setear variable individual y particle
        if (vars.SixEyes && isLimitless(vars.Technique)) {
            // Forced on every tick, so clearing InfinityToggled elsewhere lasts at most one tick
            // while the tag stays set.
            vars.InfinityToggled = true;
            vars.EvoInfinity = false;
            vars.syncPlayerVariables(player);
            // Every 5th tick, which is four times a second at 20 ticks per second.
            if (player.f_19797_ % 5 == 0) {
                player.m_284548_().m_8767_(
                    ParticleTypes.f_123810_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    1, 0.3, 0.5, 0.3, 0.0
                );
            }
        } else {
            // Si ya no tiene six eyes, desactiva
            player.getPersistentData().m_128379_(TAG, false);
            // Unlike the energy path, this one sends no message.
            vars.InfinityToggled = false;
            vars.syncPlayerVariables(player);
        }
    }

    private static boolean isLimitless(String technique) {
        // Also accepts the exact spelling "Limitless", which the other handlers reject.
        return technique != null && (technique.contains("LimitLess") || technique.equals("Limitless"));
    }
}
