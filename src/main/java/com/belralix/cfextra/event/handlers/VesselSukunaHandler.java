package com.belralix.cfextra.event.handlers;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Sukuna's presence for Vessel users.
 * - Replies sporadically, more often the more fingers were eaten
 * - Has a chance to activate survival instinct when HP is at or below half
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class VesselSukunaHandler {

    private static final Random RANDOM = new Random();

    private static final Set<UUID> survivalUsed = new HashSet<>();

    private static final double HP_THRESHOLD = 0.50; // activate at <= 50% HP
    private static final double SURVIVAL_CHANCE = 0.50; // 50% chance to trigger
    /**
     * At 20 ticks per second, 20 * 60 * 5 = 6000 ticks.
     */
    private static final int INSTINCT_COOLDOWN_TICKS = 20 * 60 * 5; // 5 min cooldown
    // Tick at which each player's survival instinct comes off cooldown
    private static final Map<UUID, Long> instinctCooldownEnd = new HashMap<>();

    /**
     * Lets the player talk to Sukuna.
     * Returns false if the player has no variables or is not a Vessel.
     */
    public static boolean handleSukunaInteraction(ServerPlayer player, String message) {
        CursedfateModVariables.PlayerVariables vars = player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        if (vars == null)
            return false;

        // Only vessels can hear Sukuna
        if (!"Vessel".equalsIgnoreCase(vars.Technique)) {
            // This check matches the whole technique name and ignores case.
            player.m_5661_(Component.m_237113_("§4You are not a Vessel. Sukuna does not reside within you."),
                    true);
            return false;
        }

        int fingers = (int) vars.FingersEaten;

        // ── Sporadic reply chance (20% base, +3% per finger) ──────
        double responseChance = 0.20 + (fingers * 0.03);
        // The chance is 20% plus 3% per finger, so 10 fingers gives 0.50. From 27 fingers on, the
        // chance exceeds 1 and a reply always comes. A silent reply still returns true because the
        // player is a Vessel.
        if (RANDOM.nextDouble() > responseChance) {
            player.m_5661_(Component.m_237113_("§8Sukuna: \"...\""), false);
            return true;
        }

        // ── Sukuna replies ────────────────────────────────────────
        String reply = getRandomReply(fingers);
        player.m_5661_(Component.m_237113_("§cSukuna: §f\"" + reply + "\""), false);
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11861_, SoundSource.PLAYERS, 0.7f, 1.0f);

        double assistChance = 0.05 + (fingers * 0.02); // weak assist early, stronger later
        return true;
    }

    /**
     * Survival Instinct — a push-away AoE effect triggered when HP <= 50%.
     */
    private static void activateSurvivalInstinct(ServerPlayer player) {
        UUID id = player.m_20148_();
        // The map holds the tick at which the cooldown ends, not the tick of the last use. A gt
        // below that value means the instinct is still cooling down.
        long gt = player.m_9236_().m_46467_();

        // Check cooldown
        if (instinctCooldownEnd.containsKey(id) && gt < instinctCooldownEnd.get(id))
            return;

        float hpRatio = player.m_21223_() / player.m_21233_();
        // A ratio of exactly 0.50 still qualifies.
        if (hpRatio > HP_THRESHOLD) {
            survivalUsed.remove(id);
            return;
        }
        // onPlayerTick calls this every tick, so the 50% roll is made once per drop to low HP.
        // A failed roll waits until HP rises above the threshold again.
        if (!survivalUsed.add(id))
            return;
        if (RANDOM.nextDouble() > SURVIVAL_CHANCE)
            return;

        // The cooldown starts only after a successful roll. Failed rolls and HP above the
        // threshold do not start it.
        instinctCooldownEnd.put(id, gt + INSTINCT_COOLDOWN_TICKS);
        survivalUsed.remove(id);

        // Push all nearby entities away
        Vec3 center = player.m_20182_();
        double radius = 5.0;
        // This is a cube of side 10 around the player, so its corners reach about 8.7 blocks away.
        AABB bb = new AABB(
                center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);

        List<LivingEntity> nearby = player.m_9236_().m_6443_(
                LivingEntity.class,
                bb,
                e -> e != player && e.m_6084_());

        for (LivingEntity e : nearby) {
            Vec3 push = e.m_20182_().m_82546_(center).m_82541_().m_82490_(2.5);
            // The second component of push is dropped and a fixed 0.5 is used in its place.
            e.m_20256_(e.m_20184_().m_82520_(push.f_82479_, 0.5, push.f_82481_));
            e.f_19864_ = true;
        }

        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12090_, SoundSource.PLAYERS, 1.5f, 0.5f);
        player.m_5661_(
                Component.m_237113_("§4Sukuna's survival instinct repels everything around you!"), true);
    }

    /**
     * The reply is not random: each finger tier (0-4, 5-9, 10-14, 15+) gets one fixed line.
     */
    private static String getRandomReply(int fingers) {
        if (fingers >= 15)
            return "You're getting closer to my true power. Don't disappoint me, brat.";
        if (fingers >= 10)
            return "I could end this battle for you, but where's the fun in that?";
        if (fingers >= 5)
            return "Still weak. Eat more fingers if you want my help.";
        return "Pathetic. You're barely worth my time.";
    }

    // ── Ticks ─────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;
        if (!(event.player instanceof ServerPlayer player))
            return;
        if (player.m_9236_().f_46443_)
            return;

        CursedfateModVariables.PlayerVariables vars = player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        if (vars == null)
            return;
        if (!"Vessel".equalsIgnoreCase(vars.Technique))
            return;

        activateSurvivalInstinct(player);
    }

    // Reset survival on death
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // instinctCooldownEnd is not touched here, so the instinct cooldown carries over death.
        if (event.getEntity() instanceof ServerPlayer player) {
            survivalUsed.remove(player.m_20148_());
        }
    }

    // Clone = respawn
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clone also fires for copies that are not deaths, and those leave the set unchanged.
        if (!event.isWasDeath())
            return;
        survivalUsed.remove(event.getEntity().m_20148_());
    }
}
