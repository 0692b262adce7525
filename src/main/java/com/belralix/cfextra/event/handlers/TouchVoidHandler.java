/*
 * Runs the Unlimited Void touch ability when called with the acting player. Checks run in order:
 * config switch, cooldown, cursed energy, a target within reach, then the effect lookup. Cursed
 * energy is deducted only after all of them pass, so a miss costs nothing. On success the target
 * gets the effect, the tick timestamp is stored in the user's persistent data, and a cooldown
 * packet goes to that player's client. findTargetPlayer gathers nearby candidates in a box, and
 * isInLineOfSight narrows them to the look cone.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Handles the TouchVoid ability logic.
 *
 * Usage: Look at another player within ~3 blocks.
 * The target gets the unlimited_void effect for 5 seconds.
 */
public class TouchVoidHandler {

    /**
     * Persistent-data key that holds the game tick of the last successful use.
     */
    private static final String CD_KEY = "cfextra_cd_touch_void";
    private static final double RANGE = 3.0;
    private static final int EFFECT_DURATION_TICKS = 100; // 5 seconds

    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.ABILITY_TOUCH_VOID_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cUnlimited Void Touch is disabled."), true);
            return;
        }

        // Cooldown check
        long now = player.m_9236_().m_46467_();
        long lastUse = player.getPersistentData().m_128454_(CD_KEY);
        int cooldownSec = CFExtraConfig.TOUCH_VOID_COOLDOWN.get();
        // A cooldown of 0 or less turns the check off. The key-presence test keeps a first use
        // from comparing against a missing value. Example: a cooldown of 10 s with 130 ticks
        // elapsed gives 130 < 200, and the remaining time is 10 - 130/20 = 10 - 6 = 4 s, using
        // integer division.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_(CD_KEY) && (now - lastUse) < cooldownSec * 20L) {
            long remaining = cooldownSec - (now - lastUse) / 20L;
            player.m_5661_(Component.m_237113_("§cTouchVoid: " + remaining + "s cooldown left"), true);
            return;
        }

        // CE cost check
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        int ceCost = CFExtraConfig.TOUCH_VOID_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE (need " + ceCost + ")."), true);
            return;
        }

        // Find target player in line of sight
        ServerPlayer target = findTargetPlayer(player);
        if (target == null) {
            player.m_5661_(Component.m_237113_("§cNo player in front of you."), true);
            return;
        }

        // Look up the unlimited_void effect
        MobEffect uvEffect = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("cursedfate", "unlimited_void_effect"));
        // If the effect is not registered, the call returns quietly after the checks, without
        // charging cursed energy or starting a cooldown.
        if (uvEffect == null) return;

        // Deduct CE
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);

        // Apply effect to target
        target.m_7292_(new MobEffectInstance(uvEffect, EFFECT_DURATION_TICKS, 0, false, true, true));

        // Set cooldown
        player.getPersistentData().m_128356_(CD_KEY, now);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("touch_void", now, cooldownSec));

        // Sound effect
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.GOJO_QUICK_DOMAIN.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f);

        // Messages
        player.m_5661_(Component.m_237113_("§5Unlimited Void applied to " + target.m_7755_().getString()), true);
        target.m_5661_(Component.m_237113_("§5You have been affected by Unlimited Void."), true);
    }

    /**
     * Builds a box from the eyes to a point RANGE blocks along the look direction, grown by 1.5 on
     * every side, and collects other players inside it that pass the predicate. It then keeps
     * those inside the cone and returns the one nearest the user, or null.
     */
    private static ServerPlayer findTargetPlayer(ServerPlayer player) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        Vec3 targetPos = eyePos.m_82549_(lookVec.m_82490_(RANGE));
        AABB searchBox = new AABB(eyePos, targetPos).m_82400_(1.5);

        List<ServerPlayer> players = player.m_9236_().m_6443_(ServerPlayer.class, searchBox,
                p -> p != player && p.m_6084_());

        Optional<ServerPlayer> closest = players.stream()
                .filter(p -> isInLineOfSight(eyePos, lookVec, p))
                .min(Comparator.comparingDouble(p -> p.m_20280_(player)));

        return closest.orElse(null);
    }

    private static boolean isInLineOfSight(Vec3 eyePos, Vec3 lookVec, Player target) {
        Vec3 toTarget = target.m_146892_().m_82546_(eyePos);
        double distance = toTarget.m_82553_();
        // The distance is eye to eye and allows one block beyond RANGE, so reach extends to 4
        // blocks.
        if (distance > RANGE + 1) return false;
        toTarget = toTarget.m_82541_();
        // The direction to the target is normalised before the dot product. Example: a target 2
        // blocks ahead and 1 to the side gives 2/2.236 ≈ 0.89 and passes, while 1 ahead and 2
        // aside gives ≈ 0.45 and fails.
        double dot = lookVec.m_82526_(toTarget);
        return dot >= 0.7; // roughly a 45° cone
    }
}
