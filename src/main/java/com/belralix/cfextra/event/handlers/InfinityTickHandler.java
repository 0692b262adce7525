/*
 * At the START phase of each server player tick, keeps permanent Infinity going for a LimitLess
 * player with the "cfextra_perma_infinity" flag. It first turns the mode off when CE drops below
 * 10. Unless PERMA_INFINITY_IGNORE_ALL is set, it also turns it off when the player has either
 * suppression effect or a matching entity is nearby. Otherwise it forces InfinityToggled on, runs
 * InfinityProcedureProcedure, applies a mining fatigue aura and calls InfinityWaterWalker.preTick.
 * The "cfextra_infinity_msg_shown" flag limits the deactivation message to once; any tick that
 * misses the success branch clears it.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.entity.HeianEraWorldCuttingSlashEntity;
import cursedfate.entity.WorldCuttingSlashProjectileEntity;
import cursedfate.network.CursedfateModVariables;
import cursedfate.procedures.InfinityProcedureProcedure;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Handler independiente para el mantenimiento de habilidades (Infinity Permanente).
 * Lo desactiva ante falta de CE, efectos de supresión o entidades cercanas que lo anulan.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class InfinityTickHandler {

    /**
     * The comparison is strict: 9.99 CE turns Infinity off, while exactly 10.0 keeps it on.
     */
    private static final double MIN_ENERGY = 10.0D;
    /**
     * Each radius is passed to m_82400_ on the player's bounding box, so the search area is an
     * AABB, not a sphere.
     */
    private static final double SHRINE_CHECK_RADIUS = 45.0D;
    private static final double WCS_CHECK_RADIUS = 4.0D;
    private static final double EXTINGUISHMENT_CHECK_RADIUS = 5.0D;
    
    /**
     * These are matched only as paths under the "cursedfate" namespace.
     */
    private static final Set<String> EXTINGUISHMENT_ENTITY_NAMES = Set.of(
        "roslon_fx_entity_1", "roslon_fx_entity_2", "roslon_fx_entity_3",
        "roslon_fx_entity_4", "roslon_fx_entity_5", "roslon_fx_entity_6"
    );

    private static final Map<UUID, BlockPos> lastBarrierPos = new ConcurrentHashMap<>();
    private static final Map<UUID, BlockState> originalBlockState = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        boolean perma = player.getPersistentData().m_128471_("cfextra_perma_infinity");
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // For a missing capability or a non-LimitLess technique, nothing runs, not even the
        // message-flag reset.
        if (vars == null || !isLimitless(vars.Technique)) return;

        // --- Desactivar si no hay energía suficiente ---
        if (perma && vars.CursedEnegry < MIN_ENERGY) {
            deactivateInfinity(player, vars);
            return;
        }

        // --- LÓGICA DE SUPRESIÓN ---
        if (perma && !CFExtraConfig.PERMA_INFINITY_IGNORE_ALL.get()) {
            // Both effects are looked up by id on every tick. If an id is not registered, the
            // lookup gives null and that effect is ignored.
            MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
            MobEffect burnoutEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));

            boolean forcedOff = (abilityDisable != null && player.m_21023_(abilityDisable))
                             || (burnoutEffect != null && player.m_21023_(burnoutEffect));

            // The check is true as soon as the query returns any entity of the three shrine ids.
            boolean shrineNearby = !player.m_9236_().m_6443_(Entity.class, player.m_20191_().m_82400_(SHRINE_CHECK_RADIUS), entity -> {
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                return id != null && id.m_135827_().equals("cursedfate") && (id.m_135815_().equals("shrine") || id.m_135815_().equals("shrine_closed") || id.m_135815_().equals("incomplete_shrine"));
            }).isEmpty();

            boolean wcsNearby = !player.m_9236_().m_6443_(Entity.class, player.m_20191_().m_82400_(WCS_CHECK_RADIUS), entity -> {
                // Slash entities match by class, while the net matches by registry id.
                if (entity instanceof HeianEraWorldCuttingSlashEntity || entity instanceof WorldCuttingSlashProjectileEntity) return true;
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                return id != null && id.m_135827_().equals("cursedfate") && id.m_135815_().equals("true_dismantle_net");
            }).isEmpty();

            boolean extinguishmentNearby = !player.m_9236_().m_6443_(Entity.class, player.m_20191_().m_82400_(EXTINGUISHMENT_CHECK_RADIUS), entity -> {
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
                return id != null && id.m_135827_().equals("cursedfate") && EXTINGUISHMENT_ENTITY_NAMES.contains(id.m_135815_());
            }).isEmpty();

            // Any one condition turns perma Infinity off; it stays off until toggled on again.
            if (forcedOff || shrineNearby || wcsNearby || extinguishmentNearby) {
                deactivateInfinity(player, vars);
                return;
            }
        }

        // --- LÓGICA DE ÉXITO ---
        // Validación estricta: Debe ser Eternal/Perma y SixEyes
        if (perma && vars.SixEyes && isLimitless(vars.Technique)) {
            // These values are rewritten and synced on every tick that perma holds, so outside
            // changes to them last at most one tick.
            vars.InfinityToggled = true;
            vars.EvoInfinity = false; 
            vars.syncPlayerVariables(player);
            player.getPersistentData().m_128347_("InfinityTimer", 999999.0);

            try {
                // Exceptions from the procedure are swallowed, so the aura and the water walking
                // still run.
                InfinityProcedureProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
            } catch (Exception e) { /* Error silenciado */ }

            // --- MINING FATIGUE AURA (Config-driven) ---
            int radius = 0;
            // The thresholds stack upward, and the highest one reached wins. For example,
            // CEMastery 75 gives radius 4, and 39 gives no aura.
            if (vars.CEMastery >= 40) radius = 2;
            if (vars.CEMastery >= 70) radius = 4;
            if (vars.CEMastery >= 100) radius = 6;

            if (radius > 0) {
                AABB area = player.m_20191_().m_82400_(radius);
                // The player itself and any entity failing m_6084_ are excluded.
                List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_());
                
                // The config value is in seconds and is converted to ticks, so 3 gives 60.
                int duration = CFExtraConfig.INFINITY_MINING_FATIGUE_DURATION.get() * 20;
                int amplifier = CFExtraConfig.INFINITY_MINING_FATIGUE_AMPLIFIER.get();

                // A duration of zero or less applies no effect.
                if (duration > 0) {
                    for (LivingEntity e : entities) {
                        // The effect is reapplied every tick, so it stays refreshed while targets
                        // remain in range.
                        e.m_7292_(new MobEffectInstance(
                            MobEffects.f_19599_, 
                            duration,
                            amplifier,
                            false, true, true
                        ));
                    }
                }
            }

            InfinityWaterWalker.preTick(player); // Caminar sobre el agua

        } else {
            // Clearing the flag lets the next deactivation print its message again.
            player.getPersistentData().m_128473_("cfextra_infinity_msg_shown");
        }

    }

    /**
     * The capability is cleared and synced before the persistent flag is dropped. The following
     * tick then sees perma as false and takes the else branch.
     */
    private static void deactivateInfinity(ServerPlayer player, CursedfateModVariables.PlayerVariables vars) {
        vars.InfinityToggled = false;
        vars.syncPlayerVariables(player);
        player.getPersistentData().m_128379_("cfextra_perma_infinity", false);
        player.m_20242_(false); // Resetea gravedad por si estaba en algún estado especial
        // Burnout is applied on every deactivation when the config allows it, even though the chat
        // message is gated.
        applyBurnoutIfEnabled(player);
        
        // The flag prevents repeated messages while the player stays deactivated.
        if (!player.getPersistentData().m_128471_("cfextra_infinity_msg_shown")) {
            player.getPersistentData().m_128379_("cfextra_infinity_msg_shown", true);
            player.m_5661_(Component.m_237113_("§cInfinity deactivated!"), true);
        }
    }

    private static void applyBurnoutIfEnabled(ServerPlayer player) {
        if (CFExtraConfig.INFINITY_BURNOUT_ON_TOGGLE.get()) {
            MobEffect burnout = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));
            if (burnout != null) {
                // The duration is in seconds, so 5 seconds gives a 100-tick Burnout at amplifier
                // 0.
                int durationSec = CFExtraConfig.INFINITY_BURNOUT_DURATION.get();
                player.m_7292_(new MobEffectInstance(
                    burnout, durationSec * 20, 0, false, true, true
                ));
                player.m_5661_(Component.m_237113_("§cYour Infinity fades and you suffer from Burnout!"), true);
            }
        }
    }

    /**
     * This is a case-sensitive substring test, unlike the tick handler for the no-cost mode, which
     * also accepts "Limitless".
     */
    private static boolean isLimitless(String technique) {
        return technique != null && technique.contains("LimitLess");
    }
}
