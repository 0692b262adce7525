/*
 * Runs a reverse cursed technique aura each server tick for players whose cursedfate capability
 * has RCT on, RCTVarient 0 and MaximumOutput set. Each tick it takes 10 CursedEnegry and scans
 * living entities within the configured radius. Those isHostile accepts take configured damage on
 * every tenth tick, and the rest get configured regeneration. At RCTNumber 95 or more it zeroes
 * AbilityToCast instead, and running short of energy turns RCT off. Every change to the capability
 * is followed by syncPlayerVariables, so the player's copy stays current.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class MaximumOutputRCTHandler {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!CFExtraConfig.MAX_OUTPUT_RCT_ENABLED.get()) return;
        // Получаем capability и проверяем все нужные флаги
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        // With no capability attached there is nothing to read, so the player is skipped.
        if (vars == null) return;
        if (!vars.RCT) {
            return;
        }
        if (vars.RCTVarient != 0) return;
        if (!vars.MaximumOutput) return;
        // Если RCTNumber >= 95 — обнуляем AbilityToCast и ничего не делаем
        if (vars.RCTNumber >= 95) {
            vars.AbilityToCast = 0;
            vars.syncPlayerVariables(player);
            return;
        }
        // The cost is charged on every tick this path runs; for example 100 ticks drain 1000.
        double cost = 10;
        // With exactly 10 left the check passes and energy drops to 0. The next tick fails here,
        // shows the action-bar message and switches RCT off.
        if (vars.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy for Maximum Output RCT!"), true);
            vars.RCT = false;
            vars.syncPlayerVariables(player);
            return;
        }
        vars.CursedEnegry -= cost;
        vars.syncPlayerVariables(player);
        double radius = CFExtraConfig.MAX_OUTPUT_RCT_RADIUS.get();
        AABB area = player.m_20191_().m_82400_(radius);
        // The player and entities failing m_6084_() are excluded; the radius comes from config on
        // each tick.
        List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_());
        for (LivingEntity target : entities) {
            if (isHostile(target)) {
                // Damage lands only when f_19797_ is a multiple of 10, while the regeneration
                // below is re-added once it has expired (refreshed every tick, it would never heal).
                if (player.f_19797_ % 10 == 0) {
                    target.m_6469_(player.m_269291_().m_269425_(), CFExtraConfig.MAX_OUTPUT_RCT_DAMAGE_TO_HOSTILE.get().floatValue());
                }
            } else if (!target.m_21023_(MobEffects.f_19605_)) {
                // An entity that already has this effect from any source keeps its current
                // instance untouched.
                target.m_7292_(new MobEffectInstance(
                    MobEffects.f_19605_,
                    CFExtraConfig.MAX_OUTPUT_RCT_REGEN_DURATION_TICKS.get(),
                    CFExtraConfig.MAX_OUTPUT_RCT_REGENERATION_TO_FRIENDLY.get(),
                    false, false, true
                ));
            }
        }
    }

        /**
         * Checks in order: Enemy, then a Mob with a non-null m_5448_(), then the registry id text.
         * The id string is namespace:path, so a match can come from either part. Every cursedfate
         * entity, for instance, counts as hostile because "cursedfate" contains "curse".
         */
        private static boolean isHostile(LivingEntity entity) {
        if (entity instanceof Enemy) return true;
        if (entity instanceof Mob mob && mob.m_5448_() != null) return true;
        // Проверяем наличие curse в id
        String id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString();
        if (id.contains("curse") || id.contains("cursed")) return true;
        return false;
    }
}
