/*
 * Gives a SixEyes player a config-set chance to cancel an incoming hurt event entirely. The roll
 * happens only when the feature is enabled and the cfextra_perma_infinity flag is absent. Level,
 * innate, CE and StrengthMastery must each also meet their config minimums.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SixEyesDodgeHandler {
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Check config - if disabled, return
        if (!CFExtraConfig.SIX_EYES_DODGE_ENABLED.get()) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (!vars.SixEyes) return;
        if (player.getPersistentData().m_128471_("cfextra_perma_infinity")) return;

        // Check requirements from config
        if (vars.Level < CFExtraConfig.SIX_EYES_DODGE_REQUIRED_LEVEL.get()) return;
        if (vars.InnateMastery < CFExtraConfig.SIX_EYES_DODGE_REQUIRED_INNATE.get()) return;
        if (vars.CEMastery < CFExtraConfig.SIX_EYES_DODGE_REQUIRED_CE.get()) return;
        if (vars.StrengthMastery < CFExtraConfig.SIX_EYES_DODGE_REQUIRED_MELEE.get()) return;

        // Get dodge chance from config
        double chance = CFExtraConfig.SIX_EYES_DODGE_CHANCE.get();
        // nextDouble lies in [0, 1), so a chance of 0 never dodges and 1 or more always does; e.g.
        // 0.25 cancels about one hit in four.
        if (RANDOM.nextDouble() < chance) {
            event.setCanceled(true);
            player.m_5661_(Component.m_237113_("§bSix Eyes: You dodge the attack!"), true);
        }
    }
}
