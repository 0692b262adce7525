/*
 * Runs a flame technique for players whose Technique string contains "Disaster Flames". A per-tick
 * handler draws head particles scaled by the player's Output, and at set Output levels it also
 * hurts nearby living entities and places blocks. executeFireGrab and executeFlameWhirl run the
 * two activated abilities. Both pass the same gate: config switch, technique, mastery, cooldown,
 * then a minimum Output. On success each stores the use tick in a static map, stores the end tick
 * in persistent data and sends a ClientCooldownPacket. Fire Grab spans calls: executeFireGrab
 * records a pending grab, and onPlayerTick resolves it into an explosion once the hold time has
 * passed.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.FlameWhirlEntity;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The annotation registers onPlayerTick as a static event subscriber; the two execute methods are
 * not event handlers and run only when called directly.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class DisasterFlamesHandler {

    /**
     * Divides Output to scale particle counts, and is also the Output at which the close two-block
     * pulse starts; Output above it is not capped, so particle counts keep rising.
     */
    private static final int MAX_OUTPUT = 100;
    /**
     * From this Output upward, the head particles are denser, the 40-tick effect is refreshed each
     * tick, and the aura deals damage once a second.
     */
    private static final int HIGH_OUTPUT_THRESHOLD = 60;
    private static final int BLOCK_IGNITE_OUTPUT_THRESHOLD = 80;
    /**
     * Both radii inflate the player's bounding box on every side, so the searched area reaches
     * past this distance from the player's centre.
     */
    private static final int FLAME_AURA_RADIUS = 4;
    private static final int FLAME_IGNITE_RADIUS = 2;

    private static final Random RANDOM = new Random();

    /**
     * Both activated abilities need both masteries at these minimums; failing either one blocks
     * use.
     */
    private static final int REQUIRED_INNATE = 40;
    private static final int REQUIRED_CE = 45;

    /**
     * These maps are static and keyed by player UUID, so they are shared across all levels. The
     * cooldown check reads these maps while the persistent-data key of the ability is present.
     */
    private static final Map<UUID, Long> lastUseFlameWhirl = new HashMap<>();
    private static final Map<UUID, Long> lastUseFireGrab = new HashMap<>();

    /**
     * A pending grab keeps the victim's UUID, not the entity, because the entity is looked up
     * again when the grab resolves and may have gone. It also keeps the tick the hold began.
     */
    private static class FireGrabData {
        public UUID targetId;
        public long startTick;

        public FireGrabData(UUID targetId, long startTick) {
            this.targetId = targetId;
            this.startTick = startTick;
        }
    }
    
    /**
     * Keyed by the grabbing player, so there is at most one pending grab each; a new grab replaces
     * an unfinished one and restarts its hold.
     */
    private static final Map<UUID, FireGrabData> activeFireGrabs = new HashMap<>();
    /**
     * 40 ticks is two seconds at 20 ticks per second, shorter than the 50-tick effects put on the
     * target, so the target stays held until the blast.
     */
    private static final int GRAB_HOLD_TICKS = 40;

    /**
     * Returns true when the ability may be used; otherwise it tells the player the seconds left
     * and returns false. The key is built from abilityName, so "Fire Grab" gives
     * cfextra_cd_fire_grab, the key the execute methods write. A player without that key always
     * passes.
     */
    private static boolean checkCooldown(ServerPlayer player, int cooldownSec, Map<UUID, Long> lastMap, String abilityName) {
        // A zero or negative config cooldown turns the check off entirely.
        if (cooldownSec <= 0) return true;
        long now = player.m_9236_().m_46467_();
        String key = "cfextra_cd_" + abilityName.toLowerCase().replace(' ', '_');
        // A player with no entry, as after a restart, is taken to have used it one cooldown before
        // the stored end.
        long last = lastMap.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_(key) - cooldownSec * 20L);
        // Example: a 10 s cooldown used at tick 1000 is checked at tick 1100; 100 < 200, so
        // remaining = 10 - 100/20 = 5. Integer division means tick 1119 still shows 5.
        if (player.getPersistentData().m_128441_(key) && now - last < cooldownSec * 20L) {
            long remaining = cooldownSec - (now - last) / 20L;
            player.m_5661_(Component.m_237113_("§c" + abilityName + " on cooldown! " + remaining + "s"), false);
            return false;
        }
        return true;
    }

    /**
     * Sends the current tick and the duration in seconds, not an end tick, to this player only.
     */
    private static void sendCooldownPacket(ServerPlayer player, String key, int cooldownSec) {
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket(key, player.m_9236_().m_46467_(), cooldownSec));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases; keeping only END makes each effect
        // run once per tick, and the instance check keeps it server-side.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        var capabilityOpt = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null);
        CursedfateModVariables.PlayerVariables vars = capabilityOpt.orElse(null);
        // Without the capability nothing runs, not even resolution of a pending Fire Grab.
        if (vars == null) return;

        UUID playerId = player.m_20148_();
        // Pending grabs resolve before the technique and Output checks, so a grab still finishes
        // if the player loses the technique or drops to zero Output during the hold.
        if (activeFireGrabs.containsKey(playerId)) {
            FireGrabData data = activeFireGrabs.get(playerId);
            long currentTick = player.m_9236_().m_46467_();
            
            if (currentTick - data.startTick >= GRAB_HOLD_TICKS) {
                // Execute explosion
                ServerLevel level1 = (ServerLevel) player.m_9236_();
                // The target is looked up by UUID in the grabbing player's current level. A target
                // that left that level, was removed or is not loaded is not found, and the grab
                // ends with the escape message.
                Entity targetEntity = level1.m_8791_(data.targetId);
                
                if (targetEntity instanceof LivingEntity target && target.m_6084_()) {
                    // The raw double Output goes to the damage formula, not the truncated int used
                    // for the thresholds below.
                    performFireGrabExplosion(player, target, vars.Output);
                } else {
                    player.m_5661_(Component.m_237113_("§cTarget escaped or died!"), false);
                }
                
                // Removed on both outcomes, so each grab resolves exactly once.
                activeFireGrabs.remove(playerId);
            }
        }

        if (!vars.Technique.contains("Disaster Flames")) return;

        // Truncation means 59.9 counts as 59, which stays below the high threshold.
        int output = (int) vars.Output;
        if (output <= 0) return;

        if (player.m_9236_() instanceof ServerLevel level) {
            Vec3 headPos = player.m_20182_().m_82520_(0, player.m_20192_() + 0.5, 0);
            // Example: Output 75 gives 0.75, so the high branch emits (int)(3 + 3.0) = 6
            // particles; Output 30 gives (int)(1 + 0.9) = 1.
            float particleAmount = (float) output / MAX_OUTPUT;

            if (output >= HIGH_OUTPUT_THRESHOLD) {
                level.m_8767_(ParticleTypes.f_123744_,
                        headPos.f_82479_, headPos.f_82480_, headPos.f_82481_,
                        (int) (3 + particleAmount * 4),
                        0.3, 0.2, 0.3,
                        0.02);
                level.m_8767_(ParticleTypes.f_175834_,
                        headPos.f_82479_ + 0.2, headPos.f_82480_, headPos.f_82481_,
                        1, 0, 0.1, 0, 0.01);
                level.m_8767_(ParticleTypes.f_175834_,
                        headPos.f_82479_ - 0.2, headPos.f_82480_, headPos.f_82481_,
                        1, 0, 0.1, 0, 0.01);
            } else {
                level.m_8767_(ParticleTypes.f_123744_,
                        headPos.f_82479_, headPos.f_82480_, headPos.f_82481_,
                        (int) (1 + particleAmount * 3),
                        0.2, 0.2, 0.2,
                        0.01);
            }
        }

        if (output >= HIGH_OUTPUT_THRESHOLD) {
            // Lasts 40 ticks but is re-applied every tick, so it never runs out while Output stays
            // high. The flags hide its particles but keep its icon.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40, 0, false, false, true));

            long gameTime = player.m_9236_().m_46467_();
            // Damage falls only on ticks whose game time is a multiple of 20, once per second;
            // every qualifying player pulses on the same ticks.
            if (gameTime % 20 == 0) {
                AABB area = player.m_20191_().m_82400_(FLAME_AURA_RADIUS);
                List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                        e -> e != player && e.m_6084_());

                for (LivingEntity target : targets) {
                    target.m_6469_(player.m_269291_().m_269549_(), 2.0F);
                    target.m_20254_(3);
                }
            }
        }

        // At MAX_OUTPUT or more a second, closer pulse runs every 10 ticks. On ticks divisible by
        // 20, an entity inside both radii is hit by both pulses.
        if (output >= MAX_OUTPUT) {
            long gameTime = player.m_9236_().m_46467_();
            if (gameTime % 10 == 0) {
                AABB area = player.m_20191_().m_82400_(FLAME_IGNITE_RADIUS);
                List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                        e -> e != player && e.m_6084_());

                for (LivingEntity target : targets) {
                    target.m_20254_(6);
                    target.m_6469_(player.m_269291_().m_269387_(), 3.0F);
                }

                if (player.m_9236_() instanceof ServerLevel level1) {
                    level1.m_8767_(ParticleTypes.f_123755_,
                            player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                            5, 2.0, 0.5, 2.0, 0.1);

                    level1.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11936_, SoundSource.PLAYERS, 1.0F, 0.5F);
                }
            }
        }

        if (output >= BLOCK_IGNITE_OUTPUT_THRESHOLD) {
            long gameTime = player.m_9236_().m_46467_();
            if (gameTime % 20 == 0 && player.m_9236_() instanceof ServerLevel level1) {
                BlockPos playerPos = player.m_20183_();
                // Four random tries per second. The x and z offsets span -3..3 and y spans -2..1.
                // A try places a block only above a position where both state checks pass, so many
                // tries place nothing. Flag 3 notifies neighbours and sends the change to clients.
                for (int i = 0; i < 4; i++) {
                    int x = playerPos.m_123341_() + RANDOM.nextInt(7) - 3;
                    int z = playerPos.m_123343_() + RANDOM.nextInt(7) - 3;
                    int y = playerPos.m_123342_() + RANDOM.nextInt(4) - 2;

                    BlockPos targetPos = new BlockPos(x, y, z);
                    if (level1.m_8055_(targetPos).m_280296_()
                            && level1.m_8055_(targetPos.m_7494_()).m_60795_()) {
                        level1.m_7731_(targetPos.m_7494_(), Blocks.f_50083_.m_49966_(), 3);
                    }
                }
            }
        }
    }

    /**
     * Each failed check returns with a chat message, except a missing capability, which returns
     * silently. The cooldown is recorded only at the end, so a grab that fails on Output or finds
     * no target costs nothing.
     */
    public static void executeFireGrab(ServerPlayer player) {
        if (!CFExtraConfig.FIRE_GRAB_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cFire Grab is disabled in config."), false);
            return;
        }
    
        var capabilityOpt = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null);
        CursedfateModVariables.PlayerVariables vars = capabilityOpt.orElse(null);
        if (vars == null) return;

        if (!vars.Technique.contains("Disaster Flames")) {
            player.m_5661_(Component.m_237113_("§cYou need Disaster Flames technique!"), false);
            return;
        }

        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " 
                + REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), false);
            return;
        }

        int cooldownSec = CFExtraConfig.FIRE_GRAB_COOLDOWN.get();
        if (!checkCooldown(player, cooldownSec, lastUseFireGrab, "Fire Grab")) return;

        // The Output test follows the cooldown test, so a player on cooldown sees the cooldown
        // message even when Output is too low.
        if (vars.Output < 10.0) {
            player.m_5661_(Component.m_237113_("§cFlame Output too low! Minimum 10."), false);
            return;
        }

        double range = CFExtraConfig.FIRE_GRAB_RANGE.get();
        AABB area = player.m_20191_().m_82400_(range);
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_());

        if (targets.isEmpty()) {
            player.m_5661_(
                    Component.m_237113_("§cNo targets found within " + range + " blocks!"), false);
            return;
        }

        // The list is not sorted, so the victim is whichever entity comes first in it, and only
        // that one is grabbed.
        LivingEntity target = targets.get(0);

        MobEffect stun = ForgeRegistries.MOB_EFFECTS
                .getValue(new ResourceLocation("cursedfate", "movement_stun"));
        MobEffect abilityBlock = ForgeRegistries.MOB_EFFECTS
                .getValue(new ResourceLocation("cursedfate", "ability_disable"));

        // A missing registry entry is skipped on its own; the player still gets the 40-tick,
        // amplifier-4 effect applied below.
        if (stun != null)
            target.m_7292_(new MobEffectInstance(stun, 50, 0, false, false, true));
        if (abilityBlock != null)
            target.m_7292_(new MobEffectInstance(abilityBlock, 50, 0, false, false, true));
        
        // The player's 40-tick effects match GRAB_HOLD_TICKS, while the target's 50-tick effects
        // outlast the tick on which the grab resolves.
        if (stun != null)
            player.m_7292_(new MobEffectInstance(stun, 40, 0, false, false, true));
        if (abilityBlock != null)
            player.m_7292_(new MobEffectInstance(abilityBlock, 40, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 4, false, false, true));

        // Only the start is recorded here; the damage comes later, from onPlayerTick, once
        // GRAB_HOLD_TICKS have passed.
        activeFireGrabs.put(player.m_20148_(), new FireGrabData(target.m_20148_(), player.m_9236_().m_46467_()));

        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123744_,
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.02);
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_11874_,
                    SoundSource.PLAYERS, 0.5F, 1.0F);
        }

        long now = player.m_9236_().m_46467_();
        lastUseFireGrab.put(player.m_20148_(), now);
        // Stores the end tick. When the in-memory map has no entry, checkCooldown recovers the use
        // tick by subtracting the cooldown from it.
        player.getPersistentData().m_128356_("cfextra_cd_fire_grab", now + cooldownSec * 20L);
        sendCooldownPacket(player, "fire_grab", cooldownSec);
    }

    /**
     * Damage is the config base plus a tenth of Output: a base of 8 with Output 75 gives 15.5.
     */
    private static void performFireGrabExplosion(ServerPlayer player, LivingEntity target, double output) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        
        Vec3 pos = target.m_20182_().m_82520_(0, 1, 0);

        double baseDamage = CFExtraConfig.FIRE_GRAB_DAMAGE.get();
        double totalDamage = baseDamage + output * 0.1;

        target.m_6469_(player.m_269291_().m_269549_(), (float)totalDamage);
        target.m_20254_(10);

        // The unit vector from player to target, times 4 on x and z plus a fixed 0.5 upward, is
        // added to the target's existing motion rather than replacing it.
        Vec3 direction = target.m_20182_().m_82546_(player.m_20182_()).m_82541_();
        double knockback = 4.0;

        target.m_20256_(target.m_20184_().m_82520_(direction.f_82479_ * knockback, 0.5, direction.f_82481_ * knockback));
        target.f_19864_ = true;

        // Explosion visuals
        level.m_8767_(ParticleTypes.f_123812_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123744_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 80, 1.5, 1.5, 1.5, 0.2);
        level.m_8767_(ParticleTypes.f_175834_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 50, 1.0, 1.0, 1.0, 0.3);
        level.m_8767_(ParticleTypes.f_123756_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 10, 1.0, 1.0, 1.0, 0.1);
        level.m_8767_(ParticleTypes.f_123755_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 20, 0.5, 0.5, 0.5, 0.1);
        
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0F, 0.8F);
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11936_, SoundSource.PLAYERS, 1.0F, 1.5F);
    }

    /**
     * Uses the same gate as Fire Grab, but the minimum Output is 40, compared on the raw double.
     * On success the whirl entity is built from the level and player and spawned at once, and then
     * the cooldown is recorded.
     */
    public static void executeFlameWhirl(ServerPlayer player) {
        if (!CFExtraConfig.FLAME_WHIRL_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cFlame Whirl is disabled in config."), false);
            return;
        }
    
        var capabilityOpt = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null);
        CursedfateModVariables.PlayerVariables vars = capabilityOpt.orElse(null);
        if (vars == null) return;

        if (!vars.Technique.contains("Disaster Flames")) {
            player.m_5661_(Component.m_237113_("§cYou need Disaster Flames technique!"), false);
            return;
        }

        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " 
                + REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), false);
            return;
        }

        int cooldownSec = CFExtraConfig.FLAME_WHIRL_COOLDOWN.get();
        if (!checkCooldown(player, cooldownSec, lastUseFlameWhirl, "Flame Whirl")) return;

        if (vars.Output < 40) {
            player.m_5661_(Component.m_237113_("§cFlame Output too low!"), false);
            return;
        }

        // Spawn the flame whirl entity
        FlameWhirlEntity tornado = new FlameWhirlEntity(player.m_9236_(), player);
        player.m_9236_().m_7967_(tornado);
        
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11874_,
                SoundSource.PLAYERS, 1.0F, 0.8F);

        long now = player.m_9236_().m_46467_();
        lastUseFlameWhirl.put(player.m_20148_(), now);
        // This key must equal the one checkCooldown derives from "Flame Whirl", or the stored end
        // tick would never be read.
        player.getPersistentData().m_128356_("cfextra_cd_flame_whirl", now + cooldownSec * 20L);
        sendCooldownPacket(player, "flame_whirl", cooldownSec);
    }
}
