/*
 * Handles one cast of a teleport to the closest living entity in front of the caster. The call
 * passes a fixed series of gates in order: cooldown, capability present, "LimitLess" technique,
 * mastery, CE, blocked effects, target found and whitelist. Any failure sends a message through
 * m_5661_ and returns before anything is spent. Only after every gate passes does it deduct and
 * sync CE, move the caster onto the target, stun the target, spawn particles, record the cooldown
 * in both lastUse and the persistent tag, and send a ClientCooldownPacket.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.init.CursedfateModMobEffects;
import cursedfate.network.CursedfateModVariables;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Teleports the caster to the nearest entity in their immediate line of sight.
 * Mastery requirements: >= 10 innate, >= 35 CE.
 *
 */
public class GojoTeleportHandler {

    /**
     * Keyed by player UUID and held only in memory. A player with no entry counts as last using it
     * at the saved end tick less the cooldown.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    /**
     * The gate below rejects with a strict less-than, so a player with exactly 10 innate and 35 CE
     * mastery passes.
     */
    private static final int REQUIRED_INNATE = 10;
    private static final int REQUIRED_CE = 35;

    /**
     * Each ID is looked up in the effect registry on every cast, and an ID that yields null is
     * skipped. Holding any effect that does resolve from this list blocks the cast.
     */
    private static final String[] BLOCKED_EFFECTS = {
            "cursedfate:burnout",
            "cursedfate:ability_disable",
            "cursedfate:movement_stun",
            "cursedfate:flash",
            "minecraft:slowness",
            "minecraft:weakness"
    };

    /**
     * Matched against the registry path only, and consulted only for entities in the cursedfate
     * namespace.
     */
    private static final String[] WHITELISTED_CF_ENTITIES = {
            "rugby_curse",
            "mouth_curse",
            "elephant_curse",
            "shinjuku_showdown_sukunaa",
            "shinjuku_showdown_gojoa",
            "yuji_itadori",
    };

    // ── Whitelist check ────────────────────────────────────────────────────────
    private static boolean isTeleportAllowed(LivingEntity target) {
        // An entity type with no registry key is refused.
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        if (key == null) return false;

        String namespace = key.m_135827_();
        String path      = key.m_135815_();

        // Non CF mobs are always allowed
        if (!namespace.equals("cursedfate")) return true;

        // For cursedfate mobs, must be in whitelist
        for (String allowed : WHITELISTED_CF_ENTITIES) {
            if (path.equals(allowed)) return true;
        }

        return false;
    }

    // ── Main execution ─────────────────────────────────────────────────────────
    public static void execute(ServerPlayer player) {
        int cooldownSec = CFExtraConfig.GOJO_TELEPORT_COOLDOWN.get();
        long now        = player.m_9236_().m_46467_();
        // The fallback reverses the stored expiry: with the tag at 1600 and a 30 s cooldown, last
        // becomes 1600 - 600 = 1000.
        long last       = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_gojo_teleport") - cooldownSec * 20L);

        // Cooldown check
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_gojo_teleport") && (now - last) < (cooldownSec * 20L)) {
            // Reached only when cooldownSec is positive, the m_128441_ check on the tag passes and
            // fewer than cooldownSec * 20 have elapsed. For example, now 1300 with last 1000 and
            // 30 s gives 300 < 600, so the cast is blocked. A cooldown of 0 or less never blocks.
            player.m_5661_(Component.m_237113_("§cTeleport on cooldown!"), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .orElse(null);
        // Without the capability the call returns silently, with no message and no cooldown
        // recorded.
        if (vars == null) return;

        // 1. Technique Req
        if (!vars.Technique.contains("LimitLess")) {
            // This is a case-sensitive substring test on vars.Technique, so any technique string
            // containing "LimitLess" passes.
            player.m_5661_(Component.m_237113_("§cRequires Limitless technique!"), true);
            return;
        }

        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery 10 and CE Mastery 35"), true);
            return;
        }

        int ceCost = CFExtraConfig.GOJO_TELEPORT_CE_COST.get();
        // CE is only compared here. It is deducted after every remaining gate passes, so failing
        // on effects, target or whitelist costs nothing.
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }

        // Check effects
        for (String effectId : BLOCKED_EFFECTS) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                player.m_5661_(Component.m_237113_("§cCannot use teleport under current effects!"), true);
                return;
            }
        }

        // 4. Targeting
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        // The range feeds the m_82369_ sweep of the caster's box. The box only bounds the search,
        // because the filter below still decides which entities count.
        double range = 15.0;
        AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.5);

        // The caster, entities failing m_6084_ and those behind the eyes are excluded. The lowest
        // m_20280_ to the player wins, and an empty result gives null.
        LivingEntity target = player.m_9236_().m_6443_(LivingEntity.class, box, e ->
                e != player && e.m_6084_() && e.m_20191_().m_82399_().m_82546_(eye).m_82526_(look) > 0
        ).stream()
                .min(Comparator.comparingDouble(e -> e.m_20280_(player)))
                .orElse(null);

        if (target == null) {
            player.m_5661_(Component.m_237113_("§cNo target in range!"), true);
            return;
        }

        // Whitelist
        if (!isTeleportAllowed(target)) {
            player.m_5661_(Component.m_237113_("§cCannot teleport to this entity!"), true);
            return;
        }

        // Logic
        vars.CursedEnegry -= ceCost;
        // This is the first state change of the cast; every earlier return leaves CE, position and
        // cooldown untouched.
        vars.syncPlayerVariables(player);

        // The caster lands exactly on the target's m_20185_, m_20186_ and m_20189_ values, with no
        // offset.
        player.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());

        target.m_7292_(new MobEffectInstance(
                CursedfateModMobEffects.MOVEMENT_STUN.get(),
                20, 0, false, false, true
        ));

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // Particles are centred half of m_20206_ above m_20182_, so a target with m_20206_ of
            // 1.8 gets them 0.9 up.
            Vec3 pos = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);
            serverLevel.m_8767_(ParticleTypes.f_123760_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_, 30, 0.5, 0.5, 0.5, 0.1);
        }

        // The gate above reads lastUse, or without an entry the tag, which stores the expiry point
        // instead: a now of 1000 with a 30 s cooldown stores 1600.
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_cd_gojo_teleport", now + (cooldownSec * 20L));
        
        // Send ClientCooldownPacket
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), 
            new ClientCooldownPacket("gojo_teleport", player.m_9236_().m_46467_(), cooldownSec));

        player.m_5661_(Component.m_237113_("§bTeleported!"), true);
    }
}
