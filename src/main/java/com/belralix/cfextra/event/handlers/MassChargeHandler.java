/*
 * Manages a mass-charge level from 0 to 5 kept in the player's persistent data and uses it to
 * strengthen that player's hits. handleMassCharge raises the level by one, or lowers it while
 * sneaking, checking player level and Cursed Energy. It syncs each new level to the client. Level
 * 5 adds a permanent regen-stop effect, and every way of leaving level 5 removes it. onLivingHurt
 * charges energy per hit to multiply the damage; at level 5 it also runs applyMassEffect and drops
 * the level to 0. resetMass sets 0 from outside.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.MassChargeLevelPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class MassChargeHandler {

    /**
     * Shared with MassAnchorHandler; handleMassCharge never stores a value outside 0–5, which the
     * array lookups below index as level − 1.
     */
    private static final String MASS_LEVEL_TAG = "cfextra_mass_charge_level";

    /**
     * All three arrays are indexed by level − 1. Example: level 3 needs player level 50 to reach,
     * and each hit costs 650 energy for ×2.4 damage.
     */
    private static final int[] CE_COSTS = {200, 400, 650, 700, 1250};
    private static final int[] LEVEL_REQUIREMENTS = {10, 25, 50, 75, 100};
    private static final double[] DAMAGE_BOOSTS = {1.5, 1.9, 2.4, 2.8, 4.2};
    private static final int MASS_INCREASE_CE_COST = 200;

    /**
     * Not sneaking means raise, sneaking means lower. Each call moves the level by exactly one
     * step.
     */
    public static void handleMassCharge(ServerPlayer player) {
        int massLevel = player.getPersistentData().m_128451_(MASS_LEVEL_TAG);
        boolean isSneaking = player.m_6047_();

        if (!isSneaking) {
            // Пользователь хочет увеличить
            if (massLevel >= 5) {
                player.m_5661_(Component.m_237113_("§cMaximum mass already reached."), true);
                return;
            }
            int targetLevel = massLevel + 1;
            // Example: going from 2 to 3 reads index 2, so player level 50 is required.
            int requiredPlayerLevel = LEVEL_REQUIREMENTS[targetLevel - 1];
            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars == null || vars.Level < requiredPlayerLevel) {
                player.m_5661_(Component.m_237113_("§cRequires player level " + requiredPlayerLevel), true);
                return;
            }
            // The first step, 0 → 1, is free; every later raise costs a flat 200 energy, separate
            // from the per-hit costs.
            if (massLevel > 0) {
                if (vars == null || vars.CursedEnegry < MASS_INCREASE_CE_COST) {
                    player.m_5661_(Component.m_237113_("§cNot enough CE to increase mass (need " + MASS_INCREASE_CE_COST + ")."), true);
                    return;
                }
                vars.CursedEnegry -= MASS_INCREASE_CE_COST;
                vars.syncPlayerVariables(player);
            }
            player.getPersistentData().m_128405_(MASS_LEVEL_TAG, targetLevel);
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.MASS_CHARGE.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            player.m_5661_(Component.m_237113_("§aMass level increased to " + targetLevel), true);
            // Reaching 5 adds the regen-stop effect with an effectively unlimited duration, so it
            // stays until one of the level-5 exits removes it.
            if (targetLevel == 5) {
                MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
                if (stopRegen != null) {
                    player.m_7292_(new MobEffectInstance(stopRegen, Integer.MAX_VALUE, 0, false, false, true));
                }
            }
            CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MassChargeLevelPacket(targetLevel));
        } else {
            // Пользователь хочет уменьшить
            if (massLevel <= 0) {
                player.m_5661_(Component.m_237113_("§cMass is not active."), true);
                return;
            }
            int newLevel = massLevel - 1;
            player.getPersistentData().m_128405_(MASS_LEVEL_TAG, newLevel);
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.MASS_DECREASE.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            // Снимаем stop_cursed_energy_regen, если только что было 5
            if (massLevel == 5) {
                MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
                if (stopRegen != null) player.m_21195_(stopRegen);
            }
            if (newLevel == 0) {
                player.m_5661_(Component.m_237113_("§aMass charge deactivated."), true);
            } else {
                player.m_5661_(Component.m_237113_("§aMass level decreased to " + newLevel), true);
            }
            CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MassChargeLevelPacket(newLevel));
        }
    }

    /**
     * Hits every other living entity in a box 5 blocks larger than the player's bounds. It applies
     * three effects (100 ticks at amplifier 0, 100 ticks at amplifier 2, 60 ticks at amplifier 0),
     * turns player targets around and pushes each target.
     */
    private static void applyMassEffect(ServerPlayer player) {
        double radius = 5.0;
        AABB area = player.m_20191_().m_82400_(radius);
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_());

        for (LivingEntity target : targets) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 2));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));

            if (target instanceof ServerPlayer tp) {
                // Turns a player target 180° horizontally; the next line writes back the current
                // pitch, leaving it unchanged.
                tp.m_146922_(tp.m_146908_() + 180.0f);
                tp.m_146926_(tp.m_146909_());
            }
            // The push points from the target toward the user's position, normalized and scaled to
            // 2.5. It is added to the horizontal velocity along with 0.5 upward.
            Vec3 knockback = player.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(2.5);
            target.m_20256_(target.m_20184_().m_82520_(knockback.f_82479_, 0.5, knockback.f_82481_));
            // Marking the target as hurt makes the server send the new velocity to clients.
            target.f_19864_ = true;
        }

        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11913_,
                SoundSource.PLAYERS, 1.0f, 1.5f);
        player.m_5661_(Component.m_237113_("§5Mass Effect unleashed!"), true);
    }

    /**
     * Unlike lowering, this jumps straight to 0 from any level. It still removes the regen stop
     * when coming from 5 and syncs the client.
     */
    public static void resetMass(ServerPlayer player) {
        int prev = player.getPersistentData().m_128451_(MASS_LEVEL_TAG);
        player.getPersistentData().m_128405_(MASS_LEVEL_TAG, 0);
        if (prev == 5) {
            MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
            if (stopRegen != null) player.m_21195_(stopRegen);
        }
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MassChargeLevelPacket(0));
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Fires for any damage whose attacking entity is a server player, whatever the victim is.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        int massLevel = player.getPersistentData().m_128451_(MASS_LEVEL_TAG);
        if (massLevel <= 0) return;

        // At level 1 this uses index 0: 200 energy for ×1.5, so a 10-damage hit becomes 15.
        int index = massLevel - 1;
        int ceCost = CE_COSTS[index];

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // Without enough energy the hit goes through at normal damage and nothing is charged.
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE for Mass Charge bonus."), true);
            return;
        }

        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);

        double boost = DAMAGE_BOOSTS[index];
        event.setAmount(event.getAmount() * (float) boost);

        // Level 5 is used up by one boosted hit. It costs 1250 energy, multiplies damage by 4.2
        // (10 → 42), triggers the area effect and resets the level to 0, removing the regen stop.
        if (massLevel == 5) {
            applyMassEffect(player);
            player.getPersistentData().m_128405_(MASS_LEVEL_TAG, 0);
            // убираем зависимый эффект
            MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
            if (stopRegen != null) player.m_21195_(stopRegen);
            CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MassChargeLevelPacket(0));
        }
    }
}
