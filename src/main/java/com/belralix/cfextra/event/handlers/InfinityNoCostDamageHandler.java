/*
 * Runs the same bypass chain as InfinityDamageHandler, but it is keyed on the
 * "cfextra_perma_infinity_nocost" flag that InfinityNoCostHandler toggles. It has no
 * DomainAmplifHandler step, and it cancels every attack that survives the checks. The flag is read
 * before the capability lookup, so players without the flag skip that lookup.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModItems;

import cursedfate.init.CursedfateModItems;
import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class InfinityNoCostDamageHandler {

    @SubscribeEvent
    public static void onPlayerAttacked(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;

        boolean noCostActive = player.getPersistentData().m_128471_("cfextra_perma_infinity_nocost");
        // Only the no-cost flag enables this handler; InfinityToggled plays no part here.
        if (!noCostActive) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        boolean hasSixEyes = vars.SixEyes;
        boolean isLimitless = isLimitless(vars.Technique);

        // Protection also needs Six Eyes and a LimitLess technique. Without them, every attack
        // passes even with the flag set.
        if (hasSixEyes && isLimitless) {
            // La Lanza Invertida del Cielo atraviesa el Infinito
            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                if (attacker.m_21205_().m_41720_() == CursedfateModItems.INVERTED_SPEAROF_HEAVEN.get()) return;
            }

            // Permitir daño si el atacante tiene soga y su habilidad está fuera del rango 1..124
            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                boolean hasBlackRope = attacker.m_21205_().m_41720_() == ModItems.BLACK_ROPE.get() || 
                                       attacker.m_21206_().m_41720_() == ModItems.BLACK_ROPE.get();
                if (hasBlackRope) {
                    CursedfateModVariables.PlayerVariables attackerVars = attacker.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                    if (attackerVars != null) {
                        int ability = (int) Math.floor(attackerVars.AbilityToCast);
                        // The ability is floored before the check, so 124.9 counts as 124 and
                        // stays blocked, while 0.3 counts as 0 and lets the hit through.
                        if (ability < 1 || ability > 124) return;
                    }
                }
            }

            // Domain Amplification atraviesa el Infinito
            if (event.getSource().m_7639_() instanceof Player attacker) {
                CursedfateModVariables.PlayerVariables attackerVars = attacker.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                if (attackerVars != null && attackerVars.DomainAmplification) return;
            }

            // Reached only when no bypass matched. The no-cost flag alone is enough to cancel the
            // hit.
            event.setCanceled(true);
        }
    }
    
    private static boolean isLimitless(String technique) {
        // A null technique counts as not Limitless, so protection is off rather than the handler
        // failing.
        return technique != null && technique.contains("LimitLess");
    }
}
