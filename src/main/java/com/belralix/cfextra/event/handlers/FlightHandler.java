/*
 * Toggles a flight state held in a persistent flag, which the player tick handler keeps alive.
 * When the flag is set, toggle switches off at once. Otherwise toggle runs its gates (Infinity
 * flag, cooldown, blocking effects, technique, Six Eyes, mastery); if all pass, it sets the flag
 * and starts the cooldown from that moment. On each server tick with the flag set, onPlayerTick
 * charges CE, keeps a CE-regen-stopping effect on the player and re-grants the ability fields. It
 * calls deactivate when the technique is gone, CE runs short or the landing check passes.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Six Eyes: Flight 操作实现
 * 需要：Limitless 术式、六眼、先天技巧掌控等级 30、CE 支配等级 30
 * 开启后每 Tick 消耗 CE，CE 不足或着地时自动关闭飞行
 * 冷却：从发动时开始计算
 * 飞行期间附加 Stop Cursed Energy Regen 效果
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class FlightHandler {
    /**
     * Persistent flag read by both toggle and the tick handler; it alone decides whether flight is
     * on.
     */
    private static final String TAG = "cfextra_flight_active";
    /**
     * Activation tick per UUID, consulted before the persisted end tick; entries are never
     * removed.
     */
    private static final Map<UUID, Long> lastActivated = new HashMap<>();

    private static final int REQUIRED_INNATE = 30;
    private static final int REQUIRED_CE = 30;
    
    /**
     * Registry ids checked before activation; having any one of these effects refuses flight. Ids
     * that resolve to null are skipped.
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
        // 入口：切换飞行状态
        toggle(player);
    }

    public static void toggle(ServerPlayer player) {
        // Switching off needs no checks and starts no cooldown, because the cooldown began at
        // activation.
        if (player.getPersistentData().m_128471_(TAG)) {
            deactivate(player);
            return;
        }
        
        // 检查无下限是否激活
        if (player.getPersistentData().m_128471_("cfextra_perma_infinity")) {
            player.m_5661_(Component.m_237113_("§cCannot use Flight while Infinity is active!"), true);
            return;
        }

        // The checks from here on run only when switching on. The Infinity flag above also blocks
        // activation only and is not checked while flying.
        int cooldownSec = CFExtraConfig.FLIGHT_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // Fallback when the map has no entry: the stored end tick minus cooldownSec*20 gives the
        // activation tick.
        long last = lastActivated.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_flight") - cooldownSec * 20L);

        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_flight") && (now - last) < cooldownSec * 20L) {
            // This subtracts whole elapsed seconds from the cooldown, so the result rounds up: a
            // 10 s cooldown with 150 ticks elapsed shows 10 - 7 = 3.
            long secondsLeft = cooldownSec - (now - last) / 20;
            player.m_5661_(Component.m_237113_("§cFlight on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }

        for (String effectId : BLOCKED_EFFECTS) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                player.m_5661_(Component.m_237113_("§cCannot activate flight under current effects!"), true);
                return;
            }
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // Technique is matched as a substring with this exact casing; a missing capability gives
        // the same message.
        if (vars == null || !vars.Technique.contains("LimitLess")) {
            player.m_5661_(Component.m_237113_("§cRequires §bLimitless§r §ctechnique!"), true);
            return;
        }

        if (!vars.SixEyes) {
            player.m_5661_(Component.m_237113_("§cRequires Six Eyes!"), true);
            return;
        }

        // 检查掌控等级
        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery 30 and CE Mastery 30"), true);
            return;
        }

        // With all gates passed, the flag is set here and the tick handler picks it up from the
        // next END phase.
        player.getPersistentData().m_128379_(TAG, true);
        player.m_5661_(Component.m_237113_("§bFlight enabled.§r §cCE drains per tick."), true);
        lastActivated.put(player.m_20148_(), now);
        // 写入冷却时间
        player.getPersistentData().m_128356_("cfextra_cd_flight", now + cooldownSec * 20L);
        // 发送冷却包
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("flight", player.m_9236_().m_46467_(), cooldownSec));
    }

    public static void deactivate(ServerPlayer player) {
        player.getPersistentData().m_128379_(TAG, false);
        // Clears both ability fields and calls m_6885_, the reverse of what the tick handler sets
        // each tick. The disabled message is always sent, and callers that give a reason send
        // theirs after it.
        player.m_150110_().f_35936_ = false;
        player.m_150110_().f_35935_ = false;
        player.m_6885_();
        player.m_5661_(Component.m_237113_("§bFlight disabled."), true);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs in the END phase of server-side ticks only, for players with the flag set.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG)) return;

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            // Losing the Limitless technique ends flight on the next tick.
            if (!vars.Technique.contains("LimitLess")) {
                deactivate(player);
                return;
            }

            int cePerTick = CFExtraConfig.FLIGHT_CE_PER_TICK.get();
            // CE is checked before charging, so a player with exactly cePerTick CE still flies
            // this tick and drops to zero.
            if (vars.CursedEnegry < cePerTick) {
                deactivate(player);
                player.m_5661_(Component.m_237113_("§cNot enough CE, flight disabled."), true);
                return;
            }
            // 每 Tick 消耗 CE
            vars.CursedEnegry -= cePerTick;
            vars.syncPlayerVariables(player);

            // 飞行期间停止 CE 恢复
            MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
            // The 220-tick stop-regen effect is added only when absent, not refreshed every tick,
            // and deactivate does not remove it, so it can outlast flight by up to 220 ticks.
            if (stopRegen != null && !player.m_21023_(stopRegen)) {
                player.m_7292_(new MobEffectInstance(stopRegen, 220, 0, false, false, true));
            }

            // 给予飞行能力
            player.m_150110_().f_35936_ = true;
            player.m_150110_().f_35935_ = true;
            player.m_6885_();

            // The landing check runs after the tick's CE is charged and the fields are set, so a
            // tick that ends flight is still paid for. It needs m_20096_ to be true and the
            // f_82480_ component of m_20184_ to be at or below zero.
            if (player.m_20096_() && player.m_20184_().f_82480_ <= 0.0) {
                deactivate(player);
                player.m_5661_(Component.m_237113_("§eFlight ended (landed)."), true);
            }
        });
    }
}
