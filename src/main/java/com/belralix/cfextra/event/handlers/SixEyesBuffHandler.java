/*
 * Runs on each server-side end-of-tick for a player whose capability has SixEyes set, while the
 * master config switch is on. It regenerates cursed energy, shortens ability cooldowns, then syncs
 * the variables. Regeneration is skipped while either of two cursedfate effects is active, but
 * cooldown reduction is not affected by them.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SixEyesBuffHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on a non-client level continues, so the work runs once per player
        // tick on the server.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Check config - if disabled, return
        if (!CFExtraConfig.SIX_EYES_BUFF_ENABLED.get()) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (!vars.SixEyes) return;

        // Check if blocked by effects
        MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
        MobEffect ownDomain = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "domain_expansion_own_domain"));
        boolean blocked = (stopRegen != null && player.m_21023_(stopRegen)) ||
                          (ownDomain != null && player.m_21023_(ownDomain));

        // CE Regeneration - only if not blocked and config enabled
        if (!blocked && CFExtraConfig.SIX_EYES_CE_REGEN_ENABLED.get()) {
            double regenRate = CFExtraConfig.SIX_EYES_CE_REGEN_RATE.get();
            // Adds a flat config amount every tick and clamps to CursedEnegryMax, e.g. 95 + 10
            // with a max of 100 gives 100; a value already above the max is lowered to it.
            double newEnergy = vars.CursedEnegry + regenRate;
            if (newEnergy > vars.CursedEnegryMax) {
                newEnergy = vars.CursedEnegryMax;
            }
            vars.CursedEnegry = newEnergy;
        }

        // CD Reduction - only if config enabled
        if (CFExtraConfig.SIX_EYES_CD_REDUCTION_ENABLED.get()) {
            double reduction = CFExtraConfig.SIX_EYES_CD_REDUCTION_VALUE.get();
            // Fields abilitycooldown1 to abilitycooldown22 are reached by name through reflection.
            // A missing or non-double field throws and is skipped silently, and each result is
            // floored at zero, e.g. 0.5 - 1.0 becomes 0.
            for (int i = 1; i <= 22; i++) {
                try {
                    double cooldown = vars.getClass().getField("abilitycooldown" + i).getDouble(vars);
                    if (cooldown > 0) {
                        vars.getClass().getField("abilitycooldown" + i).set(vars, Math.max(0, cooldown - reduction));
                    }
                } catch (Exception e) {}
            }
        }

        // The sync runs on every tick that gets this far, even when both config features are off.
        vars.syncPlayerVariables(player);
    }
}
