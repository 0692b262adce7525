/*
 * Grants a timed Focused state to a server player who damages a living entity while the cursedfate
 * black_flash effect is active, and regenerates cursed energy during that state. The hurt listener
 * writes a boolean flag and an absolute end game-time into the attacker's persistent data, so each
 * further hit while black_flash lasts pushes the end forward. The tick listener reads both keys
 * and deletes them once the game time reaches the end. Until then it adds CE once per second.
 */
package com.belralix.cfextra.event.handlers;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class BlackFlashFocusedHandler {

    private static final String FOCUSED_TAG = "cfextra_focused";
    private static final String FOCUSED_END_TAG = "cfextra_focused_end";
    /**
     * Counted in game-time ticks, so a hit at time 1000 keeps Focused until time 1100.
     */
    private static final int DURATION_TICKS = 100; // 5 seconds
    private static final int REGEN_AMOUNT = 5;

    /**
     * When a player with cursedfate:black_flash hits an entity,
     * apply the Focused state.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker))
            return;

        MobEffect blackFlash = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "black_flash"));
        if (blackFlash == null || !attacker.m_21023_(blackFlash))
            return;

        attacker.getPersistentData().m_128379_(FOCUSED_TAG, true);
        attacker.getPersistentData().m_128356_(FOCUSED_END_TAG, attacker.m_9236_().m_46467_() + DURATION_TICKS);
    }

    /**
     * While Focused is active, regenerate 5 CE every second.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;
        if (event.player.m_9236_().f_46443_)
            return;

        if (!(event.player instanceof ServerPlayer player))
            return;

        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128471_(FOCUSED_TAG))
            return;

        long endTick = persistent.m_128454_(FOCUSED_END_TAG);
        long currentTick = player.m_9236_().m_46467_();

        if (currentTick >= endTick) {
            // Focused expired
            persistent.m_128473_(FOCUSED_TAG);
            persistent.m_128473_(FOCUSED_END_TAG);
            return;
        }

        // Give regen only once per second (every 20 ticks)
        if (player.f_19797_ % 20 == 0) {
            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .orElse(null);
            if (vars == null)
                return;

            if (vars.CursedEnegry < vars.CursedEnegryMax) {
                // Capped at the maximum: at 98 of 100 CE, only 2 is added.
                vars.CursedEnegry = Math.min(vars.CursedEnegryMax, vars.CursedEnegry + REGEN_AMOUNT);
                vars.syncPlayerVariables(player);
            }
        }
    }
}
