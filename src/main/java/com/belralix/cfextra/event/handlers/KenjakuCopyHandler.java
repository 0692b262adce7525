/*
 * Lets a player take over the technique and AbilityToCast of the last player they killed for a
 * fixed number of game ticks, then reverts the player and kills them. onKill records each player
 * kill in an in-memory map keyed by the killer's UUID. execute checks the caster, saves their own
 * values in persistent data, applies the copy and sets an end time. onTick has no event
 * annotation, so its caller must invoke it every tick; it reverts the player once that end time
 * passes. onPlayerClone copies the active flag, end time and saved originals onto the respawned
 * player so the timer keeps running after a death.
 */
package com.belralix.cfextra.event.handlers;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class KenjakuCopyHandler {

    /**
     * The map is static and kept only in memory, so entries are gone after a server restart. Each
     * new player kill by the same killer overwrites that killer's entry.
     */
    private static final Map<UUID, CopyData> lastKilled = new HashMap<>();
    /**
     * execute adds this to the current world game time, and onTick compares the clock against that
     * absolute tick.
     */
    private static final int DURATION_TICKS = 6000; // 5 minutes

    /**
     * Holds a snapshot of the victim taken at death. Only technique and abilityToCast are applied
     * by execute.
     */
    private static class CopyData {
        String technique;
        double abilityToCast;
        String skinTexture;
    }

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // Only deaths whose damage source resolves to a server player count; any other death
        // returns here.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer))
            return;
        LivingEntity victim = event.getEntity();
        if (victim instanceof ServerPlayer target) {
            var targetVars = target.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .orElse(null);
            // A player victim without the capability records nothing, so the killer's earlier
            // entry survives.
            if (targetVars != null) {
                CopyData data = new CopyData();
                data.technique = targetVars.Technique;
                data.abilityToCast = targetVars.AbilityToCast;
                data.skinTexture = target.m_36316_().getName(); // Simple skin copy by name

                lastKilled.put(killer.m_20148_(), data);
            }
        }
    }

    /**
     * The checks run in order, and the first one that fails sends a message and returns before any
     * state changes. The caster needs a matching technique, RCT unlocked, no copy already active,
     * a SwordItem in the main hand and a recorded kill.
     */
    public static void execute(ServerPlayer player) {
        var vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || !(vars.Technique.contains("Cursed Partners") || vars.Technique.contains("Copy"))) {
            player.m_5661_(Component.m_237113_("§cRequires Cursed Partners or Copy technique!"), true);
            return;
        }

        if (!vars.RCTUnlocked) {
            player.m_5661_(Component.m_237113_("§cYou need RCT Unlocked to use this!"), true);
            return;
        }

        if (player.getPersistentData().m_128471_("cfextra_kenjaku_copy_active")) {
            player.m_5661_(Component.m_237113_("§cYou are already in a copied body!"), true);
            return;
        }

        // Any SwordItem passes, not only one particular katana item.
        if (!(player.m_21205_().m_41720_() instanceof SwordItem)) {
            player.m_5661_(Component.m_237113_("§cYou must hold a katana in your main hand!"), true);
            return;
        }

        // The entry is read but not removed, so the same kill can be used again after a revert.
        CopyData data = lastKilled.get(player.m_20148_());
        if (data == null) {
            player.m_5661_(Component.m_237113_("§cYou haven't killed anyone yet!"), true);
            return;
        }

        // Store original state
        player.getPersistentData().m_128359_("cfextra_kenjaku_original_technique", vars.Technique);
        // InnateMastery is saved alongside the other values so that revertPlayer can write it
        // back.
        player.getPersistentData().m_128347_("cfextra_kenjaku_original_innate", vars.InnateMastery);
        player.getPersistentData().m_128347_("cfextra_kenjaku_original_ability", vars.AbilityToCast);

        // Apply copy
        vars.Technique = data.technique;
        vars.AbilityToCast = data.abilityToCast;
        // This runs only after both fields are set, so a single sync carries the whole change.
        vars.syncPlayerVariables(player);

        // For example, a copy started at game time 12000 ends at 18000.
        long now = player.m_9236_().m_46467_();
        player.getPersistentData().m_128356_("cfextra_kenjaku_copy_end", now + DURATION_TICKS);
        player.getPersistentData().m_128379_("cfextra_kenjaku_copy_active", true);

        player.m_5661_(
                Component.m_237113_("§5Kenjaku Copy activated! You now possess " + data.technique),
                true);
    }

    /**
     * Does nothing unless the active flag is set. The check uses >=, so the revert happens on the
     * first tick at or after the stored end time.
     */
    public static void onTick(ServerPlayer player) {
        if (!player.getPersistentData().m_128471_("cfextra_kenjaku_copy_active"))
            return;

        long end = player.getPersistentData().m_128454_("cfextra_kenjaku_copy_end");
        if (player.m_9236_().m_46467_() >= end) {
            // revertPlayer must run before the flags are removed, and it reads the saved originals
            // before deleting them.
            revertPlayer(player);
            player.getPersistentData().m_128473_("cfextra_kenjaku_copy_active");
            player.getPersistentData().m_128473_("cfextra_kenjaku_copy_end");
        }
    }

    /**
     * An empty saved technique falls back to "Cursed Partners". A saved innate value of 0.0 counts
     * as absent and leaves the current value in place, but AbilityToCast is always written back.
     */
    private static void revertPlayer(ServerPlayer player) {
        var vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars != null) {
            String originalTech = player.getPersistentData().m_128461_("cfextra_kenjaku_original_technique");
            if (originalTech != null && !originalTech.isEmpty()) {
                vars.Technique = originalTech;
            } else {
                vars.Technique = "Cursed Partners";
            }
            double originalInnate = player.getPersistentData().m_128459_("cfextra_kenjaku_original_innate");
            if (originalInnate != 0.0)
                vars.InnateMastery = originalInnate;

            vars.AbilityToCast = player.getPersistentData().m_128459_("cfextra_kenjaku_original_ability"); // Restore original ability
            vars.syncPlayerVariables(player);
        }

        player.getPersistentData().m_128473_("cfextra_kenjaku_original_technique");
        player.getPersistentData().m_128473_("cfextra_kenjaku_original_innate");
        player.getPersistentData().m_128473_("cfextra_kenjaku_original_ability");

        // After the restore, the player is hurt for Float.MAX_VALUE, which ends the copy with a
        // death.
        player.m_6469_(player.m_269291_().m_269425_(), Float.MAX_VALUE);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only respawns after a death matter; other clones return early.
        if (!event.isWasDeath())
            return;
        ServerPlayer original = (ServerPlayer) event.getOriginal();
        ServerPlayer player = (ServerPlayer) event.getEntity();

        // Carries the saved originals, the flag and the unchanged end time to the new player
        // entity, so onTick on the respawned player still reverts at the first deadline.
        if (original.getPersistentData().m_128471_("cfextra_kenjaku_copy_active")) {
            String originalTech = original.getPersistentData().m_128461_("cfextra_kenjaku_original_technique");
            double originalInnate = original.getPersistentData().m_128459_("cfextra_kenjaku_original_innate");
            
            player.getPersistentData().m_128359_("cfextra_kenjaku_original_technique", originalTech);
            player.getPersistentData().m_128347_("cfextra_kenjaku_original_innate", originalInnate);
            player.getPersistentData().m_128347_("cfextra_kenjaku_original_ability", original.getPersistentData().m_128459_("cfextra_kenjaku_original_ability"));
            player.getPersistentData().m_128379_("cfextra_kenjaku_copy_active", true);
            // Keep the original end time
            player.getPersistentData().m_128356_("cfextra_kenjaku_copy_end", original.getPersistentData().m_128454_("cfextra_kenjaku_copy_end"));
        }
    }
}
