/*
 * Picks a living entity ahead of a server player and encloses it in a block box, recording every
 * position it sets. The static UUID-keyed map is the shared state between building and removal, so
 * destroyCage only touches blocks recorded by an earlier buildCage for the same entity. Both
 * methods cast the target's level to ServerLevel, so they expect server-side entities.
 */
package com.belralix.cfextra.event.handlers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PrisonRealmHelper {
    /**
     * Lives only in memory. Each entry holds the positions of one cage until destroyCage removes
     * it.
     */
    private static final Map<UUID, List<BlockPos>> cages = new HashMap<>();

    /**
     * Searches the player's box stretched by look times range and grown by 1 on every side, then
     * returns the nearest living entity ahead of the eyes other than the player, or null when none
     * is found.
     */
    public static LivingEntity getTargetInFront(ServerPlayer player, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        AABB bb = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
        // The forward test only checks that the target box centre lies in the half-space ahead of
        // the eyes, so an entity well off to the side still qualifies if it is slightly forward.
        List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class, bb, e -> e != player && e.m_6084_() && e.m_20191_().m_82399_().m_82546_(eye).m_82526_(look) > 0);
        return entities.stream()
                .min((a, b) -> Double.compare(a.m_20280_(player), b.m_20280_(player)))
                .orElse(null);
    }

    public static void buildCage(LivingEntity target) {
        // All three layers are offsets from this centre: floor y 0..2, walls y 1..5, ceiling y
        // 6..8, each 15 by 15 blocks.
        BlockPos center = target.m_20183_().m_6625_(3);
        List<BlockPos> bars = new ArrayList<>();
        ServerLevel level = (ServerLevel) target.m_9236_();

        // Floor
        for (int y = 0; y < 3; y++)
            for (int x = -7; x <= 7; x++)
                for (int z = -7; z <= 7; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    level.m_7731_(pos, Blocks.f_50752_.m_49966_(), 3);
                    bars.add(pos);
                }

        // Walls: a border three blocks thick on every side, hollow inside
        for (int y = 1; y <= 5; y++)
            for (int x = -7; x <= 7; x++)
                for (int z = -7; z <= 7; z++) {
                    // A column counts as wall when x or z is within 5..7 of the centre in
                    // magnitude, which leaves a 9 by 9 hollow from -4 to 4. For example, (-6, 0)
                    // is wall and (4, 4) is interior.
                    boolean isWall = (x >= -7 && x <= -5) || (x >= 5 && x <= 7)
                            || (z >= -7 && z <= -5) || (z >= 5 && z <= 7);
                    if (isWall && !(x == 0 && z == 0)) {
                        BlockPos pos = center.m_7918_(x, y, z);
                        level.m_7731_(pos, Blocks.f_50183_.m_49966_(), 3);
                        bars.add(pos);
                    }
                }

        // Ceiling
        for (int y = 6; y < 9; y++)
            for (int x = -7; x <= 7; x++)
                for (int z = -7; z <= 7; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    level.m_7731_(pos, Blocks.f_50752_.m_49966_(), 3);
                    bars.add(pos);
                }

        // Replaces any earlier list for the same UUID, so blocks from a previous cage are no
        // longer tracked.
        cages.put(target.m_20148_(), bars);
    }

    public static void destroyCage(LivingEntity target) {
        // Removing the entry first makes a repeat call a no-op, and null means no cage was
        // recorded.
        List<BlockPos> bars = cages.remove(target.m_20148_());
        if (bars != null) {
            ServerLevel level = (ServerLevel) target.m_9236_();
            // Every recorded position is set to the same block whatever is there now. Blocks that
            // stood there before the cage are not restored, and positions recorded twice (floor
            // and wall both use y 1..2) are simply set twice.
            for (BlockPos pos : bars)
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }
}
