/*
 * Registers /quest gakuganji with set, reset and complete subcommands, each aimed at a named
 * player, so admins can steer a grade quest chain by hand. Quest state lives in two places: the
 * CurrentGrade field of the cursedfate PlayerVariables capability, which is synced after each
 * write, and keys in the player's persistent NBT data. set writes only the capability grade and
 * reset clears only NBT keys. complete does both: it sets grade 0 and writes a completion flag.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class GakuganjiQuestCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The root needs permission level 2, lower than the level 4 that the cfextra and hwb roots
        // use. Every subcommand below inherits this threshold.
        dispatcher.register(Commands.m_82127_("quest")
                .requires(src -> src.m_6761_(2)) // OP only

                // ===== GAKUGANJI QUEST COMMANDS =====
                .then(Commands.m_82127_("gakuganji")

                        // Set specific grade quest progress
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("stage", IntegerArgumentType.integer(0, 4))
                                                .executes(ctx -> {
                                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                                    // The argument is bounded to 0..4 when it is parsed,
                                                    // so a command such as "set <player> 5" is rejected
                                                    // before this lambda runs.
                                                    int stage = IntegerArgumentType.getInteger(ctx, "stage");

                                                    // Store the requested grade where the examiner reads it, synced
                                                    target.getCapability(cursedfate.network.CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                                                        // The int stage widens into the grade field, and the
                                                        // sync runs after the assignment so the synced state
                                                        // carries the new grade. If the capability is
                                                        // absent, nothing is stored, yet the command still
                                                        // reports success and returns 1.
                                                        vars.CurrentGrade = stage;
                                                        vars.syncPlayerVariables(target);
                                                    });

                                                    // The feedback text is built lazily. The true flag
                                                    // also sends it to other operators and to the server
                                                    // log.
                                                    ctx.getSource().m_288197_(() ->
                                                            Component.m_237113_("Set " + target.m_7755_().getString() + "'s Gakuganji quest grade to " + stage + "."), true);
                                                    return 1;
                                                })
                                        )
                                )
                        )

                        // Reset player progress
                        .then(Commands.m_82127_("reset")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            // Reset touches only the two NBT keys below and leaves
                                            // the capability's CurrentGrade as it was. Removing a
                                            // key that is not present has no effect.
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");

                                            // Clear all quest data
                                            target.getPersistentData().m_128473_("cfextra_grade_quests");
                                            target.getPersistentData().m_128473_("cfextra_grade_quests_grade");

                                            ctx.getSource().m_288197_(() ->
                                                    Component.m_237113_("Reset " + target.m_7755_().getString() + "'s Gakuganji quest progress."), true);
                                            return 1;
                                        })
                                )
                        )

                        // Complete the chain (Grants Special Grade)
                        .then(Commands.m_82127_("complete")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");

                                            // Grant Special Grade directly via capability
                                            cursedfate.network.CursedfateModVariables.PlayerVariables vars =
                                                    target.getCapability(cursedfate.network.CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                                            if (vars != null) {
                                                // This is the same value that "set <player> 0" would
                                                // store. It is written only when the capability
                                                // exists, while the NBT updates below run in every
                                                // case.
                                                vars.CurrentGrade = 0.0; // Special Grade
                                                vars.syncPlayerVariables(target);
                                            }

                                            // Clean up quest data and mark as completed
                                            target.getPersistentData().m_128473_("cfextra_grade_quests");
                                            // Unlike reset, this keeps the stored grade key and
                                            // adds a boolean completion flag, which reset does not
                                            // clear.
                                            target.getPersistentData().m_128379_("cfextra_grade_completed", true);

                                            ctx.getSource().m_288197_(() ->
                                                    Component.m_237113_("Completed all Gakuganji quests for " + target.m_7755_().getString() + ". Granted Special Grade."), true);
                                            return 1;
                                        })
                                )
                        )
                )
        );
    }
}
