/*
 * Builds a Brigadier command tree rooted at the literal cfextra and gated by source.m_6761_(4).
 * Its trait branch lets the caller grant one named trait, reset traits, or list active traits,
 * either for the command's own source player or for a player given as an argument. Every trait
 * literal goes through one of the two executeTrait overloads, which pass a tag and a display name
 * to TraitsHandler.activateTrait and turn its boolean into the result 1 or 0. reset delegates to
 * TraitsHandler.resetTraits. check reads each tag in TraitsHandler.ALL_TRAITS from the player's
 * persistent data and sends back the matching names.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.belralix.cfextra.event.TraitsHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds no state: the dispatcher passed to register keeps the tree, and each executor reads what
 * it needs from the command context when it runs.
 */
public class TraitCommand {

    /**
     * Adds the whole cfextra tree to the given dispatcher in a single register call, so none of
     * these commands parse until this has run on that dispatcher. Every node below cfextra is
     * reached only after the root requires predicate passes. Each executor still repeats the same
     * m_6761_(4) test and returns 0 when it fails.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each trait literal under trait has two shapes: a bare executor that acts on the source's
        // own player, and a child node named player whose executor reads that argument. The bare
        // form calls the three-argument executeTrait and the child calls the four-argument one,
        // with the same tag and display name. Tags follow the pattern cfextra_trait_ plus the
        // literal, for example titans_grip gives cfextra_trait_titans_grip with the display name
        // Titan's Grip. The reset and check literals sit among the trait literals in the same then
        // chain, and their place in the chain does not change how they match.
        dispatcher.register(Commands.m_82127_("cfextra")
                .requires(source -> source.m_6761_(4))

                // ==================== trait 主节点 ====================
                .then(Commands.m_82127_("trait")

                        // rough_energy
                        .then(Commands.m_82127_("rough_energy")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_rough_energy", "Rough Energy"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_rough_energy", "Rough Energy"))))

                        // electric_energy
                        .then(Commands.m_82127_("electric_energy")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_electric_energy", "Electric Energy"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_electric_energy", "Electric Energy"))))

                        // revealing_one_hand
                        .then(Commands.m_82127_("revealing_one_hand")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_revealing_one_hand", "Revealing One Hand"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_revealing_one_hand", "Revealing One Hand"))))

                        // auto_rct
                        .then(Commands.m_82127_("auto_rct")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_auto_rct", "Auto RCT"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_auto_rct", "Auto RCT"))))

                        // arm_sacrifice
                        .then(Commands.m_82127_("arm_sacrifice")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_arm_sacrifice", "Arm Sacrifice"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_arm_sacrifice", "Arm Sacrifice"))))

                        // sight_for_power
                        .then(Commands.m_82127_("sight_for_power")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_sight_for_power", "Sight for Power"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_sight_for_power", "Sight for Power"))))

                        // dense_ce
                        .then(Commands.m_82127_("dense_ce")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_dense_ce", "Dense CE"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_dense_ce", "Dense CE"))))

                        // explosive_ce
                        .then(Commands.m_82127_("explosive_ce")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_explosive_ce", "Explosive CE"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_explosive_ce", "Explosive CE"))))

                        // borned_genius
                        .then(Commands.m_82127_("borned_genius")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_borned_genius", "Borned Genius"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_borned_genius", "Borned Genius"))))

                        // strengthened_body
                        .then(Commands.m_82127_("strengthened_body")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_strengthened_body", "Strengthened Body"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_strengthened_body", "Strengthened Body"))))

                        // titans_grip
                        .then(Commands.m_82127_("titans_grip")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_titans_grip", "Titan's Grip"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_titans_grip", "Titan's Grip"))))

                        // fist_of_the_destroyer
                        .then(Commands.m_82127_("fist_of_the_destroyer")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_fist_of_the_destroyer", "Fist of the Destroyer"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_fist_of_the_destroyer", "Fist of the Destroyer"))))

                        // execution
                        .then(Commands.m_82127_("execution")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_execution", "Execution"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_execution", "Execution"))))

                        // angel
                        .then(Commands.m_82127_("angel")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_angel", "Angel"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_angel", "Angel"))))

                        // concentrate
                        .then(Commands.m_82127_("concentrate")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_concentrate", "Concentrate"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_concentrate", "Concentrate"))))

                        // special_grade
                        .then(Commands.m_82127_("special_grade")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_special_grade", "Special Grade"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_special_grade", "Special Grade"))))

                        // soul_split
                        .then(Commands.m_82127_("soul_split")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_soul_split", "Soul Split"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_soul_split", "Soul Split"))))

                        // cursed_leech
                        .then(Commands.m_82127_("cursed_leech")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_cursed_leech", "Cursed Leech"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_cursed_leech", "Cursed Leech"))))

                        // cursed_charge
                        .then(Commands.m_82127_("cursed_charge")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_cursed_charge", "Cursed Charge"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_cursed_charge", "Cursed Charge"))))

                        // rough_rct
                        .then(Commands.m_82127_("rough_rct")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_rough_rct", "Rough RCT"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_rough_rct", "Rough RCT"))))

                        // human_curse_hybrid
                        .then(Commands.m_82127_("human_curse_hybrid")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_human_curse_hybrid", "Human Curse Hybrid"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_human_curse_hybrid", "Human Curse Hybrid"))))
                        // quick_walk
                        .then(Commands.m_82127_("quick_walk")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_quick_walk", "Quick Walk"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_quick_walk", "Quick Walk"))))
                        // spatial_step
                        .then(Commands.m_82127_("spatial_step")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_spatial_step", "Spatial Step"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_spatial_step", "Spatial Step"))))
                        // reset
                        // 重置自己
                        .then(Commands.m_82127_("reset")
                                .executes(ctx -> {
                                    // The same permission test as the root requires clause,
                                    // repeated inside the executor, so a failing source gets the
                                    // result 0 and no reset happens.
                                    if (!ctx.getSource().m_6761_(4)) return 0;
                                    // m_81375_ throws CommandSyntaxException when the source
                                    // cannot yield a player, so the reset target has to be
                                    // resolved inside this try.
                                    try {
                                        // Resets the source's own player. The result is 1 whenever
                                        // resetTraits returns normally, because it returns no
                                        // success flag for this code to check.
                                        TraitsHandler.resetTraits(ctx.getSource().m_81375_());
                                        return 1;
                                    } catch (CommandSyntaxException e) {
                                        // Turns a missing source player into a message plus the
                                        // result 0, so the command ends normally instead of
                                        // raising an exception.
                                        ctx.getSource().m_81352_(Component.m_237113_("Player not found."));
                                        return 0;
                                    }
                                })
                                // 重置指定玩家
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            // Repeats the m_6761_(4) test for the variant that
                                            // names a player.
                                            if (!ctx.getSource().m_6761_(4)) return 0;
                                            // There is no try here: if m_91474_ throws
                                            // CommandSyntaxException for the player argument, the
                                            // exception leaves the executor. Brigadier's
                                            // Command.run is declared to allow that, so the
                                            // dispatcher handles it and resetTraits is never
                                            // reached.
                                            TraitsHandler.resetTraits(EntityArgument.m_91474_(ctx, "player"));
                                            return 1;
                                        })))
                        // check
                        // 查看自身特质
                        .then(Commands.m_82127_("check")
                                .executes(ctx -> {
                                    // Repeats the m_6761_(4) test before the source's own traits
                                    // are read, and returns 0 without output when it fails.
                                    if (!ctx.getSource().m_6761_(4)) return 0;
                                    ServerPlayer player;
                                    try {
                                        // Resolves the source's own player the same way
                                        // executeTrait does. On CommandSyntaxException the same
                                        // "Player not found." message is sent and the result is 0.
                                        player = ctx.getSource().m_81375_();
                                    } catch (CommandSyntaxException e) {
                                        ctx.getSource().m_81352_(Component.m_237113_("Player not found."));
                                        return 0;
                                    }
                                    // Collects display names in the iteration order of
                                    // TraitsHandler.ALL_TRAITS, so the joined output lists traits
                                    // in that order and not in the order they were granted.
                                    List<String> active = new ArrayList<>();
                                    // Only tags in ALL_TRAITS are read. A new trait literal added
                                    // above shows up in check only if its tag is also in that
                                    // collection. Each tag is looked up with m_128471_ on the
                                    // player's persistent data, and the name is added when that
                                    // call returns true.
                                    for (String tag : TraitsHandler.ALL_TRAITS) {
                                        if (player.getPersistentData().m_128471_(tag)) {
                                            // When TRAIT_NAMES has no entry for a tag, the raw tag
                                            // itself is shown. For example, an unnamed
                                            // cfextra_trait_angel would appear as
                                            // cfextra_trait_angel instead of Angel.
                                            String name = TraitsHandler.TRAIT_NAMES.getOrDefault(tag, tag);
                                            active.add(name);
                                        }
                                    }
                                    // An empty list gets its own message, so the output never ends
                                    // in an empty join after the colon.
                                    if (active.isEmpty()) {
                                        ctx.getSource().m_288197_(() ->
                                                Component.m_237113_("§eNo active traits."), false);
                                    } else {
                                        // The names are joined with ", ", so two active traits
                                        // such as Angel and Dense CE print as "Angel, Dense CE"
                                        // after the § prefix and label.
                                        ctx.getSource().m_288197_(() ->
                                                Component.m_237113_("§aActive traits: " + String.join(", ", active)), false);
                                    }
                                    // Returns 1 both when traits were found and when none were, so
                                    // the result code only tells whether the player could be
                                    // resolved, not whether any trait is active.
                                    return 1;
                                })
                                // 查看指定玩家特质
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            // Repeats the m_6761_(4) test for the variant that
                                            // checks a named player.
                                            if (!ctx.getSource().m_6761_(4)) return 0;
                                            // Like the reset variant, this has no try: a
                                            // CommandSyntaxException from m_91474_ leaves the
                                            // executor and no message is built here.
                                            ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
                                            List<String> active = new ArrayList<>();
                                            // Runs the same ALL_TRAITS scan and TRAIT_NAMES
                                            // fallback as the self-check branch, so a change to
                                            // one loop has to be made in both to keep their output
                                            // the same.
                                            for (String tag : TraitsHandler.ALL_TRAITS) {
                                                if (player.getPersistentData().m_128471_(tag)) {
                                                    String name = TraitsHandler.TRAIT_NAMES.getOrDefault(tag, tag);
                                                    active.add(name);
                                                }
                                            }
                                            if (active.isEmpty()) {
                                                // Both messages put the target's name from
                                                // m_7755_().getString() into the text, so the caller
                                                // can tell which player the result belongs to.
                                                ctx.getSource().m_288197_(() ->
                                                        Component.m_237113_("§eNo active traits for " + player.m_7755_().getString() + "."), false);
                                            } else {
                                                ctx.getSource().m_288197_(() ->
                                                        Component.m_237113_("§a" + player.m_7755_().getString() + "'s active traits: " + String.join(", ", active)), false);
                                            }
                                            // Returns 1 whether or not the target had any traits,
                                            // the same as the self-check branch.
                                            return 1;
                                        })))

                        // perfect_death_painting
                        .then(Commands.m_82127_("perfect_death_painting")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_perfect_death_painting", "Perfect Death Painting"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_perfect_death_painting", "Perfect Death Painting"))))

                        // vessel_of_strongest
                        .then(Commands.m_82127_("vessel_of_strongest")
                                .executes(ctx -> executeTrait(ctx.getSource(),
                                        "cfextra_trait_vessel_of_strongest", "Vessel of the Strongest"))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> executeTrait(ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"),
                                                "cfextra_trait_vessel_of_strongest", "Vessel of the Strongest")))))
        );
    }

    /**
     * Grants a trait to the player behind the command source and is used by every bare trait
     * literal. It resolves the player with m_81375_, reports "Player not found." and returns 0 if
     * that throws, and otherwise returns 1 or 0 depending on whether TraitsHandler.activateTrait
     * reported success. tag is the persistent-data key and displayName is only passed through to
     * activateTrait.
     */
    private static int executeTrait(CommandSourceStack source, String tag, String displayName) {
        // Checked before the player is resolved, so a failing source gets 0 without the
        // player-not-found message.
        if (!source.m_6761_(4)) return 0;
        ServerPlayer player;
        try {
            // m_81375_ is the only call here that can throw CommandSyntaxException, so the try
            // covers just this assignment.
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("Player not found."));
            return 0;
        }
        // activateTrait decides whether the grant succeeds. This method only maps true to 1 and
        // false to 0, so any message for a failed grant has to come from activateTrait.
        boolean success = TraitsHandler.activateTrait(player, tag, displayName);
        return success ? 1 : 0;
    }

    /**
     * Overload for the literals with a player argument. The caller has already resolved the target
     * with m_91474_, so there is nothing to catch here, and an argument error is raised before
     * this method is called.
     */
    private static int executeTrait(CommandSourceStack source, ServerPlayer player, String tag, String displayName) {
        if (!source.m_6761_(4)) return 0;
        // Same mapping as the self overload: activateTrait's boolean becomes the command result 1
        // or 0, with the tag and display name passed through unchanged.
        boolean success = TraitsHandler.activateTrait(player, tag, displayName);
        return success ? 1 : 0;
    }
}
