/*
 * Sends limb-loss state that tracking broadcasts would otherwise miss. A player who logs in gets
 * each online player's state, and a player who starts tracking another player gets that player's
 * current state. Both handlers send only to the one receiving player and send false explicitly for
 * players without the effect.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.network.SyncLimbLossPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "cfextra")
public class LimbLossSyncHandler {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer newPlayer) {
            // Sync all existing players to the new player
            for (ServerPlayer other : newPlayer.m_20194_().m_6846_().m_11314_()) {
                boolean hasLimbLoss = other.m_21023_(ModMobEffects.LIMB_LOSS.get());
                CFExtraMod.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> newPlayer),
                        new SyncLimbLossPacket(other.m_20148_(), hasLimbLoss));
            }
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only one player tracking another player counts; other targets are ignored.
        if (event.getTarget() instanceof ServerPlayer target && event.getEntity() instanceof ServerPlayer tracker) {
            // When a player starts tracking another player, sync their limb loss state
            boolean targetHasLimbLoss = target.m_21023_(ModMobEffects.LIMB_LOSS.get());
            CFExtraMod.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> tracker),
                    new SyncLimbLossPacket(target.m_20148_(), targetHasLimbLoss));
        }
    }
}
