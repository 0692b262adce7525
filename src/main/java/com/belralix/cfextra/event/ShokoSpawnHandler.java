/*
 * At most once per 200 steps of the level time counter on a server level, picks one random player
 * and, if that player stands in one of five listed biomes, spawns an EntityShokoIeri near them
 * with a 1-in-500 chance. The spawn column is a random offset of up to 16 blocks on each axis, and
 * its height comes from the MOTION_BLOCKING_NO_LEAVES heightmap. The entity is set up as a NATURAL
 * spawn before it is added to the level.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.entity.EntityShokoIeri;
import com.belralix.cfextra.init.ModEntities;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class ShokoSpawnHandler {
    /**
     * One generator, shared by all levels, drives the player choice, the chance roll and both
     * offsets.
     */
    private static final Random RANDOM = new Random();
    /**
     * nextInt(500) returns zero with probability 1/500, so on average one spawn per 500 checks
     * that reach the roll.
     */
    private static final int SPAWN_CHANCE = 500;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;
        if (event.level.m_46467_() % 200 != 0) return;

        ServerLevel level = (ServerLevel) event.level;
        if (level.m_6907_().isEmpty()) return;

        // Only one player is considered per check, so with more players online each one is checked
        // less often.
        ServerPlayer randomPlayer = level.m_6907_().get(RANDOM.nextInt(level.m_6907_().size()));
        BlockPos playerPos = randomPlayer.m_20183_();

        Holder<Biome> biome = level.m_204166_(playerPos);

        boolean isTargetBiome =
            biome.m_203565_(Biomes.f_48202_) ||
            biome.m_203565_(Biomes.f_48205_) ||
            biome.m_203565_(Biomes.f_48149_) ||
            biome.m_203565_(Biomes.f_48151_) ||
            biome.m_203565_(Biomes.f_48179_);

        if (!isTargetBiome) return;

        if (RANDOM.nextInt(SPAWN_CHANCE) != 0) return;

        // nextInt(32) - 16 gives offsets from -16 to 15, one block further on the negative side.
        int spawnX = playerPos.m_123341_() + RANDOM.nextInt(32) - 16;
        int spawnZ = playerPos.m_123343_() + RANDOM.nextInt(32) - 16;

        // The Y of 0 is only a seed; the heightmap lookup replaces it with that column's height.
        BlockPos spawnPos = level.m_5452_(
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            new BlockPos(spawnX, 0, spawnZ)
        );

        EntityShokoIeri shoko = (EntityShokoIeri) ((EntityType) ModEntities.SHOKO_IERI.get()).m_20615_(level);
        // The position is the integer block corner rather than the block centre.
        shoko.m_6034_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_());
        // Spawn setup runs with MobSpawnType.NATURAL and null data and tag before the entity is
        // added, so it enters the level already set up.
        shoko.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.NATURAL, null, null);
        level.m_7967_(shoko);
    }
}
