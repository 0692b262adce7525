/*
 * Registers the operator-only /cfextra event raid command, which forces the curse raid in the
 * command source's level and reports success in green. It shares the /cfextra literal root with
 * the info, reset, v1, phase and domain_amplif branches that InfoCommand registers.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.belralix.cfextra.event.WorldEventsSpawner;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class EventCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("cfextra")
                        .requires(source -> source.m_6761_(4)) // Only OPs can run these
                        .then(Commands.m_82127_("event")
                                .then(Commands.m_82127_("raid")
                                        .executes(ctx -> {
                                            // Repeats the root node's level-4 permission check
                                            // when the command runs. A source that fails it gets
                                            // result 0 and no raid starts.
                                            if (!ctx.getSource().m_6761_(4)) return 0;
                                            ServerLevel level = ctx.getSource().m_81372_();
                                            // The raid starts and 1 is returned only when the
                                            // source has a level. Otherwise the command returns 0
                                            // and sends no feedback.
                                            if (level != null) {
                                                WorldEventsSpawner.forceCurseRaid(level);
                                                ctx.getSource().m_288197_(() -> Component.m_237113_("§aThe 'Curse Invasion' event has been forcibly started!"), true);
                                                return 1;
                                            }
                                            return 0;
                                        })
                                )
                        )
        );
    }
}
