/*
 * Ends timed awakening states on the server. Each of the three states is a boolean flag plus an
 * end game time in the player's persistent data. On every player tick end, a state whose end time
 * has been reached is cleared, the player gets a 300-tick Brain Damage effect and an action-bar
 * message, and then KenjakuCopyHandler.onTick runs. On a death clone, all six awakening keys and
 * the Kenjaku copy flag are removed, so a respawned player starts with none of these states.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.event.handlers.KenjakuCopyHandler;
import com.belralix.cfextra.init.ModMobEffects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class AwakeningTickHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick event fires in a START and an END phase, so filtering to END handles
        // each tick once.
        if (event.phase != TickEvent.Phase.END)
            return;
        if (event.player.m_9236_().f_46443_)
            return;

        if (!(event.player instanceof ServerPlayer player))
            return;

        // Awakening
        if (player.getPersistentData().m_128471_("cfextra_awakening_active")) {
            // A missing end key reads as 0, so an active flag without an end time expires on the
            // next tick.
            long endTime = player.getPersistentData().m_128454_("cfextra_awakening_end");
            long currentTime = player.m_9236_().m_46467_();

            // Uses >=, so with an end of 24000 the state ends on the tick the world time reaches
            // 24000, not the tick after.
            if (currentTime >= endTime) {
                // Removing both keys means this block cannot fire again, so the Brain Damage and
                // the message are applied once per awakening.
                player.getPersistentData().m_128473_("cfextra_awakening_active");
                player.getPersistentData().m_128473_("cfextra_awakening_end");

                // Apply Brain Damage (15s = 300 ticks)
                player.m_7292_(new MobEffectInstance(ModMobEffects.BRAIN_DAMAGE.get(), 300, 0, false, true, true));

                // The true flag sends the text to the action bar instead of chat; the section sign
                // sets its colour to red.
                player.m_5661_(Component.m_237113_("§cAwakening fades... Brain Damage!"), true);
            }
        }

        // Fish Awakening
        if (player.getPersistentData().m_128471_("cfextra_fish_awakening_active")) {
            long endTime = player.getPersistentData().m_128454_("cfextra_fish_awakening_end");
            long currentTime = player.m_9236_().m_46467_();

            // Same expiry rule as the plain awakening, checked independently, so two states ending
            // on the same tick each reapply the 300-tick effect.
            if (currentTime >= endTime) {
                player.getPersistentData().m_128473_("cfextra_fish_awakening_active");
                player.getPersistentData().m_128473_("cfextra_fish_awakening_end");

                // Apply Brain Damage (15s = 300 ticks)
                player.m_7292_(new MobEffectInstance(ModMobEffects.BRAIN_DAMAGE.get(), 300, 0, false, true, true));

                player.m_5661_(Component.m_237113_("§cYour awakening fades... Brain Damage!"), true);
            }
        }

        // Challenge Awakening
        if (player.getPersistentData().m_128471_("cfextra_challenge_awakening_active")) {
            long endTime = player.getPersistentData().m_128454_("cfextra_challenge_awakening_end");
            long currentTime = player.m_9236_().m_46467_();

            // The third state follows the same rule, keyed by its own pair of tags.
            if (currentTime >= endTime) {
                player.getPersistentData().m_128473_("cfextra_challenge_awakening_active");
                player.getPersistentData().m_128473_("cfextra_challenge_awakening_end");

                // Apply Brain Damage (15s = 300 ticks)
                player.m_7292_(new MobEffectInstance(ModMobEffects.BRAIN_DAMAGE.get(), 300, 0, false, true, true));

                player.m_5661_(Component.m_237113_("§cYour challenge ends... Brain Damage!"), true);
            }
        }

        // Kenjaku Copy
        KenjakuCopyHandler.onTick(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only clear awakening state on death, not on portal/dimension change
        if (!event.isWasDeath()) return;

        // Clear all awakening states on death
        ServerPlayer player = (ServerPlayer) event.getEntity();
        // Applied to the event's entity, the new player, so any awakening keys carried over from
        // the dead player are dropped.
        player.getPersistentData().m_128473_("cfextra_awakening_active");
        player.getPersistentData().m_128473_("cfextra_awakening_end");
        player.getPersistentData().m_128473_("cfextra_fish_awakening_active");
        player.getPersistentData().m_128473_("cfextra_fish_awakening_end");
        player.getPersistentData().m_128473_("cfextra_challenge_awakening_active");
        player.getPersistentData().m_128473_("cfextra_challenge_awakening_end");
        // Clear Kenjaku copied tracking
        player.getPersistentData().m_128473_("cfextra_kenjaku_copy_active");
    }
}
