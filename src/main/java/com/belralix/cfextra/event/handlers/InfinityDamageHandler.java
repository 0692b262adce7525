/*
 * Blocks attacks on a player who has Six Eyes and a technique containing "LimitLess", while the
 * "cfextra_perma_infinity" flag or InfinityToggled is set. Checks run in a fixed order, and the
 * first one that matches lets the hit through: an attacker holding the spear, a Black Rope holder
 * whose AbilityToCast is outside 1..124, a player attacker with DomainAmplification, then
 * DomainAmplifHandler.canBypassInfinity. Only the perma flag ever cancels the hit. InfinityToggled
 * alone passes the first gate, but the handler returns before the cancel.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModItems;

import cursedfate.init.CursedfateModItems;
import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class InfinityDamageHandler {

    @SubscribeEvent
    public static void onPlayerAttacked(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        // If the capability is missing, the player gets no protection and the attack goes ahead.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
       
        boolean permaActive = player.getPersistentData().m_128471_("cfextra_perma_infinity");
        // With only InfinityToggled set, the player still passes this gate, so the bypass checks
        // run. The later perma check then returns without cancelling.
        if (!permaActive && !vars.InfinityToggled) return;

        boolean hasSixEyes = vars.SixEyes;
        boolean isLimitless = isLimitless(vars.Technique);

        if (hasSixEyes && isLimitless) {
            // La Lanza Invertida del Cielo atraviesa el Infinito
            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                // The spear is checked only in the attacker's m_21205_ stack, not in its m_21206_
                // stack.
                if (attacker.m_21205_().m_41720_() == CursedfateModItems.INVERTED_SPEAROF_HEAVEN.get()) return;
            }

            // Permitir daño si el atacante tiene una soga (Black Rope) y su habilidad está fuera del rango 1..124
            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                boolean hasBlackRope = attacker.m_21205_().m_41720_() == ModItems.BLACK_ROPE.get() || 
                                       attacker.m_21206_().m_41720_() == ModItems.BLACK_ROPE.get();
                if (hasBlackRope) {
                    CursedfateModVariables.PlayerVariables attackerVars = attacker.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                    if (attackerVars != null) {
                        // The value is floored before the range test. For example, 124.7 becomes
                        // 124 and stays blocked, 0.5 becomes 0 and passes, and 125.0 passes.
                        int ability = (int) Math.floor(attackerVars.AbilityToCast);
                        if (ability < 1 || ability > 124) {
                            // Permitir el daño, no cancelar
                            return;
                        }
                    }
                }
            }

            // Domain Amplification atraviesa el Infinito
            if (event.getSource().m_7639_() instanceof Player attacker) {
                CursedfateModVariables.PlayerVariables attackerVars = attacker.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                // Only player attackers are checked, and only when their capability exists with
                // DomainAmplification true.
                if (attackerVars != null && attackerVars.DomainAmplification) return;
            }

            // Solo el Infinito permanente cancela el daño aquí
            if (!permaActive) return;
            
            if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
                // Only ServerPlayer attackers reach DomainAmplifHandler's bypass test.
                if (DomainAmplifHandler.canBypassInfinity(attacker)) return;
            }
            
            event.setCanceled(true);
        }
    }

    /**
     * The match is a case-sensitive substring test, so "Limitless" would not match.
     */
    private static boolean isLimitless(String technique) {
        return technique.contains("LimitLess");
    }
}
