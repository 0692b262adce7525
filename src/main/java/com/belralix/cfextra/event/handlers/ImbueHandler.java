/*
 * Keeps a per-player Imbue mode and on/off flag in the player's persistent data and acts on them
 * from two entry points, cycleMode and activateCurrentMode, plus two Forge event handlers.
 * Activation checks for the LimitLess technique and a cooldown. For the fists and body modes it
 * then sets the active flag, and for blue mode it fires a one-shot area blast. While the flag is
 * set, the tick handler keeps the body buff running and clears the flag if the technique is gone,
 * and in fists mode the hurt handler spends CE on each of the player's hits to add damage. The
 * cooldown is held both in an in-memory map and as a stored end tick, so it still applies when the
 * map has no entry for the player.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Imbue enhances the player's hits/body based on the selected mode.
 * <ul>
 *   <li>Mode 0 (Enhanced Fists) — each hit consumes CE, adds extra damage and a particle effect.</li>
 *   <li>Mode 1 (Enhanced Body)  — gives Speed II while active, no CE per hit.</li>
 *   <li>Mode 2 (Enhanced Blue)  — instant on activation; damages and knocks back nearby entities.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class ImbueHandler {

    // Persistent NBT keys
    private static final String TAG_ACTIVE = "cfextra_imbue_active";
    /**
     * Holds 0, 1 or 2; a player who has never cycled has no tag and reads as mode 0.
     */
    private static final String TAG_MODE = "cfextra_imbue_mode";

    // Mode indexes
    private static final int MODE_FISTS = 0;
    private static final int MODE_BODY = 1;
    private static final int MODE_BLUE = 2;

    // Track last activation time per player (for cooldown)
    private static final Map<UUID, Long> lastActivated = new HashMap<>();

    // --- Mode Cycling ---

    /**
     * Cycles to the next Imbue mode.
     */
    public static void cycleMode(ServerPlayer player) {
        // Wraps 0 to 1 to 2 and back; for example, mode 2 gives (2 + 1) % 3 = 0.
        int current = player.getPersistentData().m_128451_(TAG_MODE);
        int next = (current + 1) % 3;
        player.getPersistentData().m_128405_(TAG_MODE, next);

        // Switching modes always resets the active state
        deactivate(player);

        // Any value outside 0 to 2 is labelled as fists.
        String label = switch (next) {
            case MODE_FISTS -> "Enhanced Fists";
            case MODE_BODY -> "Enhanced Body";
            case MODE_BLUE -> "Enhanced Blue";
            default -> "Enhanced Fists";
        };
        // Shown on the action bar (the true flag), where it replaces the deactivation message sent
        // just before.
        player.m_5661_(Component.m_237113_("§9Imbue mode: §b" + label), true);
    }

    // --- Activation ---

    /**
     * Activates the current Imbue mode.
     */
    public static void activateCurrentMode(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // The technique check comes before the toggle-off branch, so a player who lost LimitLess
        // cannot switch Imbue off here; the tick handler clears the flag instead.
        if (vars == null || !vars.Technique.contains("LimitLess")) {
            player.m_5661_(Component.m_237113_("§cRequires Limitless technique!"), true);
            return;
        }

        // Toggle off if already active
        boolean active = player.getPersistentData().m_128471_(TAG_ACTIVE);
        // Switching off skips the cooldown entirely; only switching on is gated by it and restarts
        // it.
        if (active) {
            deactivate(player);
            return;
        }

        int mode = player.getPersistentData().m_128451_(TAG_MODE);
        long now = player.m_9236_().m_46467_();

        // Cooldown check
        int cooldownSec = CFExtraConfig.IMBUE_COOLDOWN.get();
        // A configured cooldown of 0 or less skips the check, but the timestamp and end tick are
        // still written below.
        if (cooldownSec > 0) {
            // Without a map entry, the last activation is the stored end tick minus the cooldown
            // length; for example, end tick 1200 with a 10 s cooldown gives 1000.
            long last = lastActivated.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_imbue") - cooldownSec * 20L);
            // The stored tag must exist, so a player who has never activated is not blocked even
            // though the fallback above would then be negative.
            if (player.getPersistentData().m_128441_("cfextra_cd_imbue") && now - last < cooldownSec * 20L) {
                // Integer division rounds the elapsed seconds down, so the shown figure rounds up:
                // a 10 s cooldown with 45 ticks elapsed shows 10 - 2 = 8.
                long secondsLeft = cooldownSec - ((now - last) / 20L);
                player.m_5661_(Component.m_237113_("§cImbue on cooldown! " + secondsLeft + "s remaining"), true);
                return;
            }
        }

        // The cooldown starts before the mode is applied, so blue mode uses it up even when no
        // entity is hit.
        lastActivated.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_cd_imbue", now + (cooldownSec * 20L));
        // Sends only this player's client the start tick and length so it can display the
        // cooldown.
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("imbue", player.m_9236_().m_46467_(), cooldownSec));

        // A mode outside 0 to 2 matches no case, so nothing activates although the cooldown has
        // already started.
        switch (mode) {
            case MODE_FISTS -> {
                // Enhanced Fists — persistent toggle, applied on hit
                player.getPersistentData().m_128379_(TAG_ACTIVE, true);
                player.m_5661_(Component.m_237113_("§9Enhanced Fists activated!"), true);
                player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.BLUE_SFX.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            case MODE_BODY -> {
                // Enhanced Body — persistent toggle, buff applied each tick
                player.getPersistentData().m_128379_(TAG_ACTIVE, true);
                player.m_5661_(Component.m_237113_("§9Enhanced Blue on body activated!"), true);
                player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.BLUE_SFX.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            // Blue mode never sets the active flag, so neither event handler reacts to it
            // afterwards.
            case MODE_BLUE -> {
                // Enhanced Blue — instant activation, no toggle
                applyEnhancedBlue(player);
            }
        }
    }

    /**
     * Deactivates any persistent Imbue state.
     */
    private static void deactivate(ServerPlayer player) {
        // Only clears the flag; a body buff already applied runs out its remaining 60 ticks.
        player.getPersistentData().m_128379_(TAG_ACTIVE, false);
        player.m_5661_(Component.m_237113_("§9Imbue deactivated."), true);
    }

    // --- Blue Activation (instant, not toggled) ---

    private static void applyEnhancedBlue(ServerPlayer player) {
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.BLUE_VOICE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

        // The blast is centred one block above the player's feet.
        Vec3 center = player.m_20182_().m_82520_(0, 1, 0);
        double radius = 6.0;

        // This is a cube 12 blocks on a side, not a sphere, so entities near its corners, up to
        // about 10.4 blocks from the centre, are still caught.
        AABB area = new AABB(
                center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius
        );

        // Excludes the player and anything no longer alive.
        List<LivingEntity> targets = player.m_9236_().m_6443_(
                LivingEntity.class, area,
                e -> e != player && e.m_6084_()
        );

        for (LivingEntity target : targets) {
            // The outward unit direction is scaled to 2.5, and only its horizontal parts are used,
            // with a fixed 0.5 upward added to the existing velocity; a target exactly at the
            // centre normalises to zero and is only lifted.
            Vec3 dir = target.m_20182_().m_82546_(center).m_82541_().m_82490_(2.5);
            target.m_20256_(target.m_20184_().m_82520_(dir.f_82479_, 0.5, dir.f_82481_));
            // Flags the changed velocity so it is sent to clients.
            target.f_19864_ = true;
            // Each target takes a flat 5 damage from a damage source tied to the player.
            target.m_6469_(player.m_269291_().m_269425_(), 5.0f);
        }

        // Particles are broadcast through a ServerLevel; on any other level type they are skipped.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123760_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    30, 1.5, 1.5, 1.5, 0.1);
        }

        player.m_5661_(Component.m_237113_("§9Enhanced Blue!"), true);
    }

    // --- Tick Handler ---

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the end phase, and only on the server side.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Only process if active
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        int mode = player.getPersistentData().m_128451_(TAG_MODE);

        // Validate Limitless still active
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // Losing LimitLess while active turns Imbue off on the next tick.
        if (vars == null || !vars.Technique.contains("LimitLess")) {
            deactivate(player);
            return;
        }

        // Mode 1 — Enhanced Body: grant/maintain body buff
        if (mode == MODE_BODY) {
            // A 60-tick effect at amplifier 1 that is refreshed every tick never runs out while
            // active, and it ends at most 3 seconds after deactivation.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 1, false, false, true));
        }

        // Mode 0 — Enhanced Fists: no passive effect, only on hit
    }

    // --- Damage Handler ---

    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // Keyed on the damage source's entity, so it fires when this player deals damage, not when
        // the player is hurt.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        // Only process if active
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        int mode = player.getPersistentData().m_128451_(TAG_MODE);
        if (mode != MODE_FISTS) return; // Only mode 0 affects damage

        // Without the capability nothing happens, and the hit lands at normal damage.
        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            if (!vars.Technique.contains("LimitLess")) return;

            int ceCost = CFExtraConfig.IMBUE_CE_COST_PER_HIT.get();
            // A failed payment still lets the current hit land, only without the extra damage;
            // Imbue is switched off and the CE message replaces the deactivation message.
            if (vars.CursedEnegry < ceCost) {
                deactivate(player);
                player.m_5661_(Component.m_237113_("§cNot enough CE, Imbue deactivated."), true);
                return;
            }

            vars.CursedEnegry -= ceCost;
            // Syncs after spending so the client shows the new CE.
            vars.syncPlayerVariables(player);

            // Add extra damage (Blue hit)
            int extraDamage = CFExtraConfig.IMBUE_EXTRA_DAMAGE.get();
            // Adds a flat configured amount; for example, a 6-damage hit with extra damage 4
            // becomes 10.
            event.setAmount(event.getAmount() + extraDamage);

            // Blue particles at impact point
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // Places the particles at half the victim's height, i.e. mid-body.
                Vec3 pos = event.getEntity().m_20182_().m_82520_(0, event.getEntity().m_20206_() / 2, 0);
                serverLevel.m_8767_(ParticleTypes.f_235898_,
                        pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        10, 0.3, 0.3, 0.3, 0.05);
            }
        });
    }
}
