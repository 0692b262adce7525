/*
 * Manages a limb-loss effect on server players. Taking damage at or above a configured amount can
 * roll to apply it, holding it cancels attacks, and having RCT active removes it at the end phase
 * of a player tick. Applying the effect sends a true SyncLimbLossPacket to players tracking the
 * affected player. Removal, natural expiry and the RCT path send false, so clients can update what
 * they show.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.network.SyncLimbLossPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "cfextra")
public class LimbLossHandler {

    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only the server-side level goes on; a client-side event returns here.
            if (player.m_9236_().f_46443_)
                return;

            if (!CFExtraConfig.LIMB_LOSS_ENABLED.get())
                return;
            // Players who already have the effect, or who have DOMAIN_PROTECTION, skip the roll
            // entirely.
            if (player.m_21023_(ModMobEffects.LIMB_LOSS.get()))
                return;

            if (player.m_21023_(ModMobEffects.DOMAIN_PROTECTION.get()))
                return;

            float damage = event.getAmount();
            int threshold = CFExtraConfig.LIMB_LOSS_DAMAGE_THRESHOLD.get();
            int chancePercent = CFExtraConfig.LIMB_LOSS_CHANCE.get();

            // The threshold is inclusive: with a threshold of 10, exactly 10 damage can trigger.
            if (damage >= threshold) {
                // nextInt(100) yields 0 to 99, so a chance of 30 succeeds on 30 of the 100 values.
                // A chance of 0 never triggers, and 100 or more always does.
                if (RANDOM.nextInt(100) < chancePercent) {
                    // Apply Limb Loss Effect (very long duration: 9999999 ticks)
                    player.m_7292_(new MobEffectInstance(
                            ModMobEffects.LIMB_LOSS.get(),
                            9999999,
                            0,
                            false,
                            true,
                            true));

                    // Sync to client
                    CFExtraMod.CHANNEL.send(
                            PacketDistributor.TRACKING_ENTITY.with(() -> player),
                            new SyncLimbLossPacket(player.m_20148_(), true));

                    player.m_5661_(Component.m_237113_("§cYour arm has been severed by the immense curse energy!"), true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only on the server.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            if (event.player instanceof ServerPlayer player) {
                if (!player.m_21023_(ModMobEffects.LIMB_LOSS.get()))
                    return;

                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY)
                        .ifPresent(vars -> {
                            // If RCT is active, regenerate
                            if (vars.RCT) {
                                // The check repeats every tick while the effect is present, so the
                                // limb clears on the first tick that RCT is true.
                                player.m_21195_(ModMobEffects.LIMB_LOSS.get());

                                // Sync removal to client
                                CFExtraMod.CHANNEL.send(
                                        PacketDistributor.TRACKING_ENTITY.with(() -> player),
                                        new SyncLimbLossPacket(player.m_20148_(), false));

                                player.m_5661_(Component.m_237113_("§aYour limb regenerates using RCT!"),
                                        true);
                            }
                        });
            }
        }
    }

    /**
     * Sends the cleared state when the effect runs out of time; the null check skips events that
     * carry no effect instance.
     */
    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (event.getEffectInstance() != null &&
                event.getEffectInstance().m_19544_() == ModMobEffects.LIMB_LOSS.get()) {
                CFExtraMod.CHANNEL.send(
                        PacketDistributor.TRACKING_ENTITY.with(() -> player),
                        new SyncLimbLossPacket(player.m_20148_(), false));
            }
        }
    }

    /**
     * Sends the cleared state whenever the effect is removed, for example by the RCT path or by
     * another handler's removal call.
     */
    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        if (event.getEntity() instanceof ServerPlayer player && event.getEffect() == ModMobEffects.LIMB_LOSS.get()) {
            CFExtraMod.CHANNEL.send(
                    PacketDistributor.TRACKING_ENTITY.with(() -> player),
                    new SyncLimbLossPacket(player.m_20148_(), false));
        }
    }

    /**
     * While the effect lasts, cancelling the event blocks every attack, whatever item is held.
     */
    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {

            if (player.m_21023_(ModMobEffects.LIMB_LOSS.get())) {
                event.setCanceled(true);
                player.m_5661_(Component.m_237113_("§cYou cannot attack with a missing arm!"), true);
            }
        }
    }
}
