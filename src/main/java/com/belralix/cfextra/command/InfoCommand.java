/*
 * Registers the level-4 /cfextra subcommands that inspect and edit a player's CFExtra state: info,
 * reset, v1, phase and domain_amplif. Most branches come in pairs: one acts on the executing
 * player and one on a named player argument, and both call the same private helper with the chosen
 * target and the source for feedback. The helpers only add, change or remove keys in the player's
 * persistent NBT data, then send a green confirmation. showInfo is the read path: it combines
 * those keys with the cursedfate PlayerVariables capability and the player's live health and armor
 * into one chat report.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InfoCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // This uses the same literal root as EventCommand. Brigadier merges nodes with equal
        // names, so these branches sit beside "event" under one /cfextra. Because each branch
        // repeats the level-4 requirement, a source must pass the check at both the root and the
        // branch.
        dispatcher.register(Commands.m_82127_("cfextra")
                .requires(source -> source.m_6761_(4)) // Only OPs can run these

                // /cfextra info (Self)
                .then(Commands.m_82127_("info")
                        .requires(source -> source.m_6761_(4))
                        .executes(ctx -> showInfo(ctx.getSource(), ctx.getSource().m_81375_()))

                        // /cfextra info <player>
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> showInfo(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))
                        )
                )

                // /cfextra reset (V1, Spatial, HWB, FBE, Domain Amplification)
                .then(Commands.m_82127_("reset")
                        .requires(source -> source.m_6761_(4))
                        .then(Commands.m_82127_("v1")
                                .executes(ctx -> resetV1(ctx.getSource().m_81375_(), ctx.getSource()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> resetV1(EntityArgument.m_91474_(ctx, "player"), ctx.getSource()))
                                )
                        )
                        .then(Commands.m_82127_("spatial")
                                .executes(ctx -> resetSpatial(ctx.getSource().m_81375_(), ctx.getSource()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> resetSpatial(EntityArgument.m_91474_(ctx, "player"), ctx.getSource()))
                                )
                        )
                        .then(Commands.m_82127_("hwb")
                                .executes(ctx -> resetHWB(ctx.getSource().m_81375_(), ctx.getSource()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> resetHWB(EntityArgument.m_91474_(ctx, "player"), ctx.getSource()))
                                )
                        )
                        .then(Commands.m_82127_("fbe")
                                .executes(ctx -> resetFBE(ctx.getSource().m_81375_(), ctx.getSource()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> resetFBE(EntityArgument.m_91474_(ctx, "player"), ctx.getSource()))
                                )
                        )
                        .then(Commands.m_82127_("domain_amplif")
                                .executes(ctx -> resetDomainAmplif(ctx.getSource().m_81375_(), ctx.getSource()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> resetDomainAmplif(EntityArgument.m_91474_(ctx, "player"), ctx.getSource()))
                                )
                        )
                )

                // /cfextra v1 (Toggle)
                .then(Commands.m_82127_("v1")
                        .requires(source -> source.m_6761_(4))
                        .then(Commands.m_82127_("on")
                                .executes(ctx -> setV1(ctx.getSource().m_81375_(), true, ctx.getSource()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> setV1(EntityArgument.m_91474_(ctx, "player"), true, ctx.getSource()))
                                )
                        )
                        .then(Commands.m_82127_("off")
                                .executes(ctx -> setV1(ctx.getSource().m_81375_(), false, ctx.getSource()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> setV1(EntityArgument.m_91474_(ctx, "player"), false, ctx.getSource()))
                                )
                        )
                )

                // /cfextra phase <player> hwb <0-4>
                .then(Commands.m_82127_("phase")
                        .requires(source -> source.m_6761_(4))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82127_("hwb")
                                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(0, 4))
                                                .executes(ctx -> {
                                                    // The level is bounded to 0..4 at parse time. This
                                                    // is the only branch here that writes a phase other
                                                    // than 0 to the key that resetHWB and showInfo
                                                    // share.
                                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                                    int level = IntegerArgumentType.getInteger(ctx, "level");
                                                    target.getPersistentData().m_128405_("cfextra_hwb_scroll_phase", level);
                                                    ctx.getSource().m_288197_(() -> Component.m_237113_("§aSet " + target.m_7755_().getString() + "'s HWB phase to " + level), true);
                                                    return 1;
                                                })
                                        )
                                )
                        )
                )

                // /cfextra domain_amplif (Unlock, Reset)
                .then(Commands.m_82127_("domain_amplif")
                        .requires(source -> source.m_6761_(4))
                        .then(Commands.m_82127_("unlock")
                                .executes(ctx -> unlockDomainAmplif(ctx.getSource().m_81375_(), ctx.getSource()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> unlockDomainAmplif(EntityArgument.m_91474_(ctx, "player"), ctx.getSource()))
                                )
                        )
                        .then(Commands.m_82127_("reset")
                                .executes(ctx -> resetDomainAmplif(ctx.getSource().m_81375_(), ctx.getSource()))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> resetDomainAmplif(EntityArgument.m_91474_(ctx, "player"), ctx.getSource()))
                                )
                        )
                )
        );
    }

    /**
     * Removing the key makes it read as false, which is the same end state and message as
     * "/cfextra v1 off". Both paths reach the same outcome.
     */
    private static int resetV1(ServerPlayer player, CommandSourceStack source) {
        player.getPersistentData().m_128473_("cfextra_v1_active");
        source.m_288197_(() -> Component.m_237113_("§aV1 deactivated for " + player.m_7755_().getString()), true);
        return 1;
    }

    /**
     * Removing the learned flag makes later reads return false, and showInfo then shows "Not
     * learned".
     */
    private static int resetSpatial(ServerPlayer player, CommandSourceStack source) {
        player.getPersistentData().m_128473_("cfextra_spatial_learned");
        source.m_288197_(() -> Component.m_237113_("§aSpatial Manipulation forgotten for " + player.m_7755_().getString()), true);
        return 1;
    }

    /**
     * Writes 0 instead of removing the key. Since an absent int reads as 0 too, the info report
     * shows "HWB Phases: 0" either way.
     */
    private static int resetHWB(ServerPlayer player, CommandSourceStack source) {
        player.getPersistentData().m_128405_("cfextra_hwb_scroll_phase", 0);
        source.m_288197_(() -> Component.m_237113_("§aHWB phases reset to 0 for " + player.m_7755_().getString()), true);
        return 1;
    }

    /**
     * Clears only the key named cfextra_fbe_learned and leaves other FBE keys untouched.
     */
    private static int resetFBE(ServerPlayer player, CommandSourceStack source) {
        player.getPersistentData().m_128473_("cfextra_fbe_learned");
        source.m_288197_(() -> Component.m_237113_("§aFBE forgotten for " + player.m_7755_().getString()), true);
        return 1;
    }

    /**
     * "on" stores true. "off" removes the key instead of writing false, so for readers that
     * default to false, an absent key and "off" are the same state.
     */
    private static int setV1(ServerPlayer player, boolean on, CommandSourceStack source) {
        if (on) {
            player.getPersistentData().m_128379_("cfextra_v1_active", true);
            source.m_288197_(() -> Component.m_237113_("§aV1 activated for " + player.m_7755_().getString()), true);
        } else {
            player.getPersistentData().m_128473_("cfextra_v1_active");
            source.m_288197_(() -> Component.m_237113_("§aV1 deactivated for " + player.m_7755_().getString()), true);
        }
        return 1;
    }

    /**
     * Sets only the unlocked flag. The active flag is left unset, so unlocking does not switch
     * amplification on.
     */
    private static int unlockDomainAmplif(ServerPlayer player, CommandSourceStack source) {
        player.getPersistentData().m_128379_("cfextra_domain_amplification_unlocked", true);
        source.m_288197_(() -> Component.m_237113_("§aDomain Amplification unlocked for " + player.m_7755_().getString()), true);
        return 1;
    }

    /**
     * Removes both the unlocked and active flags, so a reset also turns off an amplification that
     * is currently active. Both /cfextra reset domain_amplif and /cfextra domain_amplif reset call
     * this method.
     */
    private static int resetDomainAmplif(ServerPlayer player, CommandSourceStack source) {
        player.getPersistentData().m_128473_("cfextra_domain_amplification_unlocked");
        player.getPersistentData().m_128473_("cfextra_domain_amplification_active");
        source.m_288197_(() -> Component.m_237113_("§aDomain Amplification removed from " + player.m_7755_().getString()), true);
        return 1;
    }

    /**
     * Builds a multi-line report for the target. Capability stats come first, then the NBT feature
     * flags, then health and armor, and the report goes back only to the source.
     */
    private static int showInfo(CommandSourceStack source, ServerPlayer target) {
        cursedfate.network.CursedfateModVariables.PlayerVariables vars =
                target.getCapability(cursedfate.network.CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);

        // Without the capability the main stats are unavailable, so the command sends a failure
        // message and returns 0 instead of printing a partial report.
        if (vars == null) {
            source.m_81352_(Component.m_237113_("Cannot read player data."));
            return 0;
        }

        // A null technique is shown as "None" rather than the text "null".
        String ct = vars.Technique != null ? vars.Technique : "None";
        // The (int) casts truncate toward zero. For example, stored values of 99.7 and 150.0 print
        // as "CE: 99/150".
        int ce = (int) vars.CursedEnegry;
        int ceMax = (int) vars.CursedEnegryMax;
        int cem = (int) vars.CEMastery;
        int im = (int) vars.InnateMastery;
        int level = (int) vars.Level;
        int melee = (int) vars.MeleeMasteryXp;
        // Missing NBT keys read as 0 or false, so a player who has never touched these features
        // shows phase 0 and every flag off.
        int hwb = target.getPersistentData().m_128451_("cfextra_hwb_scroll_phase");
        boolean spatial = target.getPersistentData().m_128471_("cfextra_spatial_learned");
        boolean fbe = target.getPersistentData().m_128471_("cfextra_fbe_active");
        boolean inf = target.getPersistentData().m_128471_("cfextra_perma_infinity");
        boolean maxout = vars.MaximumOutput;
        boolean domainAmplificationUnlocked = target.getPersistentData().m_128471_("cfextra_domain_amplification_unlocked");
        boolean domainAmplificationActive = target.getPersistentData().m_128471_("cfextra_domain_amplification_active");
        // Health keeps its float value and is printed with one decimal, so a maximum of 20 prints
        // as "20.0".
        float hp = target.m_21223_();
        float maxHp = target.m_21233_();

        // Each line is a separate literal appended to one empty root component, and every line
        // ends in a newline so the report arrives as one message. The § codes make labels gold and
        // values aqua. The header uses the profile name rather than the display name that the
        // other feedback uses.
        MutableComponent msg = Component.m_237119_()
                .m_7220_(Component.m_237113_("§6===== CFExtra Info: §b" + target.m_36316_().getName() + " §6=====\n"))
                .m_7220_(Component.m_237113_("§6CT: §b" + ct + "\n"))
                .m_7220_(Component.m_237113_("§6CE: §b" + ce + "/" + ceMax + "\n"))
                .m_7220_(Component.m_237113_("§6CE Mastery: §b" + cem + "\n"))
                .m_7220_(Component.m_237113_("§6Innate Mastery: §b" + im + "\n"))
                .m_7220_(Component.m_237113_("§6Player Level: §b" + level + "\n"))
                .m_7220_(Component.m_237113_("§6Melee Mastery XP: §b" + melee + "\n"))
                .m_7220_(Component.m_237113_("§6HWB Phases: §b" + hwb + "\n"))
                .m_7220_(Component.m_237113_("§6Spatial Manipulation: §b" + (spatial ? "Learned" : "Not learned") + "\n"))
                .m_7220_(Component.m_237113_("§6FBE: §b" + (fbe ? "Active" : "Inactive") + "\n"))
                .m_7220_(Component.m_237113_("§6Infinity: §b" + (inf ? "Active" : "Inactive") + "\n"))
                .m_7220_(Component.m_237113_("§6Maximum Output: §b" + (maxout ? "Enabled" : "Disabled") + "\n"))
                .m_7220_(Component.m_237113_("§6Domain Amplification Unlocked: §b" + (domainAmplificationUnlocked ? "Yes" : "No") + "\n"))
                .m_7220_(Component.m_237113_("§6Domain Amplification Active: §b" + (domainAmplificationActive ? "Yes" : "No") + "\n"))
                .m_7220_(Component.m_237113_("§6HP: §b" + String.format("%.1f", hp) + "/" + String.format("%.1f", maxHp) + "\n"))
                .m_7220_(Component.m_237113_("§6Armor: §b"))
                .m_7220_(getArmorString(target))
                .m_7220_(Component.m_237113_("\n§6====================================="));

        // Passing false keeps this read-only report from going to other operators or the log,
        // unlike the helpers that edit state.
        source.m_288197_(() -> msg, false);
        return 1;
    }

    /**
     * Lists the non-empty armor items from head to feet by display name, separated by commas. The
     * trailing separator is trimmed, and "None" is used when nothing is worn.
     */
    private static Component getArmorString(Player player) {
        StringBuilder sb = new StringBuilder();
        EquipmentSlot[] slots = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };
        for (EquipmentSlot slot : slots) {
            ItemStack stack = player.m_6844_(slot);
            if (!stack.m_41619_()) {
                sb.append(stack.m_41611_().getString()).append(", ");
            }
        }
        // With items A and B the builder holds "A, B, ", and cutting the last two characters
        // leaves "A, B". With no armor the builder is empty, so "None" is appended instead.
        if (sb.length() > 2) {
            sb.setLength(sb.length() - 2);
        } else {
            sb.append("None");
        }
        return Component.m_237113_(sb.toString());
    }
}
