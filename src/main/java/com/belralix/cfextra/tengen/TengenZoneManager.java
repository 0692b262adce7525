/*
 * Keeps the server's barrier zones in one static list, answers which zone holds a position, and
 * pushes non-members out of zones. Each mutating call saves right after it changes the list, and
 * the save wraps that same list as a SavedData entry in the current level's data storage. When a
 * server level loads, it becomes the current level and its stored list replaces the one in use.
 */
package com.belralix.cfextra.tengen;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TengenZoneManager {
    private static final String DATA_NAME = "cfextra_tengen_zones";
    /**
     * Shared by every caller; load() swaps in the list owned by the stored data, so both refer to
     * one object.
     */
    private static List<TengenBarrierZone> zones = new ArrayList<>();
    private static ServerLevel currentLevel;

    public static void addZone(TengenBarrierZone zone) {
        zones.add(zone);
        save();
    }
    public static void removeZone(TengenBarrierZone zone) {
        zones.remove(zone);
        save();
    }
    public static void removeAllZones() {
        zones.clear();
        save();
    }
    /**
     * Returns the live list, so changes made through it are not saved until a later mutating call
     * or level save.
     */
    public static List<TengenBarrierZone> getZones() {
        return zones;
    }
    /**
     * Zones are checked in list order, so where zones overlap the earliest wins; null means no
     * zone holds the position.
     */
    public static TengenBarrierZone getZoneAt(Level level, BlockPos pos) {
        for (TengenBarrierZone zone : zones) {
            if (zone.isInside(level, pos)) return zone;
        }
        return null;
    }
    /**
     * The position is checked in the player's own level; any zone holding it without the player as
     * a member blocks activation.
     */
    public static boolean canActivateDomain(ServerPlayer player, BlockPos pos) {
        for (TengenBarrierZone zone : zones) {
            if (zone.isInside(player.m_9236_(), pos) && !zone.isMember(player.m_20148_())) {
                return false;
            }
        }
        return true;
    }
    /**
     * Each call repels the player from at most one zone; members and players passing
     * TengenPassList are left in place.
     */
    public static void tickPlayer(ServerPlayer player) {
        if (zones.isEmpty()) return;
        BlockPos playerPos = player.m_20183_();
        for (TengenBarrierZone zone : zones) {
            if (zone.isInside(player.m_9236_(), playerPos)) {
                if (zone.isMember(player.m_20148_()) || TengenPassList.canPass(player)) continue;
                BlockPos center = zone.getCenter();
                double dx = player.m_20185_() - center.m_123341_();
                double dz = player.m_20189_() - center.m_123343_();
                double len = Math.sqrt(dx * dx + dz * dz);
                if (len == 0) { dx = 1; dz = 0; len = 1; } // evita divisione per zero
                // Scales the horizontal offset to radius + 2: with centre x 0, z 0, radius 10 and
                // the player at x 3, z 4, len is 5 and factor 2.4, so the player lands at x 7.2, z
                // 9.6, twelve blocks out.
                double factor = (zone.getRadius() + 2) / len;
                double newX = center.m_123341_() + dx * factor;
                double newZ = center.m_123343_() + dz * factor;
                // Height is reset to one above the centre whatever the player's own height; the
                // two spare blocks keep the floored block position past the radius.
                player.m_6021_(newX, center.m_123342_() + 1, newZ);
                player.m_5661_(Component.m_237113_("\u00a7cYou are not allowed inside this barrier! You have been repelled."), true);
                break;
            }
        }
    }
    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel level) {
            currentLevel = level;
            load(level);
        }
    }
    @SubscribeEvent
    public static void onLevelSave(LevelEvent.Save event) {
        // Saves from other levels are ignored, since the list belongs to the level that loaded
        // last.
        if (event.getLevel() instanceof ServerLevel level && level == currentLevel) {
            save(level);
        }
    }
    private static void load(ServerLevel level) {
        // The first constructor rebuilds data from a stored tag, and the second makes an empty
        // entry when none is stored.
        TengenZoneData data = level.m_8895_().m_164861_(TengenZoneData::new, TengenZoneData::new, DATA_NAME);
        zones = data.zones;
    }
    private static void save() {
        if (currentLevel != null) save(currentLevel);
    }
    private static void save(ServerLevel level) {
        level.m_8895_().m_164855_(DATA_NAME, new TengenZoneData(zones));
    }
    private static class TengenZoneData extends SavedData {
        List<TengenBarrierZone> zones = new ArrayList<>();
        public TengenZoneData() {}
        public TengenZoneData(CompoundTag tag) { load(tag); }
        /**
         * Keeps the live list rather than a copy and marks the entry dirty so the storage writes
         * it on its next save.
         */
        public TengenZoneData(List<TengenBarrierZone> zones) { this.zones = zones; m_77762_(); }
        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            ListTag list = new ListTag();
            for (TengenBarrierZone zone : zones) {
                CompoundTag z = new CompoundTag();
                z.m_128365_("center", NbtUtils.m_129224_(zone.getCenter()));
                z.m_128405_("radius", zone.getRadius());
                z.m_128362_("owner", zone.getOwner());
                z.m_128359_("dimension", zone.getDimension().m_135782_().toString());
                ListTag members = new ListTag();
                for (UUID m : zone.getMembers()) members.add(NbtUtils.m_129226_(m));
                z.m_128365_("members", members);
                list.add(z);
            }
            tag.m_128365_("zones", list);
            return tag;
        }
        private void load(CompoundTag tag) {
            // Tag type 10 selects compound entries; the 11 below selects the int-array tags that
            // UUIDs are stored as.
            ListTag list = tag.m_128437_("zones", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag z = list.m_128728_(i);
                BlockPos center = NbtUtils.m_129239_(z.m_128469_("center"));
                int radius = z.m_128451_("radius");
                UUID owner = z.m_128342_("owner");
                // Zones saved before the level was stored stand in the overworld.
                ResourceKey<Level> dimension = z.m_128441_("dimension")
                        ? ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(z.m_128461_("dimension")))
                        : Level.f_46428_;
                TengenBarrierZone zone = new TengenBarrierZone(center, radius, owner, dimension);
                // The constructor adds the owner as a member, so clearing first lets the stored
                // members list alone decide membership.
                zone.getMembers().clear();
                ListTag membersTag = z.m_128437_("members", 11);
                for (int j = 0; j < membersTag.size(); j++) {
                    zone.getMembers().add(NbtUtils.m_129233_(membersTag.get(j)));
                }
                zones.add(zone);
            }
        }
    }
    public static void removeAllZonesOfOwner(UUID ownerId) {
        zones.removeIf(z -> z.getOwner().equals(ownerId));
        save();
    }
}
