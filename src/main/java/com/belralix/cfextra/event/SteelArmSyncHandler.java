/*
 * Tells clients whether each player's Cursed Fate accessory slot holds the steel arm, by sending
 * SyncSteelArmPacket messages. On login, the new player gets its own state and that of every other
 * online player. When one player starts tracking another, the tracker gets the target's state.
 * Each tick, a player's state is written to persistent data and sent to that player's trackers
 * when it differs from the last sent pair. That last-sent pair is a single static record shared by
 * every player, so whether a tick sends depends on which player was handled just before.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.network.SyncSteelArmPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SteelArmSyncHandler {

    /**
     * These start as null and false, so the very first player tick always sends.
     */
    private static UUID lastSentPlayer = null;
    private static boolean lastSentState = false;

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer newPlayer) {
        } else {
            return;
        }

        // The new player gets its own state first, and the loop below covers everyone else.
        sendSteelArmStateTo(newPlayer, newPlayer.m_20148_());

        newPlayer.m_20194_().m_6846_().m_11314_().forEach(other -> {
            // The reference check skips the new player, who was already sent its own state above.
            if (other != newPlayer) {
                sendSteelArmStateTo(newPlayer, other.m_20148_());
            }
        });
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof ServerPlayer target) {
        } else {
            return;
        }

        if (event.getEntity() instanceof ServerPlayer tracker) {
        } else {
            return;
        }

        // Only the tracker receives this, so a player coming into view is updated even when
        // nothing changed since the last tick send.
        sendSteelArmStateTo(tracker, target.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (event.player instanceof ServerPlayer player) {
        } else {
            return;
        }

        ItemStack accessory = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY)
            .map(cap -> cap.CursedAccessories)
            .orElse(ItemStack.f_41583_);

        boolean hasSteelArm = accessory.m_150930_(ModItems.STEEL_ARM.get());
        // SteelArmCopyHandler reads this state from the persistent data.
        player.getPersistentData().m_128379_("cfextra_steel_arm_active", hasSteelArm);

        if (lastSentPlayer != player.m_20148_() || lastSentState != hasSteelArm) {
            lastSentPlayer = player.m_20148_();
            lastSentState = hasSteelArm;
            // TRACKING_ENTITY goes to the players tracking this player, not to the player itself.
            CFExtraMod.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY.with(() -> player),
                new SyncSteelArmPacket(player.m_20148_(), hasSteelArm)
            );
        }
    }

    private static void sendSteelArmStateTo(ServerPlayer targetPlayer, UUID sourcePlayerId) {
        // The source is looked up by UUID in the server's player list, and a player who has left
        // gives null, so nothing is sent.
        ServerPlayer sourcePlayer = targetPlayer.f_8924_
            .m_6846_().m_11259_(sourcePlayerId);

        if (sourcePlayer == null) {
            return;
        }

        ItemStack accessory = sourcePlayer
            .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY)
            .map(cap -> cap.CursedAccessories)
            .orElse(ItemStack.f_41583_);

        // This uses the same check as the tick handler, so login and tracking sends agree with the
        // per-tick state.
        boolean hasSteelArm = accessory.m_150930_(ModItems.STEEL_ARM.get());

        CFExtraMod.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> targetPlayer),
            new SyncSteelArmPacket(sourcePlayerId, hasSteelArm)
        );
    }
}
