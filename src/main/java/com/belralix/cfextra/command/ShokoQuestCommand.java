/*
 * Registers "shoko quest" with set, reset and complete branches. Each writes the integer key
 * "cfextra_shoko_quest_stage" on a target player's persistent data, and set and reset may also
 * remove "cfextra_shoko_completed". Access rests only on the root m_6761_(2) requirement, and
 * unlike the other commands shown, no test is repeated inside executes. Stages run from 0 to 8,
 * and complete writes 8 as the last stage.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ShokoQuestCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("shoko")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("quest")
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("stage", IntegerArgumentType.integer(0, 8))
                                                .executes(ctx -> {
                                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                                    int stage = IntegerArgumentType.getInteger(ctx, "stage");
                                                    target.getPersistentData().m_128405_("cfextra_shoko_quest_stage", stage);
                                                    // Below the final stage the completed key is
                                                    // dropped. Set 5 removes it, while set 8 leaves
                                                    // whatever value was already stored.
                                                    if (stage < 8) {
                                                        target.getPersistentData().m_128473_("cfextra_shoko_completed");
                                                    }
                                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Set " + target.m_7755_().getString() + "'s quest stage to " + stage + "."), true);
                                                    return 1;
                                                })
                                        )
                                )
                        )
                        .then(Commands.m_82127_("reset")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                            // Reset amounts to set 0 plus an unconditional removal
                                            // of the completed key.
                                            target.getPersistentData().m_128405_("cfextra_shoko_quest_stage", 0);
                                            target.getPersistentData().m_128473_("cfextra_shoko_completed");
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("Reset " + target.m_7755_().getString() + "'s quest progress."), true);
                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.m_82127_("complete")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                            // Only the stage is written here, and
                                            // "cfextra_shoko_completed" is left as it was, exactly
                                            // as set with 8 would leave it.
                                            target.getPersistentData().m_128405_("cfextra_shoko_quest_stage", 8);
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("Completed all quests for " + target.m_7755_().getString() + ". Talk to Shoko."), true);
                                            return 1;
                                        })
                                )
                        )
                )
        );
    }
}
