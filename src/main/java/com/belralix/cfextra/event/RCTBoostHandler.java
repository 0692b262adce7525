/*
 * Each server tick, for players whose Cursed Fate variables have RCT set, raises RCTNumber,
 * RCTMultiplier and CursedEnegry by amounts that scale with Level, then syncs the variables. When
 * such a player is hurt by a living entity whose type id contains "curse", 45% of the damage is
 * dealt back to that attacker. The tick path writes shared capability state and syncs after each
 * write, while the hurt path only reads RCT.
 */
package com.belralix.cfextra.event;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class RCTBoostHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the boost applies once per tick rather than once per
        // phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (event.player instanceof ServerPlayer player) {
        } else {
            return;
        }

        if (player.m_9236_().f_46443_) {
            return;
        }

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY)
            .ifPresent(vars -> {
                if (!vars.RCT) {
                    return;
                }

                // Level is truncated to an int, so a Level of 50.9 counts as 50.
                int level = (int) vars.Level;

                // At level 40 the gain is 1.4 + 0.6 = 2.0 per tick, and the result is capped at
                // 100.
                double chargeBoost = 1.4 + (level * 0.015);
                vars.RCTNumber = Math.min(100.0, vars.RCTNumber + chargeBoost);

                // The multiplier has no cap; at level 100 it gains 0.001 per tick.
                double multBoost = 0.00001 * level;
                vars.RCTMultiplier += multBoost;

                // At level 100 the refund is 7.0 * 1.0 * 0.1 = 0.7 per tick, and at level 0 it is
                // zero; the total is capped at CursedEnegryMax.
                double ceRefund = 7.0 * (level / 100.0) * 0.1;
                vars.CursedEnegry = Math.min(vars.CursedEnegryMax, vars.CursedEnegry + ceRefund);

                // The sync runs on every tick while RCT is set, even when capped values did not
                // change.
                vars.syncPlayerVariables(player);
            });
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
        } else {
            return;
        }

        if (player.m_9236_().f_46443_) {
            return;
        }

        CursedfateModVariables.PlayerVariables vars =
            player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY)
                .orElse(null);

        if (vars == null || !vars.RCT) {
            return;
        }

        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
        } else {
            return;
        }

        // The attacker's type key becomes a "namespace:path" string so both parts take part in the
        // substring match.
        String entityId = ForgeRegistries.ENTITY_TYPES
            .getKey(attacker.m_6095_())
            .toString();

        if (!entityId.contains("curse") && !entityId.contains("cursed")) {
            return;
        }

        // For example, 10 incoming damage reflects 4.5 onto the attacker.
        float reflectDamage = event.getAmount() * 0.45f;
        attacker.m_6469_(player.m_269291_().m_269425_(), reflectDamage);
    }
}
