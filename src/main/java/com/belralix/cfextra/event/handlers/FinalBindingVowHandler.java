/*
 * Starts a timed burst for a player, which the player tick handler later ends. execute runs its
 * checks in order: cooldown, technique, mastery, health and Burnout. If all pass, it starts the
 * cooldown, gives three effects, may raise InnateDamageBoost, sets a persistent active flag and
 * records the end tick in memory. onPlayerTick watches that end tick; once it passes, or if it is
 * missing, the handler clears the flag, applies Burnout and undoes the boost. Because Burnout
 * blocks execute, the end of one vow also delays the next.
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
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Final Binding Vow：Calamitous Shrine 术式的终局技能
 * - 生命低于 50% 时可发动，获得力量、速度与抗性提升
 * - 拥有 Perfect Body 时 InnateDamageBoost 临时提升 20%
 * - 结束后附加 Burnout 效果
 * 持续时长由 CFExtraConfig 控制
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class FinalBindingVowHandler {
    /**
     * In-memory end ticks keyed by UUID. The active flag is persisted but this map is not, so a
     * flag with no entry ends on the next tick.
     */
    private static final Map<UUID, Long> vowEndTime = new HashMap<>();
    /**
     * Game tick of each player's last successful activation; the cooldown counts from there.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    private static final String TAG_VOW_ACTIVE = "cfextra_final_vow_active";
    /**
     * Marks that the 20% InnateDamageBoost is currently applied, so it is added once and removed
     * once.
     */
    private static final String TAG_PERFECT_BODY = "cfextra_final_vow_perfect_body";
    private static final int REQUIRED_INNATE = 80;
    private static final int REQUIRED_CE = 60;

    public static void execute(ServerPlayer player) {
        int cooldownSec = CFExtraConfig.FINAL_VOW_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // Fallback when the map has no entry: the stored end tick minus cooldownSec*20 is the
        // activation tick.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_final_binding_vow") - cooldownSec * 20L);

        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_final_binding_vow") && (now - last) < cooldownSec * 20L) {
            // Rounded down: a 60 s cooldown (1200 ticks) with 1150 ticks elapsed shows 50 / 20 = 2
            // s.
            long secondsLeft = ((cooldownSec * 20L) - (now - last)) / 20L;
            player.m_5661_(Component.m_237113_("§cFinal Binding Vow on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // Technique is tested as a substring, so any value containing Calamitous passes; a missing
        // capability gives the same message.
        if (vars == null || !vars.Technique.contains("Calamitous")) {
            player.m_5661_(Component.m_237113_("§cRequires Calamitous Shrine technique!"), true);
            return;
        }

        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery 80 and CE Mastery 60"), true);
            return;
        }

        // Health must be strictly below half of max health: with a max of 20, 9.9 passes and 10 is
        // refused.
        if (player.m_21223_() >= player.m_21233_() * 0.5) {
            player.m_5661_(Component.m_237113_("§cYou can only use this below 50% health!"), true);
            return;
        }

        MobEffect burnout = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));
        // If the burnout id is not registered, this check is skipped.
        if (burnout != null && player.m_21023_(burnout)) {
            player.m_5661_(Component.m_237113_("§cCannot use under Burnout!"), true);
            return;
        }

        // The cooldown starts only after every check passes, so refused attempts cost nothing.
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_cd_final_binding_vow", now + cooldownSec * 20L);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("final_binding_vow", player.m_9236_().m_46467_(), cooldownSec));

        int durationSec = CFExtraConfig.FINAL_VOW_DURATION.get();
        boolean hasPerfectBody = vars.PerfectBody;
        // With Perfect Body and the config switch on, the duration is a fixed 30 s (600 ticks),
        // replacing the configured value rather than adding to it.
        if (hasPerfectBody && CFExtraConfig.FINAL_VOW_PERFECT_BODY_EXTEND.get()) {
            durationSec = 30;
        }
        int durationTicks = durationSec * 20;

        // Three vanilla effects share the duration, at amplifiers 2, 2 and 1.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, durationTicks, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, durationTicks, 2, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, durationTicks, 1, false, false, true));

        // The flag guard keeps the multiplier from stacking: a boost of 50 becomes 60 once, and
        // the tick handler later divides by 1.20 to return it.
        if (hasPerfectBody && !player.getPersistentData().m_128471_(TAG_PERFECT_BODY)) {
            vars.InnateDamageBoost *= 1.20;
            vars.syncPlayerVariables(player);
            player.getPersistentData().m_128379_(TAG_PERFECT_BODY, true);
        }

        player.getPersistentData().m_128379_(TAG_VOW_ACTIVE, true);
        // The end tick is absolute: activating at tick 5000 for 15 s stores 5300.
        vowEndTime.put(player.m_20148_(), now + durationTicks);

        player.m_5661_(Component.m_237113_("§5§lFINAL BINDING VOW ACTIVATED!"), true);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Client-side levels are skipped, so only the server ends the vow.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_VOW_ACTIVE)) return;

        long now = player.m_9236_().m_46467_();
        Long endTime = vowEndTime.get(player.m_20148_());
        // The vow ends on the first tick at or after the stored tick, and at once if there is no
        // entry.
        if (endTime == null || now >= endTime) {
            player.getPersistentData().m_128379_(TAG_VOW_ACTIVE, false);
            vowEndTime.remove(player.m_20148_());

            MobEffect burnout = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));
            if (burnout != null) {
                // Burnout lasts the configured seconds times 20 ticks, and while it is present
                // execute refuses a new vow.
                int burnoutDuration = CFExtraConfig.FINAL_VOW_BURNOUT_DURATION.get() * 20;
                player.m_7292_(new MobEffectInstance(burnout, burnoutDuration, 0, false, true, true));
            }

            if (player.getPersistentData().m_128471_(TAG_PERFECT_BODY)) {
                // The boost is divided back only if the capability is present, but the Perfect
                // Body flag is cleared either way.
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                    vars.InnateDamageBoost /= 1.20;
                    vars.syncPlayerVariables(player);
                });
                player.getPersistentData().m_128379_(TAG_PERFECT_BODY, false);
            }
        }
    }

}
