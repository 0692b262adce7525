/*
 * Runs a held grapple in several steps. execute checks the LimitLess technique, the perma-Infinity
 * flag, Maximum Output, a cooldown, a target within 3 blocks with a solid block behind it, and
 * enough CE. It then records an ActiveCrush keyed by the player's UUID, and it pins and damages
 * the target once. The tick handler reads that map every tick: on a configured interval it drains
 * CE and deals damage, and every tick it re-applies the stun and ability-disable effects. It ends
 * the crush when the player, the target or the Infinity flag no longer qualifies. stopCrush is the
 * single exit for the tick, hurt and logout paths; the failed tick checks and the user being hurt
 * pass burnout, which also switches Infinity off.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Implements the <strong>Infinity Crush</strong> ability.
 * <ul>
 *   <li>Requires active Infinity + <em>Maximum Output</em>.</li>
 *   <li>Charges a per-second CE cost; auto-interrupts when CE depletes.</li>
 *   <li>Pins the target against a wall, applies stun, heavy damage,
 *       and disables abilities.</li>
 *   <li>Cancelled when the user takes damage or logs out, or when the target dies or leaves
 *       range.</li>
 *   <li>Applies <em>Burnout</em> on forced interruption.</li>
 * </ul>
 * <p>
 * Forge events: LivingHurtEvent, PlayerTickEvent, PlayerLoggedOutEvent
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class InfinityCrushHandler {

    // Track whether a player is currently crushing a target
    private static final Map<UUID, ActiveCrush> activeCrushes = new HashMap<>();

    // Cooldown tracking
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    // --- Public API ---

    /**
     * Targets the nearest entity the player is looking at.
     */
    public static void execute(ServerPlayer player) {
        // Without the capability the call ends silently, with no message.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // --- Requirements ---

        // Must have Limitless
        if (!vars.Technique.contains("LimitLess")) {
            player.m_5661_(Component.m_237113_("§cRequires LimitLess technique!"), true);
            return;
        }

        // Infinity must be permanently on
        if (!player.getPersistentData().m_128471_("cfextra_perma_infinity")) {
            player.m_5661_(Component.m_237113_("§cInfinity must be active!"), true);
            return;
        }

        // Maximum Output required
        if (!vars.MaximumOutput) {
            player.m_5661_(Component.m_237113_("§cMaximum Output required!"), true);
            return;
        }

        // Cooldown check
        int cooldownSec = CFExtraConfig.INFINITY_CRUSH_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // The stored end tick minus the cooldown length gives the last use tick, so the cooldown
        // carries over when the in-memory map has no entry.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_infinity_crush") - cooldownSec * 20L);
        // There is no separate guard for a zero cooldown; with 0, the elapsed time is never below
        // it, so the check never blocks.
        if (player.getPersistentData().m_128441_("cfextra_cd_infinity_crush") && now - last < cooldownSec * 20L) {
            player.m_5661_(Component.m_237113_("§cInfinity Crush on cooldown!"), true);
            return;
        }

        // Find target — raycast
        LivingEntity target = findTarget(player, 15.0);
        // findTarget searches 15 blocks along the look direction, but the 3-block rule below
        // rejects anything further, so the longer range only decides which entity is picked and
        // which message appears.
        if (target == null) {
            player.m_5661_(Component.m_237113_("§cNo valid target in sight!"), true);
            return;
        }

        // Measured between entity positions, not bounding boxes.
        if (target.m_20270_(player) > 3.0) {
            player.m_5661_(Component.m_237113_("§cYou must be closer to use Infinity Crush!"), true);
            return;
        }

        // A target can be held by only one player at a time.
        if (isBeingCrushed(target)) {
            player.m_5661_(Component.m_237113_("§cTarget is already being crushed!"), true);
            return;
        }

        // Check if target is near a wall
        Vec3 targetPos = target.m_20182_();
        // The ray runs from the target's feet in the direction opposite to where the target faces,
        // i.e. behind it.
        Vec3 lookDir = target.m_20154_().m_82548_();
        double wallCheckRange = CFExtraConfig.INFINITY_CRUSH_WALL_CHECK_RANGE.get();
        // Only block collision shapes count, fluids are ignored, and the target is the context
        // entity.
        BlockHitResult hit = target.m_9236_().m_45547_(new ClipContext(
                targetPos,
                targetPos.m_82549_(lookDir.m_82490_(wallCheckRange)),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                target
        ));

        // The hit must be a block, and that block must not be air.
        boolean hitWall = hit.m_6662_() == HitResult.Type.BLOCK
                && !target.m_9236_().m_8055_(hit.m_82425_()).m_60795_();

        if (!hitWall) {
            player.m_5661_(Component.m_237113_("§cTarget must be against a wall to use Infinity Crush!"), true);
            return;
        }

        // Deduct initial CE cost
        int initialCost = CFExtraConfig.INFINITY_CRUSH_CE_COST.get();
        // CE is checked only after every other requirement, so a failed attempt costs nothing and
        // starts no cooldown.
        if (vars.CursedEnegry < initialCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }
        vars.CursedEnegry -= initialCost;
        vars.syncPlayerVariables(player);

        // Start crushing
        ActiveCrush crush = new ActiveCrush(player, target);
        // wallPos must be set before applyCrushEffect, which reads it to place the target.
        crush.wallPos = hit.m_82425_();
        activeCrushes.put(player.m_20148_(), crush);

        lastUse.put(player.m_20148_(), now);
        // The cooldown is recorded both in memory and as an end tick in persistent data.
        player.getPersistentData().m_128356_("cfextra_cd_infinity_crush", now + (cooldownSec * 20L));
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("infinity_crush", player.m_9236_().m_46467_(), cooldownSec));

        // Apply crush effect to target
        applyCrushEffect(crush);

        // Sound
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.GOJO_LAUGH.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_5661_(Component.m_237113_("§bInfinity Crush"), true);
    }

    // --- Crush Mechanics ---

    private static void applyCrushEffect(ActiveCrush crush) {
        LivingEntity target = crush.target;
        ServerPlayer player = crush.player;
        BlockPos wallPos = crush.wallPos;

        // Move target up against the wall
        Vec3 wallCenter = Vec3.m_82512_(wallPos).m_82546_(target.m_20154_().m_82548_().m_82490_(0.6));
        // Teleports the target to the wall block's centre moved 0.6 blocks along the target's
        // facing, which points toward the open side because the wall was found behind it.
        target.m_6021_(wallCenter.f_82479_, wallCenter.f_82480_, wallCenter.f_82481_);

        // Stun effect — high amplifier
        int duration = CFExtraConfig.INFINITY_CRUSH_STUN_DURATION.get();
        // Uses amplifier 9, no particles but a visible icon, and the configured duration in ticks.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 9, false, false, true));
        // Disable the target's abilities via the base mod's effect
        MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
        // The base mod's effect is looked up by name; if it is not registered, the target is only
        // stunned.
        if (abilityDisable != null) {
            target.m_7292_(new MobEffectInstance(abilityDisable, duration, 0, false, false, true));
        }
        // Initial heavy damage
        float damage = CFExtraConfig.INFINITY_CRUSH_DAMAGE.get().floatValue();
        // Uses the same configured damage as each later interval hit.
        target.m_6469_(player.m_269291_().m_269425_(), damage);
    }

    private static boolean isBeingCrushed(LivingEntity entity) {
        // Compares by reference across every active crush.
        return activeCrushes.values().stream().anyMatch(c -> c.target == entity);
    }

    private static LivingEntity findTarget(ServerPlayer player, double range) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        Vec3 end = eyePos.m_82549_(lookVec.m_82490_(range));

        // Candidates come from the player's box stretched along the look vector and grown by 1,
        // which bounds the search before the exact ray test.
        AABB searchBox = player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(1.0);
        LivingEntity best = null;
        double bestDist = range;

        for (LivingEntity entity : player.m_9236_().m_6443_(LivingEntity.class, searchBox,
                e -> e != player && e.m_6084_())) {
            // Each candidate box is grown by 0.5 so near misses still count.
            AABB box = entity.m_20191_().m_82400_(0.5);
            // The segment from the eyes to the end point must pass through the grown box.
            if (box.m_82371_(eyePos, end).isPresent()) {
                double dist = eyePos.m_82554_(entity.m_20191_().m_82399_());
                // Picks the candidate whose box centre is closest to the eyes, and only when that
                // distance is below the range; a centre 15 or more blocks away is never chosen,
                // even if the ray crosses its box.
                if (dist < bestDist) {
                    best = entity;
                    bestDist = dist;
                }
            }
        }
        return best;
    }

    // --- Tick Handler ---

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Server side, end phase only.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        ActiveCrush crush = activeCrushes.get(player.m_20148_());
        // Players without a crush stop here, so the rest runs only for players who are crushing.
        if (crush == null) return;

        // Check player still has Infinity ON and target still in range
        if (!player.m_6084_() || !player.getPersistentData().m_128471_("cfextra_perma_infinity")
                || !crush.target.m_6084_()
                || crush.target.m_20270_(player) > 30) {
            // The player dying, Infinity being switched off, the target dying, or the target
            // moving more than 30 blocks away each end the crush with burnout.
            stopCrush(player, true); // Force burnout
            return;
        }

        long gameTime = player.m_9236_().m_46467_();
        int interval = CFExtraConfig.INFINITY_CRUSH_TICK_INTERVAL.get();

        // Drain, damage and push happen only on game ticks that are multiples of the interval; for
        // example, interval 10 means twice a second. The stun refresh below still runs every tick.
        if (gameTime % interval == 0) {
            // Drain CE, scaled from the per-second cost
            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            // Without the capability no CE is drained, but damage still applies.
            if (vars != null) {
                // Splits the per-second cost across the drains in one second: 40 CE per second at
                // interval 5 gives 40 / (20 / 5) = 10 per drain. Integer division rounds down, and
                // the next line raises 0 to 1.
                int costPerTick = CFExtraConfig.INFINITY_CRUSH_CE_COST_PER_SECOND.get() / (20 / interval);
                costPerTick = Math.max(1, costPerTick);
                // Running out of CE ends the crush without burnout.
                if (vars.CursedEnegry < costPerTick) {
                    stopCrush(player, false);
                    player.m_5661_(Component.m_237113_("§cNot enough CE to maintain Crush!"), true);
                    return;
                }
                vars.CursedEnegry -= costPerTick;
                vars.syncPlayerVariables(player);
            }

            // Apply periodic damage
            float damage = CFExtraConfig.INFINITY_CRUSH_DAMAGE.get().floatValue();
            crush.target.m_6469_(player.m_269291_().m_269425_(), damage);

            // Push target away from the player
            Vec3 away = crush.target.m_20182_().m_82546_(player.m_20182_());
            // When the target stands on the player's position the direction has no length, so a
            // small upward push is used instead.
            if (away.m_82556_() > 0.0001) {
                away = away.m_82541_().m_82490_(0.8);
            } else {
                away = new Vec3(0, 0.3, 0);
            }
            // Replaces the target's velocity rather than adding to it, giving a 0.8 push each
            // interval.
            crush.target.m_20334_(away.f_82479_, away.f_82480_, away.f_82481_);
            // Flags the new velocity so it is sent to clients.
            crush.target.f_19864_ = true;

            // Crush particles
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // Places the particles at mid-body height of the target.
                Vec3 pos = crush.target.m_20182_().m_82520_(0, crush.target.m_20206_() / 2, 0);
                serverLevel.m_8767_(ParticleTypes.f_123804_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        8, 0.3, 0.3, 0.3, 0.02);
                serverLevel.m_8767_(ParticleTypes.f_235902_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        3, 0.2, 0.1, 0.2, 0.05);
            }
        }

        // Re-apply stun each tick to prevent expiry
        int extendDuration = CFExtraConfig.INFINITY_CRUSH_STUN_DURATION.get();
        // Re-applying the full duration every tick keeps the stun from running out while the crush
        // lasts; stopCrush removes it.
        crush.target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, extendDuration, 9, false, false, true));
        MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
        if (abilityDisable != null) {
            crush.target.m_7292_(new MobEffectInstance(abilityDisable, extendDuration, 0, false, false, true));
        }
    }

    // --- Damage Handler (Interruption) ---

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // Any damage to a player who is crushing ends the crush with burnout, whatever its source
        // or size.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ActiveCrush crush = activeCrushes.get(player.m_20148_());
        if (crush != null) {
            // Player took damage — interrupt Infinity Crush, apply burnout
            stopCrush(player, true);
            player.m_5661_(Component.m_237113_("§cCrush interrupted by damage!"), true);
        }
    }

    /**
     * Logging out ends the crush without burnout and removes the map entry, so the map holds no
     * player who has left.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            stopCrush(player, false);
        }
    }

    // --- Stop ---

    private static void stopCrush(ServerPlayer player, boolean applyBurnout) {
        // Removing the entry first means that, when no crush exists, the method does nothing, so
        // repeated stops have no effect.
        ActiveCrush crush = activeCrushes.remove(player.m_20148_());
        if (crush == null) return;

        // Remove effects from target
        if (crush.target.m_6084_()) {
            // Runs only for a living target; the stun and ability-disable effects are removed at
            // once instead of running out their duration.
            crush.target.m_21195_(MobEffects.f_19597_);
            MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
            if (abilityDisable != null) {
                crush.target.m_21195_(abilityDisable);
            }
        }

        // Apply burnout if forced (interrupted)
        if (applyBurnout) {
            MobEffect burnoutEffect = ForgeRegistries.MOB_EFFECTS.getValue(
                    new ResourceLocation("cursedfate", "burnout"));
            if (burnoutEffect != null) {
                int durationSec = CFExtraConfig.INFINITY_BURNOUT_DURATION.get();
                // The config holds seconds, and multiplying by 20 gives ticks; for example, 10 s
                // becomes 200.
                player.m_7292_(new MobEffectInstance(burnoutEffect, durationSec * 20, 0, false, true, true));
                player.m_5661_(Component.m_237113_("§cYour Infinity fades and you suffer from Burnout!"), true);
            }
            // Also toggle off Infinity
            player.getPersistentData().m_128379_("cfextra_perma_infinity", false);
            // Infinity is turned off both in the persistent flag and in the base mod's variables,
            // even when the burnout effect is not registered.
            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars != null) {
                vars.InfinityToggled = false;
                vars.syncPlayerVariables(player);
            }
        }
    }

    // --- Inner Classes ---

    private static class ActiveCrush {
        final ServerPlayer player;
        final LivingEntity target;
        /**
         * Not final, because execute sets it after construction.
         */
        BlockPos wallPos;

        ActiveCrush(ServerPlayer player, LivingEntity target) {
            this.player = player;
            this.target = target;
        }
    }
}
