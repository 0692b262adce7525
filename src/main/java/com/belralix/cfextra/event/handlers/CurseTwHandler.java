/*
 * Adjusts combat and spawns by entity registry id and by the player Level variable. onPlayerHurt
 * scales damage up for a ServerPlayer source and down for a ServerPlayer victim, and both steps
 * apply in sequence when one player hurts another. onMobSpawn gives mobs whose id contains "curse"
 * one random effect and larger attributes, marked by cfextra_buffed, and gives the three listed
 * boss ids extra health. onMobHurt and onMobDeath key off the same id strings for low-health
 * effects, bonus XP and bonus levels. RANDOM is shared by all spawn rolls.
 */
package com.belralix.cfextra.event.handlers;

import cursedfate.network.CursedfateModVariables;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class CurseTwHandler {

    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // Level scaling: +1% damage per level
        if (event.getSource().m_7640_() instanceof ServerPlayer player) {
            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .orElse(null);
            if (vars != null) {
                int level = (int) vars.Level;
                // Level is truncated to int first; level 50 gives 1.5x, so 10 damage becomes 15.
                float multiplier = 1.0f + level * 0.01f;
                event.setAmount(event.getAmount() * multiplier);
            }
        }
        // Damage reduction based on level (armor scaling)
        if (event.getEntity() instanceof ServerPlayer victim) {
            CursedfateModVariables.PlayerVariables vars = victim.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .orElse(null);
            if (vars != null) {
                int level = (int) vars.Level;
                float armorBonus = level * 0.5f; // +0.5% armor per level
                // The reduction is level * 0.5 percent, capped at 90 percent from level 180 on.
                // Continuing the example, a level 100 victim halves 15 to 7.5.
                event.setAmount(event.getAmount() * (1.0f - Math.min(0.9f, armorBonus / 100f)));
            }
        }
    }

    @SubscribeEvent
    public static void onMobSpawn(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;
        if (event.getEntity() instanceof Mob mob) {
            String id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_()).toString();
            // Checked before any buff so that a mob already carrying the flag is not buffed again;
            // the flag is set as the first step of the branch below.
            if (mob.getPersistentData().m_128471_("cfextra_buffed")) return;
            // Cursed mobs get random buffs
            if (id.contains("curse") || id.contains("cursed")) {
                mob.getPersistentData().m_128379_("cfextra_buffed", true);
                // Rolls 0 to 99: the ranges 0-24, 25-49, 50-74 and 75-89 each pick one effect, and
                // 90-99 (10 percent) gives none.
                int chance = RANDOM.nextInt(100);
                if (chance < 25) {
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 0, false, false));
                } else if (chance < 50) {
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 0, false, false));
                } else if (chance < 75) {
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 0, false, false));
                } else if (chance < 90) {
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 0, false, false));
                }
                // Random health and damage scaling
                double baseHealth = mob.m_21051_(Attributes.f_22276_).m_22115_();
                // The multiplier is between 1.0 and 1.5 and scales the current base value. It is
                // applied once per mob. Current health is set to the new maximum.
                double newHealth = baseHealth * (1.0 + RANDOM.nextDouble() * 0.5);
                // Base 20 with a roll of 0.4 becomes 20 * 1.2 = 24; the base is raised before
                // m_21153_ sets the current value to match.
                mob.m_21051_(Attributes.f_22276_).m_22100_(newHealth);
                mob.m_21153_((float) newHealth);
                // Mobs without this attribute keep their damage and skip the scaling.
                if (mob.m_21051_(Attributes.f_22281_) != null) {
                    double baseDamage = mob.m_21051_(Attributes.f_22281_).m_22115_();
                    // Damage is scaled by 1.0 to 1.3. Like health, it is applied once per mob.
                    mob.m_21051_(Attributes.f_22281_).m_22100_(baseDamage * (1.0 + RANDOM.nextDouble() * 0.3));
                }
                // Bonus follow range
                if (mob.m_21051_(Attributes.f_22277_) != null) {
                    double baseRange = mob.m_21051_(Attributes.f_22277_).m_22115_();
                    // Follow range gets a fixed 1.5x with no random roll, so 16 becomes 24.
                    mob.m_21051_(Attributes.f_22277_).m_22100_(baseRange * 1.5);
                }
            }
            // Boss spawn rules: Sukuna, Yuji, Gojo
            if (id.equals("cursedfate:shinjuku_showdown_sukunaa") || id.equals("cursedfate:shinjuku_showdown_gojoa") || id.equals("cursedfate:itadori_yuji")) {
                // Make them stronger
                double baseHealth = mob.m_21051_(Attributes.f_22276_).m_22115_();
                // Adds 500 to the current base once per mob. These bosses also matched the "curse"
                // branch, so they receive both buffs.
                double newHealth = baseHealth + 500;
                mob.m_21051_(Attributes.f_22276_).m_22100_(newHealth);
                mob.m_21153_((float) newHealth);
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 0, false, false));
            }
        }
    }

    @SubscribeEvent
    public static void onMobHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Boss abilities
        if (event.getEntity() instanceof Mob mob) {
            String id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_()).toString();
            if (id.equals("cursedfate:shinjuku_showdown_sukunaa") || id.equals("cursedfate:shinjuku_showdown_gojoa") || id.equals("cursedfate:itadori_yuji")) {
                // Boss gets berserk at low health
                if (mob.m_21223_() < mob.m_21233_() * 0.25) {
                    // Applies on every hurt event while the value from m_21223_ is below a quarter
                    // of m_21233_, for example under 150 of 600, so each hit refreshes these
                    // 100-tick effects with amplifiers 3 and 1.
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 3, false, false));
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 1, false, false));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Rewards are given only when the source's m_7640_ is a ServerPlayer.
        if (event.getSource().m_7640_() instanceof ServerPlayer player) {
            LivingEntity dead = event.getEntity();
            String id = ForgeRegistries.ENTITY_TYPES.getKey(dead.m_6095_()).toString();
            if (id.contains("curse") || id.contains("cursed")) {
                // Extra XP for cursed mobs
                int originalXP = dead.m_213860_();
                // The bonus is 75 percent of the value from m_213860_, truncated, so 10 gives 7
                // and 1 gives 0.
                int bonusXP = (int) (originalXP * 0.75);
                player.m_6756_(bonusXP);
            }
            // Boss ids start with cursedfate, which contains "curse", so a boss kill earns the XP
            // bonus above as well as the 5 from m_6749_.
            if (id.equals("cursedfate:shinjuku_showdown_sukunaa") || id.equals("cursedfate:shinjuku_showdown_gojoa") || id.equals("cursedfate:itadori_yuji")) {
                // Bonus levels for boss kills
                player.m_6749_(5);
            }
        }
    }
}
