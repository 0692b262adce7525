/*
 * Drives Sight effects from the local player's persistent flag cfextra_sight_active, splitting the
 * work by the SixEyes field of the player's capability. The render handler runs only when that
 * field is true: it clears MobEffects.f_19610_ and emits one dust particle above each live
 * LivingEntity within 30 blocks, skipping players with Heavenly Restriction. The tick handler runs
 * for every other case, a missing capability included, and plays a sound every 30 ticks when
 * another live LivingEntity is within 15 blocks. The static tickCounter belongs only to the tick
 * handler and is reset while the flag is off.
 */
package com.belralix.cfextra.client;

import cursedfate.network.CursedfateModVariables;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Обрабатывает частицы и звуки Sight по флагу cfextra_sight_active (отдельно от SixEyesSightParticleHandler).
 */
public class TraitSixEyesSightHandler {

    /**
     * Reset to zero whenever the flag is off, so after each activation the first sound comes on
     * the 30th qualifying tick.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Filtering to one stage keeps the work to once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Проверяем, активна ли способность (флаг sight установлен)
        if (!player.getPersistentData().m_128471_("cfextra_sight_active")) return;

        // Получаем capability игрока
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        // A missing capability returns here, while the tick handler treats the same case as not
        // Six Eyes and plays sounds.
        if (vars == null || !vars.SixEyes) return; // считаем, что это Six Eyes Sight от Trait

        // Снимаем эффект с игрока
        player.m_21195_(MobEffects.f_19610_);

        // Радиус 30 блоков для поиска целей
        AABB area = player.m_20191_().m_82400_(30.0);
        // Entity.class also returns non-living entities; they are dropped at the instanceof check
        // below.
        List<Entity> entities = player.m_9236_().m_6443_(Entity.class, area,
                e -> e != player && e.m_6084_());

        for (Entity entity : entities) {
            // Исключаем игроков со способностью Heavenly Restriction
            if (entity instanceof Player targetPlayer) {
                CursedfateModVariables.PlayerVariables targetVars = targetPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .orElse(null);
                if (targetVars != null && targetVars.Technique.contains("Heavenly Restriction")) {
                    continue;
                }
            }
            // Placed after the Heavenly Restriction check, so excluded players never reach the
            // colour lookup.
            if (!(entity instanceof LivingEntity)) continue;

            // Определяем цвет частиц по цвету CE цели (для игроков)
            String ceColor = "unknown";
            if (entity instanceof Player targetPlayer) {
                CursedfateModVariables.PlayerVariables targetVars = targetPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .orElse(null);
                // Non-players, and players without a capability or colour, keep the "unknown"
                // marker.
                if (targetVars != null && targetVars.CursedEnergyColour != null) {
                    ceColor = targetVars.CursedEnergyColour;
                }
            }
            // Если цвет не определён, берём "white" (даёт цвет по умолчанию)
            if (ceColor.equals("unknown")) {
                // "white" is not in the table, so it falls to the default grey: a zombie goes
                // "unknown" to "white" to (0.5, 0.5, 0.5), while a player with "Red" gets (1, 0,
                // 0).
                ceColor = "white";
            }

            Vector3f color = getParticleColor(ceColor);
            double x = entity.m_20185_();
            double y = entity.m_20186_() + entity.m_20206_() + 0.5;
            double z = entity.m_20189_();

            // Added through f_91061_ instead of the level, with zero speed, once per entity on
            // every rendered frame.
            Minecraft.m_91087_().f_91061_.m_107370_(
                    new DustParticleOptions(color, 1.0f),
                    x, y, z,
                    0, 0, 0
            );
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The event fires in both phases; without this check the counter would advance twice per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Проверяем, активна ли способность
        if (!player.getPersistentData().m_128471_("cfextra_sight_active")) {
            // Resetting here ties the sound cycle to the moment of activation.
            tickCounter = 0;
            return;
        }

        // Проверяем capability для определения принадлежности к Six Eyes Sight
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        // Six Eyes players are served by the render handler; only a missing capability or SixEyes
        // false gets past this point.
        if (vars != null && vars.SixEyes) return;

        // Звуки для остальных случаев
        tickCounter++;
        if (tickCounter % 30 == 0) {
            // A cube reaching 15 blocks out from the player's box, half the particle radius.
            AABB area = player.m_20191_().m_82400_(15.0);
            List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class, area,
                    e -> e != player && e.m_6084_());
            if (!entities.isEmpty()) {
                var rand = player.m_217043_();
                LivingEntity target = entities.get(rand.m_188503_(entities.size()));
                // The sound plays at the player with volume 0.3 and a pitch from 0.8 up to 0.4
                // higher.
                player.m_5496_(SoundEvents.f_215762_, 0.3f, 0.8f + rand.m_188501_() * 0.4f);
            }
        }
    }

    // ===================== ВСПОМОГАТЕЛЬНЫЕ МЕТОДЫ =====================

    /** Возвращает цвет частицы в зависимости от CE-цвета цели */
    private static Vector3f getParticleColor(String ceColor) {
        // Same table as in SixEyesSightParticleHandler, but an unknown name gives grey (0.5, 0.5,
        // 0.5) instead of null, so every entity that reaches this point gets a particle.
        return switch (ceColor.toLowerCase()) {
            case "черный", "black" -> new Vector3f(0.1f, 0.1f, 0.1f);
            case "синий", "blue" -> new Vector3f(0.0f, 0.0f, 1.0f);
            case "красный", "red" -> new Vector3f(1.0f, 0.0f, 0.0f);
            case "желтый", "yellow" -> new Vector3f(1.0f, 1.0f, 0.0f);
            case "розовый", "pink" -> new Vector3f(1.0f, 0.4f, 0.7f);
            case "фиолетовый", "purple" -> new Vector3f(0.6f, 0.0f, 1.0f);
            case "зелёный", "green" -> new Vector3f(0.0f, 1.0f, 0.0f);
            default -> new Vector3f(0.5f, 0.5f, 0.5f);
        };
    }
}
