/*
 * During the AFTER_PARTICLES render stage, while ClientSightData reports Sight active with Six
 * Eyes and not blocked, removes MobEffects.f_19610_ from the local player and places one dust
 * particle above each other live entity within 30 blocks. Players get the colour named by their
 * CursedEnergyColour and are skipped when they have Heavenly Restriction, no capability, or a
 * colour outside the table; other living entities always get white. The work repeats on every
 * rendered frame, so particles are emitted once per frame for as long as the checks hold.
 */
package com.belralix.cfextra.client;

import cursedfate.network.CursedfateModVariables;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class SixEyesSightParticleHandler {

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages per frame; filtering to one keeps the work to once
        // per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        if (!ClientSightData.isSightActive()) return;
        if (!ClientSightData.hasSixEyes()) return;
        if (ClientSightData.isBlockedByAccessory()) return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Runs on every qualifying frame, so the effect is cleared again whenever it is reapplied.
        player.m_21195_(MobEffects.f_19610_);

        AABB area = player.m_20191_().m_82400_(30.0);
        // Entity.class takes in non-living entities too; the loop below drops them by falling
        // through both instanceof branches.
        List<Entity> entities = player.m_9236_().m_6443_(Entity.class, area,
                e -> e != player && e.m_6084_());

        for (Entity entity : entities) {
            if (entity instanceof Player targetPlayer) {
                CursedfateModVariables.PlayerVariables targetVars = targetPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .orElse(null);
                if (targetVars != null && targetVars.Technique.contains("Heavenly Restriction")) continue;

                // A player without the capability gets an empty colour and is skipped on the next
                // line, unlike non-player entities, which always get a particle.
                String ceColor = targetVars != null ? targetVars.CursedEnergyColour : "";
                if (ceColor.isEmpty()) continue;

                Vector3f color = getColorFromCE(ceColor);
                if (color == null) continue;

                spawnParticle(player, entity, color);
            } else if (entity instanceof LivingEntity) {
                spawnParticle(player, entity, new Vector3f(1.0f, 1.0f, 1.0f));
            }
        }
    }

    private static Vector3f getColorFromCE(String ceColor) {
        // Matching is case-insensitive, Russian or English: "Blue" becomes "blue" and gives (0, 0,
        // 1). Any other name returns null, which the caller skips.
        return switch (ceColor.toLowerCase()) {
            case "черный", "black" -> new Vector3f(0.1f, 0.1f, 0.1f);
            case "синий", "blue" -> new Vector3f(0.0f, 0.0f, 1.0f);
            case "красный", "red" -> new Vector3f(1.0f, 0.0f, 0.0f);
            case "желтый", "yellow" -> new Vector3f(1.0f, 1.0f, 0.0f);
            case "розовый", "pink" -> new Vector3f(1.0f, 0.4f, 0.7f);
            case "фиолетовый", "purple" -> new Vector3f(0.6f, 0.0f, 1.0f);
            case "зелёный", "green" -> new Vector3f(0.0f, 1.0f, 0.0f);
            default -> null;
        };
    }

    private static void spawnParticle(LocalPlayer player, Entity target, Vector3f color) {
        double x = target.m_20185_();
        // Half a block above the entity's position plus m_20206_, e.g. y 64 and m_20206_ 1.8 give
        // 66.3.
        double y = target.m_20186_() + target.m_20206_() + 0.5;
        double z = target.m_20189_();
        player.m_9236_().m_7106_(new DustParticleOptions(color, 1.0f), x, y, z, 0, 0, 0);
    }
}
