/*
 * Fires a straight slash for players whose Technique contains Shrine. It checks a cooldown, then
 * charges cursed energy and starts the cooldown before anything is hit. It then damages every
 * living entity in a box reaching forward from the eyes and draws a particle line along it. The
 * cooldown uses a static map of last-use ticks backed by a persistent tag that holds the end tick.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class SpatialSlashHandler {
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // The match is case-sensitive, and missing variables get the same message as a wrong
        // technique.
        if (vars == null || !vars.Technique.contains("Shrine")) {
            player.m_5661_(Component.m_237113_("§cRequires Shrine technique!"), true);
            return;
        }
        int cooldownSec = CFExtraConfig.SPATIAL_SLASH_COOLDOWN.get();
        long now = player.m_284548_().m_46467_();
        // With no map entry, the end tick minus the cooldown stands in for the last use; no
        // seconds-left count is shown.
        if (player.getPersistentData().m_128441_("cfextra_spatial_slash_cd") && now - lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_spatial_slash_cd") - cooldownSec * 20L) < cooldownSec * 20L) {
            player.m_5661_(Component.m_237113_("§cSpatial Slash on cooldown!"), true);
            return;
        }
        int cost = CFExtraConfig.SPATIAL_SLASH_CE_COST.get();
        if (vars.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
            return;
        }
        // Energy and cooldown are spent before the box is searched, so a slash that hits nothing
        // still costs both.
        vars.CursedEnegry -= cost;
        vars.syncPlayerVariables(player);
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_spatial_slash_cd", now + cooldownSec * 20L);

        // 发包
        CFExtraMod.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("spatial_slash", player.m_9236_().m_46467_(), cooldownSec)
        );

        double range = CFExtraConfig.SPATIAL_SLASH_RANGE.get();
        double width = CFExtraConfig.SPATIAL_SLASH_WIDTH.get();
        Vec3 look = player.m_20154_();
        // Horizontal perpendicular to the look: a look of (1, 0, 0) gives (0, 0, 1), so a width of
        // 2 spans one block either side in z.
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();
        // The box starts at the eyes and stretches range blocks along the look.
        // It spans width across and runs from 1 below to 2 above.
        Vec3 center = player.m_146892_();
        AABB box = new AABB(
                center.m_82546_(right.m_82490_(width / 2.0)).m_82520_(0, -1, 0),
                center.m_82549_(right.m_82490_(width / 2.0)).m_82520_(0, 2, 0)
        ).m_82369_(look.m_82490_(range));
        float damage = CFExtraConfig.SPATIAL_SLASH_DAMAGE.get().floatValue();
        boolean pvp = player.m_20194_().m_129799_();
        for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, box, e -> e != player && e.m_6084_())) {
            // When pvp is false, ServerPlayer targets are skipped but other living entities are
            // still hit.
            if (target instanceof ServerPlayer && !pvp) continue;
            // 有护甲的目标额外受到 30% 伤害
            target.m_6469_(player.m_269291_().m_269425_(), target.m_21230_() > 0 ? damage * 1.3f : damage);
        }

        if (player.m_9236_() instanceof ServerLevel level) {
            // One particle every 0.5 blocks from the eyes; a range of 10 gives 21 points, d = 0
            // through 10.
            for (double d = 0.0; d <= range; d += 0.5) {
                Vec3 point = player.m_146892_().m_82549_(look.m_82490_(d));
                level.m_8767_(ParticleTypes.f_123809_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        player.m_5661_(Component.m_237113_("§7Spatial Slash!"), true);
    }
}
