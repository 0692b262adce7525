/*
 * Runs a one-shot, self-sacrificing ability for a server player. Nothing here subscribes to
 * events, so execute must be called from elsewhere. It checks, in order: the config switch, a mass
 * charge level of 5 in persistent data, Level, CE Mastery and Innate Mastery of 75, health below
 * half, and 3000 CE. It reports the first failed check to the player. On success it spends the CE,
 * kills the player, zeroes the mass level, optionally breaks blocks in a sphere, plays three
 * sounds, spawns an EntityBlackHole and emits particles.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.EntityBlackHole;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.MassChargeLevelPacket;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Logic for the Black Hole ability.
 *
 * Gameplay:
 * - Requires: Mass charge level 5, Level >= 75, CE Mastery >= 75, Innate
 * Mastery >= 75
 * - Activation: current HP below 50% of max HP, CE >= 3000
 * - Kills the player and creates an EntityBlackHole at the player position
 * - Breaks all breakable blocks in a radius of 20 (config
 * EXTRADESTRUCTION)
 * - Resets Mass charge to 0 after activation
 */
public class BlackHoleHandler {

    private static final double RADIUS = 20.0;
    private static final int CE_COST = 3000;
    private static final int REQUIRED_MASS = 5;
    private static final String MASS_LEVEL_TAG = "cfextra_mass_charge_level";

    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.ABILITY_BLACK_HOLE_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cBlack Hole is disabled."), true);
            return;
        }

        // Check: Mass charge level 5
        int massLevel = player.getPersistentData().m_128451_(MASS_LEVEL_TAG);
        // A missing tag reads as 0, so a player who never charged is rejected here.
        if (massLevel < REQUIRED_MASS) {
            player.m_5661_(Component.m_237113_("§cBlack Hole requires Mass level " + REQUIRED_MASS + ". Current: " + massLevel), true);
            return;
        }

        var variables = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (variables == null)
            return;

        if (variables.Level < 75.0 || variables.CEMastery < 75.0 || variables.InnateMastery < 75.0) {
            player.m_5661_(Component.m_237113_("§cRequires Level 75, CE Mastery 75, Innate Mastery 75."), true);
            return;
        }

        double maxHp = player.m_21233_();
        double hp = player.m_21223_();
        // The check is strictly below half: with 20 max HP, 10 is rejected and 9.5 passes.
        if (hp >= maxHp * 0.5) {
            player.m_5661_(Component.m_237113_("§cYou must be below 50% health."), true);
            return;
        }

        if (variables.CursedEnegry < CE_COST) {
            player.m_5661_(Component.m_237113_("§cNot enough CE (need " + CE_COST + ")."), true);
            return;
        }

        // The cost is taken only after every check has passed, so a rejected attempt never spends
        // CE.
        variables.CursedEnegry -= CE_COST;
        variables.syncPlayerVariables(player);

        player.m_6074_(); // kill player

        // Reset Mass charge level after activation
        player.getPersistentData().m_128405_(MASS_LEVEL_TAG, 0);
        // Tells this player's client that the mass level is now 0, matching the reset tag.
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new MassChargeLevelPacket(0));

        ServerLevel level = (ServerLevel) player.m_9236_();
        Vec3 center = player.m_20182_();

        // Block break only if extra destruction is on
        if (CFExtraConfig.EXTRADESTRUCTION.get()) {
            // The box bounds enclose the sphere: with a centre x of 10.5, x runs from -10 to 31.
            int minX = (int) Math.floor(center.f_82479_ - RADIUS);
            int maxX = (int) Math.ceil(center.f_82479_ + RADIUS);
            int minY = (int) Math.floor(center.f_82480_ - RADIUS);
            int maxY = (int) Math.ceil(center.f_82480_ + RADIUS);
            int minZ = (int) Math.floor(center.f_82481_ - RADIUS);
            int maxZ = (int) Math.ceil(center.f_82481_ + RADIUS);

            for (BlockPos pos : BlockPos.m_121976_(minX, minY, minZ, maxX, maxY, maxZ)) {
                // The squared distance is compared with RADIUS squared (400), trimming the box to
                // a sphere without a square root.
                double dist = pos.m_203198_(center.f_82479_, center.f_82480_, center.f_82481_);
                if (dist <= RADIUS * RADIUS) {
                    // Skips air and blocks with a negative destroy speed, which Minecraft uses for
                    // unbreakable blocks; the rest are destroyed with drops enabled.
                    if (!level.m_8055_(pos).m_60795_() && level.m_8055_(pos).m_60800_(level, pos) >= 0) {
                        level.m_46961_(pos, true);
                    }
                }
            }
        }

        // === Sound ===
        level.m_5594_(null, new BlockPos((int) center.f_82479_, (int) center.f_82480_, (int) center.f_82481_),
                ModSounds.BLACKHOLE.get(), SoundSource.PLAYERS, 2.0F, 0.5F);
        // These sound positions use int casts, which truncate toward zero rather than flooring as
        // the break box does.
        level.m_5594_(null, new BlockPos((int) center.f_82479_, (int) center.f_82480_, (int) center.f_82481_),
                ModSounds.YUKI_BLACKHOLE.get(), SoundSource.PLAYERS, 1.5F, 0.7F);
        level.m_5594_(null, new BlockPos((int) center.f_82479_, (int) center.f_82480_, (int) center.f_82481_),
                ModSounds.BLACKHOLEBLOOD.get(), SoundSource.PLAYERS, 1.0F, 0.8F);

        // === Create entity ===
        EntityBlackHole blackHole = new EntityBlackHole(level, center);
        level.m_7967_(blackHole);

        // Sends 100 particles at the centre, spread 2 blocks on each axis, with speed 0.1.
        level.m_8767_(ParticleTypes.f_123760_,
                center.f_82479_, center.f_82480_, center.f_82481_,
                100, 2.0, 2.0, 2.0, 0.1);
    }
}
