/*
 * Runs the Mechamaru missile ability for a server player. It checks four gates in order, returning
 * with a message at the first that fails: InMechamaruForm, a tick cooldown, the CE cost and
 * whether any living target is near. Only after every gate passes does it spend CE, sync the
 * variables, record the cooldown in the static map and in persistent data, and send a
 * ClientCooldownPacket. It then applies the configured damage to up to the configured number of
 * targets, with particles and a sound at each.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class MechamaruMissileHandler {
    /**
     * Last-use tick per player UUID. Being a static map, it is empty after a restart, and the
     * persistent key then supplies the start point.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || !vars.InMechamaruForm) {
            player.m_5661_(Component.m_237113_("§cYou must be in Mechamaru form!"), true);
            return;
        }

        int cooldownSec = CFExtraConfig.MECH_MISSILE_COOLDOWN.get();
        long now = player.m_284548_().m_46467_();
        // A player with no entry counts from the saved end tick less the cooldown.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_mech_missile_cd") - cooldownSec * 20L);
        // The cooldown is cooldownSec * 20 ticks. With a saved end of 1600 and 30 s (600 ticks),
        // last is 1000, so a call at tick 1300 (300 < 600) is refused. Without the persistent key
        // the check is skipped, so a first use always passes.
        if (player.getPersistentData().m_128441_("cfextra_mech_missile_cd") && now - last < cooldownSec * 20L) {
            player.m_5661_(Component.m_237113_("§cMissiles on cooldown!"), true);
            return;
        }

        int cost = CFExtraConfig.MECH_MISSILE_CE_COST.get();
        if (vars.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
            return;
        }

        double range = CFExtraConfig.MECH_MISSILE_RANGE.get();
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range),
                e -> e != player && e.m_6084_());

        if (targets.isEmpty()) {
            player.m_5661_(Component.m_237113_("§cNo targets nearby!"), true);
            return;
        }

        // Costs are charged only after a target is found, so a failed search spends neither CE nor
        // cooldown.
        vars.CursedEnegry -= cost;
        vars.syncPlayerVariables(player);
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_mech_missile_cd", now + cooldownSec * 20L);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("mech_missile", player.m_9236_().m_46467_(), cooldownSec));

        // The count is capped at the list size: with 5 configured and 2 targets, only indices 0
        // and 1 are hit, in the order the query returned them.
        int count = Math.min(CFExtraConfig.MECH_MISSILE_COUNT.get(), targets.size());
        float damage = CFExtraConfig.MECH_MISSILE_DAMAGE.get().floatValue();

        for (int i = 0; i < count; i++) {
            LivingEntity target = targets.get(i);
            target.m_6469_(player.m_269291_().m_269425_(), damage);

            // Damage lands on every chosen target, but particles and sound are emitted only when
            // the level is a ServerLevel.
            if (player.m_9236_() instanceof ServerLevel level) {
                Vec3 pos = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0f, 0);
                level.m_8767_(ParticleTypes.f_123815_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 10, 0.2, 0.2, 0.2, 0.05);
                level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11932_, SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        }

        player.m_5661_(Component.m_237113_("§6Missile launched!"), true);
    }
}
