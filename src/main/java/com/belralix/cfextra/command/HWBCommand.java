/*
 * Registers the operator-only /hwb command, which acts only on the executing player. The on and
 * off branches turn the handler's toggle into idempotent set commands: each reads the
 * cfextra_hwb_active flag from persistent data and calls toggle only when the current state
 * differs from the requested one. The color branch passes one word to
 * HollowWickerBasketHandler.setColor.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.belralix.cfextra.event.handlers.HollowWickerBasketHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class HWBCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("hwb")
                .requires(src -> src.m_6761_(4))

                // Turn on HWB
                .then(Commands.m_82127_("on")
                        .executes(ctx -> {
                            // The player is taken from the source, so running this from the
                            // console or a command block ends in a command error before any
                            // toggle.
                            ServerPlayer player = ctx.getSource().m_81375_();

                            // Only toggle if HWB is not already active
                            boolean isActive = player.getPersistentData().m_128471_("cfextra_hwb_active");
                            // A missing flag reads as false, so a player who has never used HWB
                            // counts as off, and "on" toggles it.
                            if (!isActive) {
                                HollowWickerBasketHandler.toggle(player);
                            }
                            return 1;
                        }))
                .requires(src -> src.m_6761_(4))

                // Turn off HWB
                .then(Commands.m_82127_("off")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();

                            // Only toggle if HWB is currently active
                            boolean isActive = player.getPersistentData().m_128471_("cfextra_hwb_active");
                            // Same check inverted: "off" toggles only a set flag, so repeating
                            // "off" leaves the state unchanged.
                            if (isActive) {
                                HollowWickerBasketHandler.toggle(player);
                            }
                            return 1;
                        }))
                .requires(src -> src.m_6761_(4))

                // Set color
                .then(Commands.m_82127_("color")
                        .then(Commands.m_82129_("color", StringArgumentType.word())
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    // A word argument stops at whitespace, so a two-word color
                                    // does not parse. The single word reaches setColor without any
                                    // check here.
                                    String color = StringArgumentType.getString(ctx, "color");
                                    HollowWickerBasketHandler.setColor(player, color);
                                    return 1;
                                })))
        );
    }
}
