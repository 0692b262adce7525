/*
 * At the end of each server-side player tick, removes the mod's Brain Damage effect from any
 * player whose Cursed Fate RCT flag is true, and tells them. The check repeats every tick, so an
 * RCT player who gets the effect again loses it on the next tick.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModMobEffects;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class BrainDamageHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (player.m_21023_(ModMobEffects.BRAIN_DAMAGE.get())) {
            CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            
            // A missing capability counts as no RCT, so the effect stays.
            if (vars != null && vars.RCT) {
                player.m_21195_(ModMobEffects.BRAIN_DAMAGE.get());
                player.m_5661_(Component.m_237113_("§aYour brain recovers using RCT!"), true);
            }
        }
    }
}
