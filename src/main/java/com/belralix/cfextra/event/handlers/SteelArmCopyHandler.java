/*
 * Lets a player whose technique contains "Partners" or "Copy", and whose Steel Arm flag is set,
 * copy another entity's technique name. startCopy arms a one-shot pending flag. The next entity
 * right-click consumes that flag and stores the target's technique string in persistent data.
 * useCopiedAbility later reads that string and sets a random ability to cast through the
 * cursedfate player variables. The pending map is static and keyed by UUID, so arming and
 * consuming must happen on the same server.
 */
package com.belralix.cfextra.event.handlers;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SteelArmCopyHandler
{
    // Tracks players who have activated the copy mode
    private static final Map<UUID, Boolean> pendingCopy = new HashMap<>();

    public static void startCopy(ServerPlayer player)
    {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A missing capability counts as lacking the technique; the check is a substring match, so
        // any technique name containing either word passes.
        if (vars == null || !(vars.Technique.contains("Partners") || vars.Technique.contains("Copy")))
        {
            player.m_5661_(Component.m_237113_("§cYou must have Cursed Partners technique to copy!"), true);
            return;
        }
        // Reads the Steel Arm flag from persistent data, which is false when absent;
        // useCopiedAbility checks the same flag again at use time.
        if (!player.getPersistentData().m_128471_("cfextra_steel_arm_active"))
        {
            player.m_5661_(Component.m_237113_("§cSteel Arm is not active!"), true);
            return;
        }
        // Only the key's presence is checked later; the stored value is never read.
        pendingCopy.put(player.m_20148_(), true);
        player.m_5661_(Component.m_237113_("§aRight-click a target to copy their technique."), true);
    }

    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent.EntityInteract event)
    {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!pendingCopy.containsKey(player.m_20148_())) return;

        // Cancelling stops the normal interaction, and removing the entry first means one
        // right-click uses up copy mode even when the target is invalid.
        event.setCanceled(true);
        pendingCopy.remove(player.m_20148_());

        if (!(event.getTarget() instanceof LivingEntity target))
        {
            player.m_5661_(Component.m_237113_("§cInvalid target."), true);
            return;
        }

        // Stays "Unknown" when a player target has no variables capability.
        String targetTechnique = "Unknown";
        if (target instanceof ServerPlayer targetPlayer)
        {
            CursedfateModVariables.PlayerVariables targetVars = targetPlayer.getCapability(
                    CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (targetVars != null)
                targetTechnique = targetVars.Technique;
        }
        else
        {
            // Non-player targets all count as "Monster"
            targetTechnique = "Monster";
        }

        // Overwrites any previously copied technique.
        player.getPersistentData().m_128359_("cfextra_copied_technique", targetTechnique);
        player.m_5661_(Component.m_237113_("§aCopied technique: " + targetTechnique), true);
    }

    public static void useCopiedAbility(ServerPlayer player)
    {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        String copied = player.getPersistentData().m_128461_("cfextra_copied_technique");
        // An absent tag reads as empty, so a player who never copied is stopped here.
        if (copied.isEmpty())
        {
            player.m_5661_(Component.m_237113_("§cNo technique copied!"), true);
            return;
        }
        if (!player.getPersistentData().m_128471_("cfextra_steel_arm_active"))
        {
            player.m_5661_(Component.m_237113_("§cSteel Arm is not active!"), true);
            return;
        }

        // Picks a random ability ID in 113-119, regardless of the copied technique
        int abilityId = 113 + new Random().nextInt(7);
        vars.AbilityToCast = abilityId;
        // Syncing pushes the new ability choice to the player's client copy of the variables.
        vars.syncPlayerVariables(player);
        player.m_5661_(Component.m_237113_("§aActivating copied technique: " + copied + " (random ability)"), true);
    }
}
