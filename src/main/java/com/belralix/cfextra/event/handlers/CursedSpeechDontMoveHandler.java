/*
 * Casts a "don't move" ability for a server player. It checks a per-player cooldown, the caster's
 * technique, mastery, blocking effects and cursed energy, then spends the energy, starts the
 * cooldown and briefly stuns the caster. Living entities within 5 blocks and inside a 90-degree
 * cone in front of the caster's view get slowness and weakness, plus ability_disable when that
 * effect is registered. Player targets also have AbilityToCast reset to 0. A sound, particles and
 * an action-bar message end the cast, and every failed check returns before any energy is spent.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class CursedSpeechDontMoveHandler {

    /**
     * Last cast time per player UUID, in ticks. It is static, so it is shared by all players on
     * the server, and entries are never removed. A player with no entry is never blocked.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    /**
     * Both thresholds must be met; falling below either one fails the cast.
     */
    private static final int REQUIRED_INNATE = 30;
    private static final int REQUIRED_CE = 40;

    /**
     * Ids missing from the registry are skipped. Slowness is listed here, so the caster's own
     * self-stun slowness blocks a recast for its duration even when the cooldown is zero.
     */
    private static final String[] BLOCKED_EFFECTS = {
            "cursedfate:burnout",
            "cursedfate:ability_disable",
            "cursedfate:domain_02",
            "cursedfate:uv_02_run",
            "cursedfate:movement_stun",
            "cursedfate:flash",
            "cursedfate:unlimited_void_effect",
            "cursedfate:unlimited_void_skybox",
            "minecraft:slowness",
            "minecraft:weakness"
    };

    public static void execute(ServerPlayer player) {
        int cooldownSec = CFExtraConfig.CS_DONT_MOVE_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        long last = lastUse.getOrDefault(player.m_20148_(), 0L);

        // The cooldown is given in seconds and compared in ticks (times 20). Zero or less disables
        // it, and last of 0 means no earlier cast. With 10s, a cast at 1000 and now 1100, 100 <
        // 200 blocks the cast and shows 10 - 5 = 5s; integer division of elapsed ticks can
        // overstate the seconds left by up to one.
        if (cooldownSec > 0 && last > 0 && now - last < cooldownSec * 20L) {
            long secondsLeft = cooldownSec - (now - last) / 20L;
            player.m_5661_(Component.m_237113_("§cCursed Speech on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // Without the capability the cast stops silently, with no message.
        if (vars == null) return;

        // A substring match on either technique name lets the cast through.
        if (!vars.Technique.contains("Cursed Partners") && !vars.Technique.contains("Copy")) {
            player.m_5661_(Component.m_237113_("§cRequires Cursed Partners technique!"), true);
            return;
        }

        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " + REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), true);
            return;
        }

        for (String effectId : BLOCKED_EFFECTS) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                player.m_5661_(Component.m_237113_("§cCannot use this ability under current effects!"), true);
                return;
            }
        }

        int ceCost = CFExtraConfig.CS_DONT_MOVE_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }

        // Energy is deducted only after every check passes, and the sync keeps the client's value
        // in step.
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);

        // The cooldown is recorded only for a cast that succeeds.
        lastUse.put(player.m_20148_(), now);

        int selfStunTicks = CFExtraConfig.CS_DONT_MOVE_SELF_STUN_TICKS.get();
        // Amplifier 5 is Slowness VI. The particles are hidden but the HUD icon is shown.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, selfStunTicks, 5, false, false, true));

        MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("cursedfate", "ability_disable")
        );
        if (abilityDisable != null) {
            player.m_7292_(new MobEffectInstance(abilityDisable, selfStunTicks, 0, false, false, true));
        }

        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        double range = 5.0;
        double halfAngle = 45.0;
        // cos 45° is about 0.707, so a target passes when its direction lies within 45° of the
        // view, giving a 90-degree cone.
        double cosHalfAngle = Math.cos(Math.toRadians(halfAngle));

        // This is a coarse prefilter reaching range on every side. The exact range and cone test is
        // done in the filter below.
        AABB searchBox = player.m_20191_().m_82400_(range);

        // Keep only living entities within range inside a cone in front of the player's view
        List<LivingEntity> targets = player.m_9236_()
                .m_6443_(LivingEntity.class, searchBox, e -> e != player && e.m_6084_())
                .stream()
                .filter(entity -> {
                    // The distance is measured from the caster's eyes to the centre of the
                    // target's bounding box.
                    Vec3 toEntity = entity.m_20191_().m_82399_().m_82546_(eyePos);
                    double distance = toEntity.m_82553_();
                    if (distance > range) return false;
                    // Normalising makes the dot product the cosine of the angle to the target. A
                    // target 3 blocks straight ahead gives a dot of 1 and is kept, while one
                    // directly to the side gives 0 and is dropped.
                    toEntity = toEntity.m_82541_();
                    double dot = lookVec.m_82526_(toEntity);
                    return dot >= cosHalfAngle;
                })
                .collect(Collectors.toList());

        int stunDuration = CFExtraConfig.CS_DONT_MOVE_STUN_DURATION.get();
        MobEffect slowness = MobEffects.f_19597_;
        MobEffect weakness = MobEffects.f_19613_;

        for (LivingEntity target : targets) {
            // Slowness VI and Weakness II last the configured stun duration.
            target.m_7292_(new MobEffectInstance(slowness, stunDuration, 5, false, false, true));
            target.m_7292_(new MobEffectInstance(weakness, stunDuration, 1, false, false, true));
            if (abilityDisable != null) {
                target.m_7292_(new MobEffectInstance(abilityDisable, stunDuration, 0, false, false, true));
            }
            if (target instanceof ServerPlayer targetPlayer) {
                targetPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(targetVars -> {
                    // Clearing AbilityToCast and syncing it resets the target player's ability
                    // selection on both server and client.
                    targetVars.AbilityToCast = 0;
                    targetVars.syncPlayerVariables(targetPlayer);
                });
            }
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // The particle burst sits 1.5 blocks above the top of the target's head.
                Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() + 1.5, 0);
                serverLevel.m_8767_(ParticleTypes.f_235902_,
                        targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                        10, 0.3, 0.1, 0.3, 0.02);
            }
        }

        // A null player argument makes the sound play for every nearby player, the caster
        // included.
        player.m_9236_().m_5594_(null, player.m_20183_(),
                ModSounds.DONTMOVE.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

        // Ring of particles around the caster
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 playerPos = player.m_20182_().m_82520_(0, 1.0, 0);
            for (int i = 0; i < 30; i++) {
                // Thirty points spaced 12° apart close a full circle of radius 0.8, one block
                // above the caster's feet.
                double angle = i * 12.0 * Math.PI / 180.0;
                double dx = Math.cos(angle) * 0.8;
                double dz = Math.sin(angle) * 0.8;
                serverLevel.m_8767_(ParticleTypes.f_235902_,
                        playerPos.f_82479_ + dx, playerPos.f_82480_, playerPos.f_82481_ + dz,
                        1, 0, 0, 0, 0.05);
            }
        }

        player.m_5661_(Component.m_237113_("§6§lDON'T§r §a§lMOVE!"), true);
    }
}
