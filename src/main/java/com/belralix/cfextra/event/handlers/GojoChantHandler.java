/*
 * Pulls every living entity near the player toward them, allies included, once the player passes
 * three stat checks and a cooldown. There is no energy cost. The last-use tick is stored in
 * persistent data and also sent to the client for its cooldown display.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Gojo Chant — pulls nearby living entities toward the player.
 * Requires Lapse Blue selected (abilityToCast=1), LimitLess technique and Maximum Output.
 * No CE cost; limited only by the configured cooldown.
 */
public class GojoChantHandler {
    /**
     * Half the side of a cube around the player, not a sphere radius, so corners up to about 43
     * blocks away are still inside.
     */
    private static final double PULL_RADIUS = 25.0;
    /**
     * Added to each target's current velocity along the unit vector toward the player, so every
     * target gets the same push whatever its distance.
     */
    private static final double PULL_STRENGTH = 9.5;

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // Exact comparison with a double, so only a value of exactly 1.0 passes.
        if (vars.AbilityToCast != 1.0) {
            player.m_5661_(Component.m_237113_("§cYou must activate Lapse Blue first!"), true);
            return;
        }
        if (!vars.Technique.contains("LimitLess")) {
            player.m_5661_(Component.m_237113_("§cRequires LimitLess technique!"), true);
            return;
        }
        if (!vars.MaximumOutput) {
            player.m_5661_(Component.m_237113_("§cMaximum Output required!"), true);
            return;
        }

        String cdKey = "cfextra_cd_gojo_chant";
        long now = player.m_9236_().m_46467_();
        long lastUse = player.getPersistentData().m_128454_(cdKey);
        int cooldownSeconds = CFExtraConfig.GOJO_CHANT_COOLDOWN.get();
        // The cooldown applies only when it is positive and a last-use tick has been stored;
        // seconds are turned into ticks by multiplying by 20.
        if (cooldownSeconds > 0 && player.getPersistentData().m_128441_(cdKey) && now - lastUse < cooldownSeconds * 20L) {
            // Remaining seconds use whole-second division; with a 30 s cooldown and 250 ticks
            // elapsed, 250/20 = 12, so 18s is shown.
            long remaining = cooldownSeconds - ((now - lastUse) / 20L);
            player.m_5661_(Component.m_237113_("§cGojo Chant: " + remaining + "s cooldown left"), true);
            return;
        }

        // Pull all living entities in the box toward the player (including allies).
        Vec3 center = player.m_20182_();
        AABB area = new AABB(
                center.f_82479_ - PULL_RADIUS, center.f_82480_ - PULL_RADIUS, center.f_82481_ - PULL_RADIUS,
                center.f_82479_ + PULL_RADIUS, center.f_82480_ + PULL_RADIUS, center.f_82481_ + PULL_RADIUS);

        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_());
        for (LivingEntity target : targets) {
            Vec3 direction = center.m_82546_(target.m_20182_()).m_82541_();
            target.m_20256_(target.m_20184_().m_82549_(direction.m_82490_(PULL_STRENGTH)));
            target.f_19864_ = true;
        }

        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.GOJO_CHANT.get(), SoundSource.PLAYERS, 1.0f, 1.2f);

        // The start tick is stored here, unlike Gojo Dash, which stores its end tick.
        player.getPersistentData().m_128356_(cdKey, now);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("gojo_chant", now, cooldownSeconds));
    }
}
