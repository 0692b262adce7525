/*
 * Runs on the server at the END phase of each player tick, for players whose Technique contains
 * PrivatePureLoveTrain while the passive is enabled. It keeps a luck level and a next-reroll tick
 * in persistent data. When the level is 0 or the reroll tick has been reached, a roll against
 * PPLT_LUCK_CHANCE either raises the level or sets it to -1, and the next reroll is scheduled from
 * the matching configured duration. On every tick the current level's effects are applied again at
 * 220 ticks. They are therefore refreshed only while the early returns let the tick through.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * PrivatePureLoveTrain passive — random luck levels with buffs, or a debuff on bad luck.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class PPLTPassiveHandler {

    /**
     * One generator is shared by all players and ticks. It is created without a seed, so rolls
     * differ between runs.
     */
    private static final Random RAND = new Random();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return; 
        if (!(event.player instanceof ServerPlayer player)) return; 

        if (!CFExtraConfig.PPLT_PASSIVE_ENABLED.get()) return;
        CursedfateModVariables.PlayerVariables vars = player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars == null || !vars.Technique.contains("PrivatePureLoveTrain")) return;

        long now = player.m_9236_().m_46467_();
        // Rolls only ever store 1 to 4 or -1, so 0 here means no roll has happened yet, and it
        // forces one.
        int luckLevel = player.getPersistentData().m_128451_("cfextra_pplt_luck");
        long nextUpdate = player.getPersistentData().m_128454_("cfextra_pplt_next_luck");

        // Reroll luck when unset or when the configured interval has passed
        if (luckLevel == 0 || now >= nextUpdate) {
            boolean lucky = RAND.nextDouble() < CFExtraConfig.PPLT_LUCK_CHANCE.get();
            if (lucky) {
                // Math.max(0, …) turns a prior -1 into 0 before adding, so a lucky roll after bad
                // luck gives level 1. Levels climb 1, 2, 3, 4 and stay at 4 on further lucky
                // rolls.
                luckLevel = Math.min(4, Math.max(0, luckLevel) + 1);
            } else {
                // Bad luck — apply debuff
                luckLevel = -1; // signal debuff
            }
            player.getPersistentData().m_128405_("cfextra_pplt_luck", luckLevel);
            // Configured seconds until the next reroll, for luck and for debuff
            int duration = lucky ? CFExtraConfig.PPLT_LUCK_DURATION.get() * 20 : CFExtraConfig.PPLT_LUCK_DEBUFF_DURATION.get() * 20;
            // With a 30 s luck duration at now = 1000, the next reroll falls at tick 1600. Bad
            // luck uses the debuff duration instead.
            player.getPersistentData().m_128356_("cfextra_pplt_next_luck", now + duration);
        }

        // Apply effects (220 ticks each)
        if (luckLevel > 0) {
            // Applying the effects every tick at 220 ticks keeps them running while the level
            // stands.
            applyLuckEffects(player, luckLevel);
        } else if (luckLevel == -1) {
            applyDebuff(player);
        }
    }

    private static void applyLuckEffects(ServerPlayer player, int level) {
        // Each higher level adds an effect or raises amplifiers. Values outside 1 to 4 match no
        // case and apply nothing.
        switch (level) {
            case 1 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 220, 0, false, false, true));
            case 2 -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 220, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 220, 0, false, false, true));
            }
            case 3 -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 220, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 220, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 220, 0, false, false, true));
            }
            case 4 -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 220, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 220, 2, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 220, 1, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 220, 0, false, false, true));
            }
        }
    }

    /**
     * The debuff applies three effects, each at amplifier 0 for 220 ticks, with the same false,
     * false, true flags as the buffs.
     */
    private static void applyDebuff(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 220, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 220, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 220, 0, false, false, true));
    }
}
