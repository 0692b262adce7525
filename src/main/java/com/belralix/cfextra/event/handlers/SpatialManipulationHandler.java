/*
 * Lets a player who has learned the skill spend cursed energy on one of two attacks, picked by the
 * MaximumOutput flag. Rip hits the nearest entity in a cone and pulls it to the player; Distort
 * strikes an area around the looked-at block or a point ahead. learn and onPlayerClone keep a
 * boolean persistent flag. execute checks the learned flag, then blocking effects, mastery,
 * cooldown and energy, and only charges energy, starts the cooldown and notifies the client when
 * the chosen mode returns true.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SpatialManipulationHandler {
    /**
     * Game tick of each player's last successful use, keyed by UUID and shared across players; it
     * lives only in memory, so after a restart execute rebuilds it from the persistent cooldown
     * tag.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    private static final String LEARNED_TAG = "cfextra_spatial_learned";
    private static final int REQUIRED_INNATE = 90;
    private static final int REQUIRED_CE = 40;
    private static final double RIP_RANGE = 30.0;
    /**
     * Half-width of the Rip cone in degrees: anything within 45 degrees of the look direction, on
     * any side, qualifies.
     */
    private static final double RIP_HALF_ANGLE = 45.0;

    // ===== 禁用效果列表（任一生效即无法使用）=====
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

    /**
     * Only a Technique containing limitless in any letter case may learn, and the flag is set
     * once; a repeat call just reports that it is already known.
     */
    public static void learn(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        if (!vars.Technique.toLowerCase().contains("limitless")) {
            player.m_5661_(Component.m_237113_("§cOnly LimitLess users can learn this!"), true);
            return;
        }
        if (player.getPersistentData().m_128471_(LEARNED_TAG)) {
            player.m_5661_(Component.m_237113_("§cYou already know Spatial Manipulation!"), true);
            return;
        }
        player.getPersistentData().m_128379_(LEARNED_TAG, true);
        player.m_5661_(Component.m_237113_("§dYou learned Spatial Manipulation! Toggle Maximum Output to switch modes."), true);
    }

    /**
     * Each failed gate sends one message and returns before any energy is spent or cooldown set.
     */
    public static void execute(ServerPlayer player) {
        // 未习得判断
        if (!player.getPersistentData().m_128471_(LEARNED_TAG)) {
            player.m_5661_(Component.m_237113_("§cYou haven't learned Spatial Manipulation."), true);
            return;
        }

        // 检测到任何一个禁用效果就直接阻止
        for (String effectId : BLOCKED_EFFECTS) {
            // Ids that resolve to no registered effect come back null and are skipped, so they
            // never block use.
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                player.m_5661_(Component.m_237113_("§cCannot use Spatial Manipulation under current effects!"), true);
                return;
            }
        }

        // 获取玩家变量
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // 精通等级检测
        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " + REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), true);
            return;
        }

        // 冷却时间
        int cooldownSec = CFExtraConfig.SPATIAL_MANIPULATION_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // With no map entry, the persistent tag (the end tick) minus the cooldown gives the last
        // use. Example with a 10 s cooldown: used at tick 1000, tag 1200, so last is 1000 again
        // after a restart.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_spatial_manipulation") - cooldownSec * 20L);
        // A cooldown of zero or less, or a player with no tag yet, skips the check.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_spatial_manipulation") && now - last < cooldownSec * 20L) {
            // Integer division truncates: with last 1000 and now 1139, 61 ticks remain and the
            // message says 3s.
            long left = (cooldownSec * 20L - (now - last)) / 20L;
            player.m_5661_(Component.m_237113_("§cSpatial Manipulation on cooldown! " + left + "s left"), true);
            return;
        }

        // CE 消耗
        int ceCost = CFExtraConfig.SPATIAL_MANIPULATION_CE_COST.get();
        // Energy is only checked here and is subtracted after the mode succeeds, so a mode that
        // finds nothing costs nothing.
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
            return;
        }

        // 模式判断
        boolean success;
        if (vars.MaximumOutput) {
            success = ripMode(player);
        } else {
            success = distortMode(player);
        }

        // 扣费 + 冷却 + 技能栏落地
        if (success) {
            vars.CursedEnegry -= ceCost;
            vars.syncPlayerVariables(player);

            lastUse.put(player.m_20148_(), now);
            // The tag stores the tick the cooldown ends, not when it started, which is why the
            // fallback above subtracts the cooldown again.
            player.getPersistentData().m_128356_("cfextra_cd_spatial_manipulation", now + cooldownSec * 20L);

            CFExtraMod.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new ClientCooldownPacket(
                            "spatial_manipulation",
                            player.m_9236_().m_46467_(),
                            cooldownSec
                    )
            );
        }
    }

    // ===== Rip 模式 =====
    private static boolean ripMode(ServerPlayer player) {
        // Keeps living entities in a 30-block cone around the look direction, hits the nearest,
        // and returns false with a message when none qualify.
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        // cos 45 is about 0.707; a unit direction whose dot product with the look vector reaches
        // this lies inside the cone.
        double cosHalfAngle = Math.cos(Math.toRadians(RIP_HALF_ANGLE));

        // A coarse box reaching 30 blocks each way around the player. The exact range and
        // angle tests below narrow it down.
        AABB searchBox = player.m_20191_().m_82400_(RIP_RANGE);
        List<LivingEntity> candidates = player.m_9236_().m_6443_(LivingEntity.class, searchBox,
                e -> e != player && e.m_6084_())
                .stream()
                .filter(entity -> {
                    // Measured from the eyes to the centre of the target's bounding box, so tall
                    // mobs are judged by their middle.
                    Vec3 toEntity = entity.m_20191_().m_82399_().m_82546_(eyePos);
                    double distance = toEntity.m_82553_();
                    // The cube's corners lie beyond 30 blocks, so this drops entities that are in
                    // the box but out of range.
                    if (distance > RIP_RANGE) return false;
                    toEntity = toEntity.m_82541_();
                    // Example: a target 10 ahead and 5 to the side gives a dot of about 0.894,
                    // inside; 10 ahead and 20 to the side gives about 0.447, outside.
                    double dot = lookVec.m_82526_(toEntity);
                    return dot >= cosHalfAngle;
                })
                .collect(Collectors.toList());

        if (candidates.isEmpty()) {
            player.m_5661_(Component.m_237113_("§cNo target entity in sight!"), true);
            return false;
        }

        // The candidate nearest the player wins, not the one closest to the centre line.
        LivingEntity target = candidates.stream()
                .min(Comparator.comparingDouble(e -> e.m_20280_(player)))
                .orElse(null);
        if (target == null) {
            player.m_5661_(Component.m_237113_("§cNo target entity in sight!"), true);
            return false;
        }

        // 15 damage, then limb_loss for 200 ticks (10 s) at amplifier 0 if that effect is
        // registered.
        target.m_6469_(player.m_269291_().m_269425_(), 15.0f);
        MobEffect limbLoss = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cfextra", "limb_loss"));
        if (limbLoss != null) {
            target.m_7292_(new MobEffectInstance(limbLoss, 200, 0, false, true, true));
        }

        // The position is saved before the target is moved onto the player's coordinates, so the
        // first burst marks where it stood and the rest where it landed.
        Vec3 oldPos = target.m_20182_();
        target.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());

        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123760_, oldPos.f_82479_, oldPos.f_82480_ + 1.0, oldPos.f_82481_, 40, 0.5, 1.0, 0.5, 0.1);
            level.m_8767_(ParticleTypes.f_123760_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 40, 0.5, 1.0, 0.5, 0.1);
            level.m_8767_(ParticleTypes.f_235898_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 25, 0.3, 0.5, 0.3, 0.0);
            level.m_8767_(ParticleTypes.f_123809_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 50, 0.5, 0.5, 0.5, 0.1);
        }

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    ModSounds.GOJO_SPATIAL_ENT.get(),
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        }

        player.m_5661_(Component.m_237113_("§5Spatial Manipulation: Ripped!"), true);
        player.m_6674_(InteractionHand.MAIN_HAND);
        return true;
    }

    // ===== Distort 模式 =====
    private static boolean distortMode(ServerPlayer player) {
        // Damages every living entity in a 5-block cube around the centre, and may break the hit
        // block when the config allows.
        boolean destroyBlocks = CFExtraConfig.SPATIAL_MANIPULATION_DESTROY_BLOCKS.get();

        BlockPos targetBlockPos = null;
        boolean isBlock = false;

        HitResult hit = player.m_19907_(30.0D, 0.0F, false);
        Vec3 center;
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            targetBlockPos = ((BlockHitResult) hit).m_82425_();
            center = Vec3.m_82512_(targetBlockPos);
            isBlock = true;
        } else {
            // On a miss the centre sits 5 blocks along the look from the eyes, and no block can be
            // broken.
            center = player.m_146892_().m_82549_(player.m_20154_().m_82490_(5.0D));
        }

        // The half-width of 2.5 makes a 5-block cube and also sets the particle spread.
        double radius = 2.5;
        AABB area = new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                             center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_());

        boolean success = false;
        if (!targets.isEmpty()) {
            for (LivingEntity target : targets) {
                target.m_6469_(player.m_269291_().m_269425_(), 10.0f);
            }
            success = true;
        }

        if (destroyBlocks && isBlock && targetBlockPos != null) {
            BlockState state = player.m_9236_().m_8055_(targetBlockPos);
            // The two blocks named in the refusal message are never broken, and a refusal alone
            // does not count as success.
            if (state.m_60734_() != Blocks.f_50080_ && state.m_60734_() != Blocks.f_50752_) {
                player.m_9236_().m_46953_(targetBlockPos, true, player);
                success = true;
            } else {
                player.m_5661_(Component.m_237113_("§cCannot distort obsidian or bedrock!"), true);
            }
        }

        // success is true when an entity was hit or a block broke, so this fails only when neither
        // happened; after a refused block the player sees both messages. Returning false leaves
        // energy and cooldown untouched.
        if (!success && targets.isEmpty()) {
            player.m_5661_(Component.m_237113_("§cNo enemies in area and nothing to distort!"), true);
            return false;
        }

        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123760_, center.f_82479_, center.f_82480_, center.f_82481_, 40, radius, radius, radius, 0.1);
            level.m_8767_(ParticleTypes.f_123797_, center.f_82479_, center.f_82480_, center.f_82481_, 50, radius, radius, radius, 0.0);
            level.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
        }
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                    ModSounds.GOJO_SPATIAL.get(),
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        }

        player.m_5661_(Component.m_237113_("§5Spatial Manipulation: Distorted Area!"), true);
        player.m_6674_(InteractionHand.MAIN_HAND);
        return true;
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death clones are handled; the flag is copied as is, so a player who never learned
        // gets an explicit false.
        if (!event.isWasDeath()) return;
        boolean learned = event.getOriginal().getPersistentData().m_128471_(LEARNED_TAG);
        event.getEntity().getPersistentData().m_128379_(LEARNED_TAG, learned);
    }
}
