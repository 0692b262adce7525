/*
 * Handles server-side right-clicks with the Voice Recorder item and cancels the normal use in both
 * cases. Sneaking throws a copy of the stack as an EntityVoiceRecorder, but only if its tag holds
 * a recorded command. Otherwise the stored command goes to
 * CursedSpeechHandler.executeRecordedCommand with a radius of 5.0, or 4.0 when a nearby player
 * meets the Lapse Blue conditions. One item is consumed unless the ability flag f_35937_ is set.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.entity.EntityVoiceRecorder;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles:
 * 1. Crouch + right-click a Voice Recorder = throw it as projectile
 * 2. Right-click a Voice Recorder = use recorded command
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class VoiceRecorderHandler {
    private static final double DEFAULT_RADIUS = 5.0;
    private static final double LAPSE_BLUE_RADIUS = 4.0; // 1 block smaller
    /**
     * Used to grow the user's bounding box on each side, so a player anywhere in that enlarged box
     * counts as nearby.
     */
    private static final double LAPSE_BLUE_DETECT_RANGE = 6.0; // detection range

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        ItemStack stack = event.getItemStack();
        if (stack.m_41720_() != ModItems.VOICE_RECORDER.get())
            return;

        // Crouch + right-click = throw
        if (player.m_6047_()) {
            // Cancelling with a SUCCESS result marks the click as handled, so the throw replaces
            // the item's own use.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);

            CompoundTag tag = stack.m_41784_();
            // An empty recorder is refused before anything is spawned, so the stack stays in hand
            // and is not consumed.
            if (!tag.m_128441_("RecordedCommand")) {
                player.m_5661_(Component.m_237113_("§cVoice Recorder is empty. Record a command first."),
                        true);
                player.m_9236_().m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11668_, SoundSource.PLAYERS, 1.0f, 1.0f);
                return;
            }

            EntityVoiceRecorder projectile = new EntityVoiceRecorder(player.m_9236_(), player);
            // The projectile gets a copy made before the count is reduced below, so it keeps the
            // recorded tag even when this stack shrinks to nothing.
            projectile.m_37446_(stack.m_41777_());
            // Aims along the player's pitch and yaw with speed 1.5 and spread 1.0.
            projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, 1.5f, 1.0f);
            player.m_9236_().m_7967_(projectile);

            // On the throw path an item is consumed whether or not the projectile later does
            // anything.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            return;
        }

        // Right-click = use recorded command
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        int command = getCommand(stack);
        // getCommand gives -1 when the key is absent, so a missing recording stops here before any
        // search is made.
        if (command < 0) {
            player.m_5661_(Component.m_237113_("§cNo recorded command."), true);
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11668_, SoundSource.PLAYERS, 1.0f, 1.0f);
            return;
        }

        // Check for Lapse Blue nearby
        double radius = DEFAULT_RADIUS;
        AABB searchArea = player.m_20191_().m_82400_(LAPSE_BLUE_DETECT_RANGE);
        List<ServerPlayer> nearby = player.m_9236_().m_6443_(
                ServerPlayer.class,
                searchArea,
                p -> p != player && p.m_6084_());

        // The first matching player ends the loop; one match is enough to use 4.0 instead of 5.0,
        // and more matches change nothing.
        for (ServerPlayer other : nearby) {
            CursedfateModVariables.PlayerVariables vars = other
                    .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars == null)
                continue;

            // Check if Lapse Blue (LimitLess + perma infinity + MaximumOutput + AbilityToCast = 1)
            if (vars.Technique.contains("LimitLess") &&
                    other.getPersistentData().m_128471_("cfextra_perma_infinity") &&
                    vars.MaximumOutput == true &&
                    vars.AbilityToCast == 1) {
                radius = LAPSE_BLUE_RADIUS;
                player.m_5661_(
                        Component.m_237113_("§bLapse Blue used Cursed Speech"), true);
                break;
            }
        }

        // Use the recorded command
        boolean success = CursedSpeechHandler.executeRecordedCommand(
                player,
                command,
                radius,
                ModSounds.CURSED_SPEECH_3.get(),
                "Voice Recorder");

        // Unlike the throw path, an item is consumed only when the command actually ran.
        if (success && !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }

    /**
     * Returns -1 as the "no recording" marker. A stored value is returned unchanged, so a stored
     * negative number is treated the same as no recording.
     */
    private static int getCommand(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        if (tag.m_128441_("RecordedCommand")) {
            return tag.m_128451_("RecordedCommand");
        }
        return -1;
    }
}
