/*
 * Runs a two-step ability. activate checks the enable switch, the learned flag and the cooldown,
 * then opens a 30-second window in which onServerChat accepts an "x y z" message. That message
 * charges cursed energy, starts the cooldown and places a seal two blocks ahead of the player.
 * Each owner keeps at most one seal in the static marks map. onPlayerTick expires old seals and
 * sends the first non-owner player standing in a seal's block to its target, which uses up the
 * seal; learn sets the flag that activate needs.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.SealTeleportEntity;
import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SealOfTeleportationHandler {

    /**
     * Shared by all players, held in memory only and keyed by owner UUID.
     */
    private static final Map<UUID, MarkData> marks = new HashMap<>();
    private static final String LEARNED_TAG = "cfextra_seal_teleport_learned";
    /**
     * When a player has no entry here, as after a restart, the cooldown falls back to the end tick
     * saved in persistent data.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    /**
     * Wall-clock start time of each player's coordinate prompt; only players with an entry here
     * have their chat parsed.
     */
    private static final Map<UUID, Long> pendingCoordInput = new HashMap<>();
    private static final long INPUT_TIMEOUT_MS = 30000;

    /**
     * entityId stays 0 when no entity was spawned, and the code tests for that 0 before any
     * lookup; dimension lets the entity be found from whichever player happens to be ticking.
     */
    private static class MarkData {
        BlockPos pos;
        BlockPos targetPos;
        UUID ownerId;
        long creationTime;
        int entityId;
        ResourceKey<Level> dimension;
    }

    /**
     * Only runs the checks and opens coordinate input; CE and the cooldown are taken later, once
     * valid coordinates arrive.
     */
    public static void activate(ServerPlayer player) {
        if (!CFExtraConfig.SEAL_TELEPORT_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cSeal of Teleportation is disabled."), true);
            return;
        }

        if (!player.getPersistentData().m_128471_(LEARNED_TAG)) {
            player.m_5661_(Component.m_237113_("§cYou haven't learned this ability. Find a scroll."), true);
            return;
        }

        long now = player.m_9236_().m_46467_();
        UUID ownerId = player.m_20148_();

        int cooldownSec = CFExtraConfig.SEAL_TELEPORT_COOLDOWN.get();
        if (cooldownSec > 0) {
            // Both sources give the last-use tick, since the stored value is the use tick plus the
            // cooldown ticks. Example: 10 s is 200 ticks, so a use at tick 1000 stores 1200; at
            // tick 1100 the gap is 100, which is under 200, so 10 - 100/20 = 5 s remain.
            long last = lastUse.getOrDefault(ownerId, player.getPersistentData().m_128454_("cfextra_cd_seal_teleport") - cooldownSec * 20L);
            if (player.getPersistentData().m_128441_("cfextra_cd_seal_teleport") && now - last < cooldownSec * 20L) {
                long left = cooldownSec - (now - last) / 20;
                player.m_5661_(Component.m_237113_("§cCooldown! " + left + "s remaining"), true);
                return;
            }
        }

        pendingCoordInput.put(ownerId, System.currentTimeMillis());
        player.m_5661_(Component.m_237113_("§dEnter target coordinates in chat (x y z):"), true);
    }

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        UUID id = player.m_20148_();
        if (!pendingCoordInput.containsKey(id)) return;

        long startTime = pendingCoordInput.get(id);
        // Measured in real milliseconds, not game ticks.
        if (System.currentTimeMillis() - startTime > INPUT_TIMEOUT_MS) {
            pendingCoordInput.remove(id);
            player.m_5661_(Component.m_237113_("§cCoordinate input timed out."), true);
            return;
        }

        String message = event.getMessage().getString().trim();
        // Matches exactly three signed integers separated by whitespace, such as "-120 64 300";
        // decimals or extra words fail.
        Pattern pattern = Pattern.compile("^(-?\\d+)\\s+(-?\\d+)\\s+(-?\\d+)$");
        Matcher matcher = pattern.matcher(message);

        if (matcher.matches()) {
            // Only a matching message is hidden from chat and closes the prompt; a non-matching
            // one still goes through, and the prompt stays open until the timeout.
            event.setCanceled(true);
            pendingCoordInput.remove(id);

            int x, y, z;
            // The pattern accepts any number of digits, so 9999999999 passes it, overflows int and
            // is reported here as out of bounds.
            try {
                x = Integer.parseInt(matcher.group(1));
                y = Integer.parseInt(matcher.group(2));
                z = Integer.parseInt(matcher.group(3));
            } catch (NumberFormatException e) {
                player.m_5661_(Component.m_237113_("§cCoordinates outside world bounds!"), true);
                return;
            }

            BlockPos targetPos = new BlockPos(x, y, z);
            if (!player.m_9236_().m_46739_(targetPos)) {
                player.m_5661_(Component.m_237113_("§cCoordinates outside world bounds!"), true);
                return;
            }

            // The prompt is already closed at this point, so a player refused for lacking CE must
            // activate again.
            int ceCost = CFExtraConfig.SEAL_TELEPORT_CE_COST.get();
            if (ceCost > 0) {
                CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                if (vars == null || vars.CursedEnegry < ceCost) {
                    player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
                    return;
                }
                vars.CursedEnegry -= ceCost;
                vars.syncPlayerVariables(player);
            }

            long now = player.m_9236_().m_46467_();
            lastUse.put(id, now);
            // Stores the end tick, which the cooldown check turns back into the start tick by
            // subtracting the cooldown.
            player.getPersistentData().m_128356_("cfextra_cd_seal_teleport", now + CFExtraConfig.SEAL_TELEPORT_COOLDOWN.get() * 20L);
            CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new ClientCooldownPacket("seal_teleport", now, CFExtraConfig.SEAL_TELEPORT_COOLDOWN.get()));

            // Offsets two blocks along the facing angle and truncates each offset toward zero:
            // angle 0 gives (0, 0, 2), angle 45 gives about (-1.41, 1.41) and so (-1, 0, 1), and
            // angle 90 gives (-2, 0, 0).
            double rad = Math.toRadians(player.m_146908_());
            double dx = -Math.sin(rad);
            double dz = Math.cos(rad);
            BlockPos spawnPos = player.m_20183_().m_7918_((int)(dx * 2), 0, (int)(dz * 2));

            // Dropping the old entry keeps one seal per owner; its entity is looked up in the
            // dimension where it was placed.
            MarkData oldData = marks.remove(id);
            if (oldData != null && oldData.entityId != 0) {
                Entity oldEntity = player.f_8924_.m_129880_(oldData.dimension).m_6815_(oldData.entityId);
                if (oldEntity != null) oldEntity.m_146870_();
            }

            MarkData data = new MarkData();
            data.pos = spawnPos;
            data.targetPos = targetPos;
            data.ownerId = id;
            data.creationTime = now;

            ServerLevel level = player.m_284548_();
            data.dimension = level.m_46472_();
            // If creation fails, the mark is still stored and still works, with entityId left at
            // 0.
            SealTeleportEntity entity = ModEntities.SEAL_TELEPORT_ENTITY.get().m_20615_(level);
            if (entity != null) {
                entity.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() - 0.02, spawnPos.m_123343_() + 0.5);
                level.m_7967_(entity);
                data.entityId = entity.m_19879_();
            }

            marks.put(id, data);

            level.m_5594_(null, spawnPos, SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.5f);
            spawnParticles(level, spawnPos);

            player.m_5661_(Component.m_237113_("§dSeal placed! It will teleport anyone except you to " + x + " " + y + " " + z), true);
        } else {
            player.m_5661_(Component.m_237113_("§cInvalid format. Use: x y z (e.g., 100 64 200)"), true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Each server player's tick walks every seal of every owner, so seals are checked once per
        // online player per tick, and not at all when nobody is online.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer)) return;

        ServerPlayer player = (ServerPlayer) event.player;
        long now = player.m_9236_().m_46467_();
        int lifetime = CFExtraConfig.SEAL_TELEPORT_LIFETIME.get();

        Iterator<Map.Entry<UUID, MarkData>> iter = marks.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<UUID, MarkData> entry = iter.next();
            MarkData data = entry.getValue();
            ServerLevel markLevel = player.f_8924_.m_129880_(data.dimension);

            // Example: a lifetime of 60 s is 1200 ticks, so a seal made at tick 5000 is removed
            // after tick 6200; a value of 0 or less keeps seals until they are triggered or
            // replaced. The time comes from the ticking player's level.
            if (lifetime > 0 && now - data.creationTime > lifetime * 20L) {
                removeMarkEntity(data, markLevel);
                iter.remove();
                continue;
            }

            BlockPos pos = data.pos;
            // The trigger area is the seal's single block space.
            AABB box = new AABB(pos);
            List<LivingEntity> nearby = markLevel.m_6443_(LivingEntity.class, box, e -> e.m_6084_());

            for (LivingEntity entity : nearby) {
                // Skips the owner and any non-player, so mobs never trigger a seal.
                if (entity.m_20148_().equals(data.ownerId)) continue;
                if (!(entity instanceof Player)) continue;

                Player targetPlayer = (Player) entity;

                targetPlayer.m_6021_(data.targetPos.m_123341_() + 0.5, data.targetPos.m_123342_(), data.targetPos.m_123343_() + 0.5);

                // Breaks the 3 by 3 blocks around the seal at its height, in the level the
                // teleported player is in.
                if (CFExtraConfig.SEAL_TELEPORT_DESTRUCTION.get()) {
                    ServerLevel level = (ServerLevel) targetPlayer.m_9236_();
                    for (int x = -1; x <= 1; x++) {
                        for (int z = -1; z <= 1; z++) {
                            BlockPos breakPos = pos.m_7918_(x, 0, z);
                            level.m_46961_(breakPos, false);
                        }
                    }
                }

                targetPlayer.m_9236_().m_5594_(null, targetPlayer.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);
                spawnParticles((ServerLevel) targetPlayer.m_9236_(), targetPlayer.m_20183_());

                // Removing through the iterator keeps the iteration valid, and the break lets one
                // seal move at most one player.
                removeMarkEntity(data, markLevel);
                iter.remove();

                targetPlayer.m_5661_(Component.m_237113_("§dYou have been teleported by a seal!"), true);
                break;
            }
        }
    }

    private static void removeMarkEntity(MarkData data, ServerLevel level) {
        if (data.entityId != 0) {
            Entity e = level.m_6815_(data.entityId);
            if (e != null) e.m_146870_();
        }
    }

    private static void spawnParticles(ServerLevel level, BlockPos pos) {
        // Spawns 20 particles centered one block above the block's middle, spread 0.3, 0.5 and 0.3
        // on x, y and z.
        level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_235898_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
                20, 0.3, 0.5, 0.3, 0.1);
    }

    public static void learn(ServerPlayer player) {
        // Sets the persistent flag that activate requires.
        player.getPersistentData().m_128379_(LEARNED_TAG, true);
        player.m_5661_(Component.m_237113_("§dYou have learned Seal of Teleportation! Use Ability 10, then enter coordinates in chat."), true);
    }
}
