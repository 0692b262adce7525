/*
 * Drives the V1 state, which is toggled by a boolean in the player's persistent data. While it is
 * set, the end of each server-side player tick refills cursed energy up to its maximum and
 * reapplies four effects. It also strips the burnout effect, zeroes the current grade and syncs
 * the variables to the client. A separate hurt listener scales damage from any attacker that has
 * the flag set. Both listeners read the same flag, so clearing it ends every part at once.
 */
package com.belralix.cfextra.event.handlers;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Handles the V1 toggle logic in TICK events.
 *
 * When active (persistentData "cfextra_v1_active" = true):
 *  - Restores CE every tick (5 CE/tick base)
 *  - Prevents burnout effect
 *  - Prevents grade from being set
 *  - Multiplies damage dealt by the player
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class V1Handler {

    /**
     * At 20 ticks per second this restores 100 cursed energy per second.
     */
    private static final double CE_REGEN_PER_TICK = 5.0;
    private static final double DAMAGE_MULTIPLIER = 1.5;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase counts; without this the regeneration and resync would run twice per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (!player.getPersistentData().m_128471_("cfextra_v1_active")) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // Restore CE every tick
        double newEnergy = vars.CursedEnegry + CE_REGEN_PER_TICK;
        // The value is capped at the maximum. Example: 98 with a maximum of 100 becomes 103, which
        // is clamped to 100.
        if (newEnergy > vars.CursedEnegryMax) newEnergy = vars.CursedEnegryMax;
        vars.CursedEnegry = newEnergy;

        // Apply buffs
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 220, 2, false, false, true));
        // All four effects use 220-tick durations and are reapplied every tick, so they never run
        // out while the flag stays set.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 220, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 220, 1, false, false, true));

        // Prevent burnout
        MobEffect burnout = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("cursedfate", "burnout"));
        if (burnout != null && player.m_21023_(burnout)) {
            player.m_21195_(burnout);
        }

        // Prevent grade setting while V1 is active
        if (vars.CurrentGrade != 0) {
            vars.CurrentGrade = 0;
        }

        // This sync runs every tick while active, even when nothing changed.
        vars.syncPlayerVariables(player);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The multiplier applies only when the damage source's attributed entity is a server
        // player with the flag set, so only damage dealt by a V1 player is boosted.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_("cfextra_v1_active")) return;
        // Example: 8 damage becomes 12, cast back to float.
        event.setAmount((float) (event.getAmount() * DAMAGE_MULTIPLIER));
    }
}
