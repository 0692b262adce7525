/*
 * Registers a "prison" command tree with two branches. "status" reports on the executing player
 * from the end tick stored under "cfextra_prison_end" in its persistent data. "release" finds a
 * player by a single-word name and passes them to PrisonRealmHandler.forceRelease. Each branch
 * repeats the root m_6761_(4) test inside its executes body and returns 0 when that test fails.
 * Each returns 1 on success and 0 on a failed test or an unmatched name.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.belralix.cfextra.event.handlers.PrisonRealmHandler;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PrisonRealmCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("prison")
                .requires(s -> s.m_6761_(4))
                .then(Commands.m_82127_("status")
                        .executes(ctx -> {
                            // The status branch takes no argument, so it reports only on the
                            // source's own player and never on someone else.
                            if (!ctx.getSource().m_6761_(4)) return 0;
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // The stored end time is read only when
                            // PrisonRealmHandler.isImprisoned reports true; otherwise the key is
                            // ignored entirely.
                            boolean isImprisoned = PrisonRealmHandler.isImprisoned(player);
                            if (isImprisoned) {
                                long endTime = player.getPersistentData().m_128454_("cfextra_prison_end");
                                long now = player.m_9236_().m_46467_();
                                // The end value and the level time share one tick count, and
                                // dividing by 20 turns ticks into the seconds the message names.
                                // Integer division truncates toward zero, so end 1300 and now 700
                                // give 600 / 20 = 30 seconds.
                                long remaining = (endTime - now) / 20;
                                // Guard against negative remaining time
                                if (remaining < 0) {
                                    // Example: end 500 and now 900 give -400 / 20 = -20, which is
                                    // shown as 0 rather than as a negative count.
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("§cYou are imprisoned! Time left: 0 seconds"), false);
                                } else {
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("§cYou are imprisoned! Time left: " + remaining + " seconds"), false);
                                }
                            } else {
                                ctx.getSource().m_288197_(() -> Component.m_237113_("§aYou are not imprisoned."), false);
                            }
                            return 1;
                        })
                )
                .then(Commands.m_82127_("release")
                        .then(Commands.m_82129_("player", StringArgumentType.word())
                                .executes(ctx -> {
                                    if (!ctx.getSource().m_6761_(4)) return 0;
                                    String name = StringArgumentType.getString(ctx, "player");
                                    // A null result from this lookup means no player matched the
                                    // name, and the command stops before forceRelease can run.
                                    ServerPlayer target = ctx.getSource().m_81377_().m_6846_().m_11255_(name);
                                    if (target == null) {
                                        ctx.getSource().m_81352_(Component.m_237113_("Player not found"));
                                        return 0;
                                    }
                                    PrisonRealmHandler.forceRelease(target);
                                    // Unlike the status replies, this feedback call passes true as
                                    // its second argument.
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Released " + name), true);
                                    return 1;
                                })
                        )
                )
        );
    }
}
