/*
 * Moves entities into and out of a fixed cell in the cfextra:prison_realm level, and builds that
 * cell when the level loads. teleportToPrisonRealm records a player's level, block position and
 * yaw in exitPositions, then moves them to (0.5, 51, 0.5). The Entity overload of
 * teleportFromPrisonRealm removes that record and uses it, so a player can leave that way once per
 * entry. The BlockPos overload ignores the map and always targets the level from m_129783_. The
 * map is a plain static HashMap, so records do not survive a server restart.
 */
package com.belralix.cfextra.dimension;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Prison Realm dimension — a small closed cell.
 * Players sent in have their exit position remembered so they can be returned.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class PrisonRealmDimension {

	public static final ResourceKey<Level> PRISON_REALM_DIMENSION = ResourceKey.m_135785_(
			Registries.f_256858_,
			new ResourceLocation("cfextra", "prison_realm")
	);

	/**
	 * This is an alias: both names refer to the same key object.
	 */
	public static final ResourceKey<Level> PRISON_REALM_KEY = PRISON_REALM_DIMENSION;

	/**
	 * Keyed by entity UUID, and only players are ever added, so the Entity overload of
	 * teleportFromPrisonRealm returns false for any non-player.
	 */
	private static final Map<UUID, ExitInfo> exitPositions = new HashMap<>();

	/**
	 * Snapshot of where a player stood before entering: the source level key, the block position
	 * and the yaw. Pitch isn't kept, and the return teleport uses 0 for it.
	 */
	public static class ExitInfo {
		public final ResourceKey<Level> dimension;
		public final BlockPos pos;
		public final float yRot;
		public ExitInfo(ResourceKey<Level> dim, BlockPos pos, float yRot) {
			this.dimension = dim; this.pos = pos; this.yRot = yRot;
		}
	}

	public static boolean teleportToPrisonRealm(Entity entity) {
		if (entity.m_9236_().m_5776_()) return false;
		// Binding currentLevel here supplies both the server and the source level key recorded
		// below.
		if (!(entity.m_9236_() instanceof ServerLevel currentLevel)) return false;

		MinecraftServer server = currentLevel.m_7654_();
		ServerLevel prisonLevel = server.m_129880_(PRISON_REALM_DIMENSION);
		// Returns false without moving anything or recording an exit when the server has no prison
		// level.
		if (prisonLevel == null) return false;

		if (entity instanceof ServerPlayer player) {
			// The exit is stored before the teleport so it holds the pre-teleport level and
			// position; a second call made while already inside overwrites it with a position in
			// the prison.
			exitPositions.put(player.m_20148_(), new ExitInfo(
					currentLevel.m_46472_(),
					player.m_20183_(),
					player.m_146908_()
			));
			player.m_264318_(prisonLevel, 0.5, 51, 0.5, Set.of(), player.m_146908_(), player.m_146909_());
		} else {
			// Non-players go through changeDimension with a teleporter whose PortalInfo fixes
			// arrival at the same (0.5, 51, 0.5) point, using Vec3.f_82478_ as motion and keeping
			// the entity's own rotation.
			Entity moved = entity.changeDimension(prisonLevel, new ITeleporter() {
				@Override
				public PortalInfo getPortalInfo(Entity e, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
					return new PortalInfo(new Vec3(0.5, 51, 0.5), Vec3.f_82478_, e.m_146908_(), e.m_146909_());
				}
			});
			// A null result means the move did not happen. The reference is replaced because the
			// entity in the prison level can be a different object from the one passed in.
			if (moved == null) return false;
			entity = moved;
		}

		// Debuffs on arrival
		if (entity instanceof LivingEntity living) {
			// Applied after the move so they land on the entity now in the prison level: each
			// lasts 200 ticks, with amplifiers 0 and 2.
			living.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 0, false, false));
			living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 2, false, false));
		}

		return true;
	}

	public static boolean teleportFromPrisonRealm(Entity entity) {
		if (entity.m_9236_().m_5776_()) return false;
		if (!(entity.m_9236_() instanceof ServerLevel prisonLevel)) return false;
		if (!prisonLevel.m_46472_().equals(PRISON_REALM_DIMENSION)) return false;

		UUID uuid = entity.m_20148_();
		// remove rather than get, so the record is used up by this call and the same exit can't be
		// taken twice.
		ExitInfo exit = exitPositions.remove(uuid);
		if (exit == null) return false;

		MinecraftServer server = prisonLevel.m_7654_();
		ServerLevel targetLevel = server.m_129880_(exit.dimension);
		// If the saved level no longer resolves, the player is sent to the m_129783_ level at the
		// saved coordinates instead.
		if (targetLevel == null) targetLevel = server.m_129783_();

		if (entity instanceof ServerPlayer player) {
			// Adds 0.5 to x and z to centre the player on the block; yaw comes from the record and
			// pitch is reset to 0.
			player.m_264318_(targetLevel,
					exit.pos.m_123341_() + 0.5, exit.pos.m_123342_(), exit.pos.m_123343_() + 0.5,
					Set.of(), exit.yRot, 0);
		} else {
			entity.m_5489_(targetLevel);
		}

		return true;
	}

	/**
	 * Takes the destination from the caller instead of exitPositions and leaves any stored record
	 * in place. The target is always the m_129783_ level, and the player keeps their current yaw.
	 */
	public static boolean teleportFromPrisonRealm(ServerPlayer player, BlockPos exitPos) {
		if (player.m_9236_().m_5776_()) return false;
		if (!(player.m_9236_() instanceof ServerLevel prisonLevel)) return false;
		if (!prisonLevel.m_46472_().equals(PRISON_REALM_DIMENSION)) return false;

		MinecraftServer server = prisonLevel.m_7654_();
		ServerLevel targetLevel = server.m_129783_();
		if (targetLevel == null) return false;

		player.m_264318_(targetLevel,
				exitPos.m_123341_() + 0.5, exitPos.m_123342_(), exitPos.m_123343_() + 0.5,
				Set.of(), player.m_146908_(), 0);

		return true;
	}

	@SubscribeEvent
	public static void onWorldLoad(LevelEvent.Load event) {
		if (!(event.getLevel() instanceof ServerLevel level)) return;
		// Fires on every level load but builds only for the prison level; the cell is written at
		// fixed positions, so a repeat load places the same blocks again.
		if (!level.m_46472_().equals(PRISON_REALM_DIMENSION)) return;

		// Build a small cell structure
		generatePrisonStructure(level);
	}

	/**
	 * Generates a small closed cell spanning x=-7..7, z=-7..7: floor at y=50,
	 * walls at y=51..55, roof at y=56. Players arrive at y=51, just above the floor.
	 */
	private static void generatePrisonStructure(ServerLevel level) {
		// Each m_7918_ adds (x, y, z) to this origin, so the relative y values in the comments
		// below map to absolute y 50 for the floor, 51..55 for the walls and 56 for the roof.
		BlockPos origin = new BlockPos(0, 50, 0); // base of cell

		// Floor at y=0
		for (int x = -7; x <= 7; x++) {
			for (int z = -7; z <= 7; z++) {
				level.m_7731_(origin.m_7918_(x, 0, z),
						Blocks.f_50752_.m_49966_(), 3);
			}
		}

		// Walls at y=1..5
		for (int y = 1; y <= 5; y++) {
			for (int x = -7; x <= 7; x++) {
				for (int z = -7; z <= 7; z++) {
					// Only the ring where x or z is ±7 is filled, leaving the 13x13 interior (x
					// and z from -6 to 6) open on all five wall layers.
					if (x == -7 || x == 7 || z == -7 || z == 7)
						level.m_7731_(origin.m_7918_(x, y, z),
								Blocks.f_50183_.m_49966_(), 3);
				}
			}
		}

		// Roof at y=6
		for (int x = -7; x <= 7; x++) {
			for (int z = -7; z <= 7; z++) {
				level.m_7731_(origin.m_7918_(x, 6, z),
						Blocks.f_50752_.m_49966_(), 3);
			}
		}
	}
}
