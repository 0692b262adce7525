/*
 * Runs the Binding Vow ability for a server player and clears its active flag once the vow's
 * effects end. execute checks, in order, the cooldown, a capability whose Technique must contain
 * "Shrine", and two mastery minimums. A use while the persistent active flag is set triggers the
 * backfire instead of a new vow. Otherwise it grants either the rare stronger outcome or one
 * random VOW_PAIRS row, then writes the cooldown and sets the flag. onPlayerTick polls that flag
 * on every player tick.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class RandomBindingVowHandler {
    /**
     * Last successful vow per player, in game ticks. It is kept only in memory, while the active
     * flag lives in the player's persistent data.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static final String TAG_VOW_ACTIVE = "cfextra_vow_active";
    private static final int REQUIRED_INNATE = 30;
    private static final int REQUIRED_CE = 20;

    /**
     * Each row holds a positive and a negative outcome. Most rows are MobEffect pairs, while the
     * String row is handled by name as a Cursed Energy gain and loss. Rows are picked with equal
     * odds, so each gets one sixth of the non-rare vows.
     */
    private static final Object[][] VOW_PAIRS = {
        {MobEffects.f_19600_, MobEffects.f_19597_, false},
        {MobEffects.f_19596_, MobEffects.f_19613_, false},
        {MobEffects.f_19606_, MobEffects.f_19599_, false},
        {MobEffects.f_19603_, MobEffects.f_19604_, false},
        {MobEffects.f_19605_, MobEffects.f_19612_, false},
        {"ce_gain", "ce_loss", false}
    };

    public static void execute(ServerPlayer player) {
        int cooldownSec = CFExtraConfig.VOW_COOLDOWN.get();
        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();
        // With no in-memory entry, the start time is rebuilt from the persistent end time minus
        // the cooldown length, so the cooldown survives a restart. Example: a stored end of 1600
        // with a 30 s cooldown gives last = 1600 - 600 = 1000.
        long last = lastUse.getOrDefault(id, player.getPersistentData().m_128454_("cfextra_binding_vow_cd") - cooldownSec * 20L);
        // Blocks only when a cooldown is configured, the persistent key exists, and fewer than
        // cooldownSec * 20 ticks have passed. Example: 30 s cooldown, last 1000, now 1300: 300 <
        // 600, so the remaining time is (600 - 300) / 20 = 15 s, rounded down.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_binding_vow_cd") && now - last < cooldownSec * 20L) {
            long secondsLeft = (cooldownSec * 20L - (now - last)) / 20L;
            player.m_5661_(Component.m_237113_("\u00a7cBinding Vow on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (!vars.Technique.contains("Shrine")) {
            player.m_5661_(Component.m_237113_("\u00a7cRequires Shrine technique!"), true);
            return;
        }

        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("\u00a7cYour mastery is too low! Requires Innate Mastery " + REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), true);
            return;
        }

        // Using the vow again while one is active triggers the backfire
        if (player.getPersistentData().m_128471_(TAG_VOW_ACTIVE)) {
            // Apply backfire
            if (CFExtraConfig.VOW_BACKFIRE_ENABLED.get()) {
                // The backfire returns before the cooldown is written, so it neither starts nor
                // resets the cooldown. When backfire is disabled, the flag stays set and each use
                // returns here with no effect until onPlayerTick clears the flag.
                int backfireDuration = CFExtraConfig.VOW_BACKFIRE_DURATION.get() * 20;
                player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, backfireDuration, 2));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, backfireDuration, 2));
                // The burnout effect is looked up by registry name on each call and is skipped
                // when that id is not registered.
                MobEffect burnout = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));
                if (burnout != null) {
                    player.m_7292_(new MobEffectInstance(burnout, backfireDuration, 0));
                }
                player.getPersistentData().m_128379_(TAG_VOW_ACTIVE, false);
                player.m_5661_(Component.m_237113_("\u00a7cThe Binding Vow backfires! You suffer the consequences."), true);
            }
            return;
        }

        // Apply new vow
        int durationSec = CFExtraConfig.VOW_DURATION.get();
        // Durations are configured in seconds and converted at 20 ticks per second, so a 60 s
        // setting gives 1200 ticks.
        int durationTicks = durationSec * 20;
        int ceAmount = CFExtraConfig.VOW_CE_AMOUNT.get();

        // 5% rare chance (20-sided die, 0 = rare)
        boolean isRare = RANDOM.nextInt(20) == 0;

        if (isRare) {
            // The rare outcome gives two effects at amplifier 2, one level above the normal pairs,
            // and takes CE, floored so it never goes below zero.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, durationTicks, 2, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, durationTicks, 2, false, false, true));
            vars.CursedEnegry = Math.max(0.0, vars.CursedEnegry - ceAmount);
            vars.syncPlayerVariables(player);
            player.m_5661_(Component.m_237113_("\u00a7cYou sacrificed " + ceAmount + " CE for a forbidden power!"), true);
        } else {
            // Pick a random pair
            Object[] pair = VOW_PAIRS[RANDOM.nextInt(VOW_PAIRS.length)];
            // For the String row both branches run in order: first the gain, capped at
            // CursedEnegryMax, then the loss, floored at 0. Example: CE 95, max 100, amount 20
            // gives 100 and then 80.
            if (pair[0] instanceof String positive) {
                String negative = (String)pair[1];
                if (positive.equals("ce_gain")) {
                    vars.CursedEnegry = Math.min(vars.CursedEnegryMax, vars.CursedEnegry + ceAmount);
                    vars.syncPlayerVariables(player);
                    player.m_5661_(Component.m_237113_("\u00a7aYou feel a surge of Cursed Energy! (+" + ceAmount + " CE)"), true);
                }
                if (negative.equals("ce_loss")) {
                    vars.CursedEnegry = Math.max(0.0, vars.CursedEnegry - ceAmount);
                    vars.syncPlayerVariables(player);
                    player.m_5661_(Component.m_237113_("\u00a7cYou feel your Cursed Energy drain away! (-" + ceAmount + " CE)"), true);
                }
            } else {
                player.m_7292_(new MobEffectInstance((MobEffect)pair[0], durationTicks, 1, false, false, true));
                player.m_7292_(new MobEffectInstance((MobEffect)pair[1], durationTicks, 1, false, false, true));
            }
            player.m_5661_(Component.m_237113_("\u00a76A Binding Vow has been made! You feel different."), true);
        }

        // Only a completed vow reaches this point. It writes the in-memory start tick and the
        // persistent end tick, and sets the flag that makes the next use a backfire.
        lastUse.put(id, now);
        player.getPersistentData().m_128356_("cfextra_binding_vow_cd", now + cooldownSec * 20L);
        player.getPersistentData().m_128379_(TAG_VOW_ACTIVE, true);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Reset the active-vow flag when effects expire
        if (player.getPersistentData().m_128471_(TAG_VOW_ACTIVE)) {
            // Check if any vow effect is still active
            boolean found = false;
            // String entries fail the instanceof checks, so only MobEffect entries count. The flag
            // clears once the player holds none of them, whichever vow applied them.
            for (Object[] pair : VOW_PAIRS) {
                if (pair[0] instanceof MobEffect && player.m_21023_((MobEffect)pair[0])) {
                    found = true; break;
                }
                if (pair[1] instanceof MobEffect && player.m_21023_((MobEffect)pair[1])) {
                    found = true; break;
                }
            }
            if (!found) {
                player.getPersistentData().m_128379_(TAG_VOW_ACTIVE, false);
            }
        }
    }
}
