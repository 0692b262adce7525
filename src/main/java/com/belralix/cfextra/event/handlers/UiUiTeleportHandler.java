package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles UiUi Teleportation ability.
 *
 * Flow:
 *  1st use -> set pendingInput, prompt player to enter target name in chat
 *  Player sends chat -> ServerChatEvent catches, teleports, sets returnPos + timestamp
 *  Player uses again within 5s -> teleported back to returnPos
 *  If 5s passes without return -> option clears on next ability press for a new teleport
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class UiUiTeleportHandler {

    // UUID -> timestamp (System.currentTimeMillis) when waiting for name input
    private static final Map<UUID, Long> pendingInput = new HashMap<>();
    // UUID -> position before teleport (for return)
    private static final Map<UUID, BlockPos> returnPos = new HashMap<>();
    // UUID -> dimension before teleport (for return)
    private static final Map<UUID, ResourceKey<Level>> returnLevel = new HashMap<>();
    // UUID -> timestamp of last teleport (for return window)
    private static final Map<UUID, Long> teleportTimestamp = new HashMap<>();

    /**
     * These maps are static, so they hold state for every player on the server at once.
     */
    private static final long INPUT_TIMEOUT_MS = 10_000; // 10 seconds to type name
    private static final long RETURN_WINDOW_MS = 5_000;  // 5 seconds to return

    /**
     * Called when the player uses the ability.
     */
    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.NONE_TELEPORT_UIUI_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cTeleportation is disabled."), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // This gate also applies to the return press, so losing mastery inside the window blocks
        // the return.
        if (vars.CEMastery < 45) {
            player.m_5661_(Component.m_237113_("§cRequires CE Mastery 45."), true);
            return;
        }

        UUID id = player.m_20148_();

        // Check if we're in the return window
        if (teleportTimestamp.containsKey(id) && returnPos.containsKey(id)) {
            long elapsed = System.currentTimeMillis() - teleportTimestamp.get(id);
            if (elapsed <= RETURN_WINDOW_MS) {
                BlockPos pos = returnPos.get(id);
                // The return lands at the centre of the saved block, on the block's floor height.
                ServerLevel level = player.f_8924_.m_129880_(returnLevel.get(id));
                player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                        player.m_146908_(), player.m_146909_());
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11852_,
                        SoundSource.PLAYERS, 1.0f, 1.0f);
                player.m_5661_(Component.m_237113_("§aTeleported back!"), true);
                teleportTimestamp.remove(id);
                returnPos.remove(id);
                returnLevel.remove(id);
                return;
            } else {
                // Timed out — clear old data and start fresh
                teleportTimestamp.remove(id);
                returnPos.remove(id);
                returnLevel.remove(id);
            }
        }

        // Start waiting for name input
        pendingInput.put(id, System.currentTimeMillis());
        player.m_5661_(Component.m_237113_("§dEnter target player name in chat:"), true);
    }

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        UUID id = player.m_20148_();

        // Chat from players who are not awaiting a name passes through unchanged.
        if (!pendingInput.containsKey(id)) return;

        // Check timeout
        long startTime = pendingInput.get(id);
        // A late message is not cancelled, so it still shows in chat, and the prompt is dropped.
        if (System.currentTimeMillis() - startTime > INPUT_TIMEOUT_MS) {
            pendingInput.remove(id);
            player.m_5661_(Component.m_237113_("§cInput timed out."), true);
            return;
        }

        String name = event.getMessage().getString().trim();
        // Cancelled before the lookup, so even an unknown name stays hidden and uses up the
        // prompt.
        event.setCanceled(true); // hide from chat
        pendingInput.remove(id);

        ServerPlayer target = player.f_8924_.m_6846_().m_11255_(name);
        if (target == null || target == player) {
            player.m_5661_(Component.m_237113_("§cPlayer not found or invalid."), true);
            return;
        }

        int cost = CFExtraConfig.UIUI_TELEPORT_CE_COST.get();
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // CE is checked when the name arrives, not when the ability was pressed.
        if (vars == null || vars.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE."), true);
            return;
        }

        vars.CursedEnegry -= cost;
        vars.syncPlayerVariables(player);

        // Save return pos
        returnPos.put(id, player.m_20183_());
        returnLevel.put(id, player.m_9236_().m_46472_());

        // Teleport
        player.m_8999_((ServerLevel) target.m_9236_(), target.m_20185_(), target.m_20186_(), target.m_20189_(),
                player.m_146908_(), player.m_146909_());
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11852_,
                SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_5661_(Component.m_237113_("§aTeleported to " + name + ". Use again within 5s to return."), true);

        // The return window is measured from after the teleport, not from the chat message.
        teleportTimestamp.put(id, System.currentTimeMillis());
    }
}
