/*
 * Spawns an EntityGradeExaminer now and then near a random player, on the server only. At the END
 * phase of each level tick, it goes on only when m_46467_() is a multiple of 200. It then picks
 * one player from m_6907_() and checks that the player's biome holder matches one of six Biomes
 * keys. Last it rolls 1 in 400 before it places the mob near that player. The one RANDOM drives
 * the player pick, the chance roll and the spawn offset.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.entity.EntityGradeExaminer;
import com.belralix.cfextra.init.ModEntities;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class GradeExaminerSpawnHandler {
    /**
     * Static, so one generator serves every level this handler ticks.
     */
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;
        // Попытка спавна раз в 10 секунд (200 тиков) у случайного игрока
        if (event.level.m_46467_() % 200 != 0) return;
        ServerLevel serverLevel = (ServerLevel) event.level;
        // This guard is required, because nextInt(0) on the next line would throw
        // IllegalArgumentException when no players are present.
        if (serverLevel.m_6907_().isEmpty()) return;
        ServerPlayer player = (ServerPlayer) serverLevel.m_6907_().get(RANDOM.nextInt(serverLevel.m_6907_().size()));
        BlockPos playerPos = player.m_20183_();
        Holder<Biome> biome = serverLevel.m_204166_(playerPos);
        // Только в подходящих биомах
        if (!(biome.m_203565_(Biomes.f_48201_) || biome.m_203565_(Biomes.f_186765_) ||
              biome.m_203565_(Biomes.f_48205_) || biome.m_203565_(Biomes.f_48206_) ||
              biome.m_203565_(Biomes.f_48149_) || biome.m_203565_(Biomes.f_48151_))) return;
        // Шанс спавна ~0.25% за попытку
        if (RANDOM.nextInt(400) != 0) return;
        // Ищем позицию недалеко от игрока (20 блоков в радиусе)
        int dx = playerPos.m_123341_() + RANDOM.nextInt(40) - 20;
        // nextInt(40) - 20 gives offsets from -20 to +19 on each axis. A roll of 0 gives -20 and a
        // roll of 39 gives +19, so the square leans one block toward negative X and Z.
        int dz = playerPos.m_123343_() + RANDOM.nextInt(40) - 20;
        // The Y of 0 is only a placeholder; the coordinates of the returned position are what the
        // mob is moved to below.
        BlockPos spawnPos = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(dx, 0, dz));
        EntityGradeExaminer examiner = ModEntities.GRADE_EXAMINER.get().m_20615_(serverLevel);
        examiner.m_6034_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_());
        // Position and this initialisation, with null for both trailing arguments, must run before
        // m_7967_ hands the mob to the level.
        examiner.m_6518_(serverLevel, serverLevel.m_6436_(spawnPos), MobSpawnType.NATURAL, null, null);
        serverLevel.m_7967_(examiner);
    }
}
