/*
 * Grants two timed mob effects in exchange for energy, and keeps a persistent flag that drives an
 * ongoing particle effect. execute checks cooldown, capability, mastery, technique exclusion and
 * energy in that order. It then deducts energy, applies both effects for REINFORCEMENT_DURATION
 * seconds, sets TAG_ACTIVE, records the cooldown, notifies the client and emits a particle burst.
 * onPlayerTick, registered through the Forge event bus, works only while TAG_ACTIVE is set: it
 * clears the flag once neither effect remains and emits particles at a regular interval. Cooldown
 * state is split between the lastUse map and the expiry tick in persistent data, as in the beam
 * handler.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class CursedReinforcementHandler {

    /**
     * In-memory use time per player UUID. When an entry is missing, execute falls back to the
     * persisted expiry tag.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    /**
     * Set to true by execute and reset to false by onPlayerTick. Both read and write it through
     * the player's persistent data.
     */
    private static final String TAG_ACTIVE = "cfextra_reinforcement_active";

    private static final int REQUIRED_INNATE = 10;
    private static final int REQUIRED_CE = 20;

    public static void execute(ServerPlayer player) {

        // --- COOLDOWN CHECK ---
        int cooldownSec = CFExtraConfig.REINFORCEMENT_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // The stored expiry minus the cooldown in ticks recovers the use time. For example, a tag
        // of 1200 with a 10 s cooldown gives 1000.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_cursed_reinforcement") - cooldownSec * 20L);
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_cursed_reinforcement") && now - last < cooldownSec * 20L) {
            // Elapsed ticks are truncated to whole seconds. For example, with a 10 s cooldown and
            // 150 ticks elapsed, 150 / 20 = 7 gives 3 s, and with 0 ticks elapsed it gives 10 s.
            long secondsLeft = cooldownSec - (now - last) / 20;
            player.m_5661_(Component.m_237113_("§cCursed Reinforcement on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }

        var vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // With no capability, the cast stops with no message.
        if (vars == null) return;

        // --- MASTERY CHECK ---
        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " + REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), true);
            return;
        }

        // --- HEAVENLY RESTRICTION CHECK - blocked for HR users ---
        if (vars.Technique != null && vars.Technique.contains("Heavenly Restriction")) {
            player.m_5661_(Component.m_237113_("§cThis ability is unavailable for your technique!"), true);
            return;
        }

        int ceCost = CFExtraConfig.REINFORCEMENT_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }

        // Energy is only deducted after every check has passed, so a rejected cast costs nothing.
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);

        int durationSec = CFExtraConfig.REINFORCEMENT_DURATION.get();
        // For example, 8 configured seconds give 160 ticks for both effects.
        int durationTicks = durationSec * 20;

        // An amplifier of 1 gives level II. The flags make the effect non-ambient, hide its
        // particles and show its icon.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, durationTicks, 1, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, durationTicks, 1, false, false, true));

        player.getPersistentData().m_128379_(TAG_ACTIVE, true);

        // Set cooldown after successful use
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_cd_cursed_reinforcement", now + cooldownSec * 20L);
        com.belralix.cfextra.CFExtraMod.CHANNEL.send(
            net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
            new com.belralix.cfextra.network.ClientCooldownPacket("cursed_reinforcement", player.m_9236_().m_46467_(), cooldownSec)
        );

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 pos = player.m_20182_().m_82520_(0, 1, 0);
            // A one-time burst of 30 particles, spread 0.5 on each axis, at one block above
            // m_20182_.
            serverLevel.m_8767_(ParticleTypes.f_123809_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 30, 0.5, 0.5, 0.5, 0.1);
        }

        player.m_5661_(Component.m_237113_("§6Cursed Reinforcement activated! (" + durationSec + "s)"), true);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase means one pass per tick, and only on the server side when
        // f_46443_ is false.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Players who never activated the ability return here, so most ticks do no further work.
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        // The flag is cleared only when both effects are gone, whatever applied them. Clearing it
        // does not return, so the particle step below can still run on this same tick.
        if (!player.m_21023_(MobEffects.f_19606_) && !player.m_21023_(MobEffects.f_19600_)) {
            player.getPersistentData().m_128379_(TAG_ACTIVE, false);
        }

        // Particles appear only when f_19797_ is a multiple of 5, three at a time, as a lighter
        // version of the activation burst.
        if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 5 == 0) {
            Vec3 pos = player.m_20182_().m_82520_(0, 1, 0);
            serverLevel.m_8767_(ParticleTypes.f_123809_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 3, 0.5, 0.5, 0.5, 0.02);
        }
    }
}
