/*
 * Runs a curse raid world event. A tick counter runs on the level whose key equals Level.f_46428_,
 * and each time it reaches the configured interval, the configured chance is rolled to start a
 * raid. A raid picks a random player in that level and searches for a surface spot 30 to 79 blocks
 * away. It then announces the event to every online player with a chat line and a sound, and
 * spawns a random number of entities drawn from the configured comma-separated id list around that
 * spot. forceCurseRaid starts a raid at once, without the timer or chance.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.config.CFExtraConfig;

import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class WorldEventsSpawner {

    private static final Random RANDOM = new Random();
    /**
     * Counts END-phase ticks of the matching level only; as a static field it starts at 0 each
     * time the class loads.
     */
    private static int globalTimer = 0;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (event.level instanceof ServerLevel serverLevel) {
        } else {
            return;
        }

        if (serverLevel.m_46472_() != Level.f_46428_) {
            return;
        }

        if (!CFExtraConfig.CURSE_RAID_ENABLED.get()) {
            return;
        }

        globalTimer++;

        // With an interval of 6000 and a chance of 0.5, a roll happens every 6000 counted ticks
        // and about half of those rolls start a raid. The timer resets whether or not the roll
        // succeeds.
        if (globalTimer >= CFExtraConfig.CURSE_RAID_INTERVAL.get()) {
            globalTimer = 0;
            if (RANDOM.nextDouble() < CFExtraConfig.CURSE_RAID_CHANCE.get()) {
                curseRaid(serverLevel);
            }
        }
    }

    /**
     * Skips the config toggle, timer and chance roll, but the player and spawn-spot checks inside
     * curseRaid still apply.
     */
    public static void forceCurseRaid(ServerLevel level) {
        curseRaid(level);
    }

    private static void curseRaid(ServerLevel level) {
        ServerPlayer target = getRandomPlayerInWorld(level);
        if (target == null) return;

        // If 20 attempts find no spot, the raid is dropped before any announcement or sound.
        BlockPos base = findSafeSpawnNearPlayer(level, target.m_20183_());
        if (base == null) return;

        broadcast(level, "§5§l[WORLD EVENT] §fA lot of curses have appeared somewhere!", ChatFormatting.DARK_PURPLE);
        // The sound goes to every player in the server list, in any dimension and at any distance
        // from the raid.
        level.m_7654_().m_6846_().m_11314_().forEach(p ->
            p.m_5496_(SoundEvents.f_12048_, 1.0F, 0.8F)
        );

        String mobsList = CFExtraConfig.CURSE_RAID_MOBS.get();
        // Blank entries are skipped in the loop below; for example, "a,,b" splits into three ids,
        // and drawing the blank one uses up a spawn slot.
        String[] mobIds = mobsList.split(",");
        // The count is uniform from MIN to MAX, so with MIN 5 and MAX 8, nextInt(4) adds 0 to 3.
        // If MAX is below MIN, the bound is zero or negative and nextInt throws.
        int count = CFExtraConfig.CURSE_RAID_MOB_COUNT_MIN.get()
                + RANDOM.nextInt(
                    CFExtraConfig.CURSE_RAID_MOB_COUNT_MAX.get() -
                    CFExtraConfig.CURSE_RAID_MOB_COUNT_MIN.get() + 1
                );

        for (int i = 0; i < count; i++) {
            String id  = mobIds[RANDOM.nextInt(mobIds.length)].trim();
            if (id.isEmpty()) continue;

            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
            if (type == null) continue;

            // nextInt(11) - 5 gives -5 to 5, so each entity lands within 5 blocks of the base on
            // both axes, at the centre of its block.
            int dx = RANDOM.nextInt(11) - 5;
            int dz = RANDOM.nextInt(11) - 5;
            int x  = base.m_123341_() + dx;
            int z  = base.m_123343_() + dz;
            // Height is looked up per entity, so each one is placed on its own column's surface.
            int y  = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);

            Entity entity = type.m_20615_(level);
            if (entity != null) {
                entity.m_6034_(x + 0.5, y, z + 0.5);
                level.m_7967_(entity);
            }
        }
    }

    /**
     * Keeps only players whose level key matches this level; an empty result gives null, which
     * curseRaid treats as no raid.
     */
    private static ServerPlayer getRandomPlayerInWorld(ServerLevel level) {
        List<ServerPlayer> players = level.m_7654_().m_6846_().m_11314_().stream()
            .filter(p -> p.m_9236_().m_46472_() == level.m_46472_())
            .toList();
        return players.isEmpty() ? null : players.get(RANDOM.nextInt(players.size()));
    }

    private static BlockPos findSafeSpawnNearPlayer(ServerLevel level, BlockPos center) {
        // The radius is chosen once per search, from 30 to 79, and reused for all 20 angles.
        int radius = 30 + RANDOM.nextInt(50);
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            // The casts truncate toward zero, so the actual offset can be slightly shorter than
            // the radius.
            int dx = (int)(Math.cos(angle) * radius);
            int dz = (int)(Math.sin(angle) * radius);
            int x = center.m_123341_() + dx;
            int z = center.m_123343_() + dz;
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            BlockPos pos = new BlockPos(x, y, z);

            // The spot is accepted only when both the block below and the block itself pass their
            // state checks; otherwise a new angle is tried.
            if (level.m_8055_(pos.m_7495_()).m_280296_() && level.m_8055_(pos).m_60795_()) {
                return pos;
            }
        }
        return null;
    }

    private static void broadcast(ServerLevel level, String msg, ChatFormatting color) {
        // The section codes inside msg set their own colours, while color styles the component as
        // a whole.
        Component text = Component.m_237113_(msg).m_130940_(color);
        level.m_7654_().m_6846_().m_240416_(text, false);
    }
}
