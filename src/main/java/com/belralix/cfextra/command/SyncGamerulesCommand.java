/*
 * Provides an operator command that copies the Overworld's values for a fixed list of CFExtraMod
 * gamerules onto every other level the server returns. register attaches the command under the
 * cfextra literal with a permission gate and points it at execute. execute reads the Overworld's
 * GameRules once, then walks the server's levels and writes each listed rule into each
 * non-Overworld level's GameRules. Nothing is kept between runs, so every execution copies
 * whatever the Overworld holds at that moment.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.belralix.cfextra.CFExtraMod;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;

/**
 * /cfextra syncgamerules
 *
 * Copies all CFExtra custom gamerule values from the Overworld to every other loaded
 * world.
 *
 * Permission: level 4.
 */
public class SyncGamerulesCommand {

    /**
     * Builds a two-step literal chain so the command is typed as cfextra followed by
     * syncgamerules. The permission check and the executor sit only on the inner node, so this
     * registration gives the outer cfextra node no executor of its own. Brigadier merges literal
     * children that share a name, so other registrations under cfextra can share the same root
     * node.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate passes 4 to the source's check; a source that fails it cannot run
        // the syncgamerules node, and Brigadier also leaves the node out of that source's
        // suggestions.
        dispatcher.register(Commands.m_82127_("cfextra")
            .then(Commands.m_82127_("syncgamerules")
                .requires(src -> src.m_6761_(4))
                .executes(SyncGamerulesCommand::execute)
            )
        );
    }

    /**
     * Returns 0 only when the Overworld lookup yields null, and 1 otherwise, including the case
     * where the Overworld is the only level and nothing is copied. Brigadier hands this integer
     * back as the command's result.
     */
    private static int execute(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().m_81377_();
        // This reference serves two roles: its GameRules supply every copied value, and the loop
        // below skips it by identity. Both uses depend on it being the same object the level
        // iteration yields.
        ServerLevel overworld = server.m_129783_();
        // On a null Overworld there is no source to copy from, so the method reports the failure
        // to the caller and stops before touching any level.
        if (overworld == null) {
            ctx.getSource().m_81352_(Component.m_237113_("Overworld not found!"));
            return 0;
        }

        // Fetched once, outside the loop, so every target level reads its values from the same
        // Overworld GameRules object.
        GameRules src = overworld.m_46469_();
        // Counts only levels whose full rule list was written; the Overworld is never counted.
        int synced = 0;

        // Example: with three levels (Overworld, Nether, End) the loop runs three times, skips the
        // Overworld once, and writes both others, leaving synced at 2.
        for (ServerLevel level : server.m_129785_()) {
            // Reference comparison is enough because the Overworld object came from the same
            // server. Without this skip the loop would write the Overworld's values back onto
            // itself and the count would be one too high.
            if (level == overworld) continue;
            // Each statement below follows the same pattern: look up the rule's value holder in
            // this level by key, cast it to IntegerValue or BooleanValue, and set it from the
            // matching Overworld read, passing null as the second argument. Each cast must match
            // the value type the key was registered with, or a ClassCastException is thrown. Only
            // keys written out here are copied, so a new rule reaches other levels only once a
            // statement for it is added.
            GameRules dst = level.m_46469_();

            // Integer rules
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.GOJO_DASH_CE_COST))
                .m_151489_(src.m_46215_(CFExtraMod.GOJO_DASH_CE_COST), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.GOJO_DASH_DAMAGE))
                .m_151489_(src.m_46215_(CFExtraMod.GOJO_DASH_DAMAGE), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.GOJO_DASH_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.GOJO_DASH_COOLDOWN), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.GOJO_TELEPORT_CE_COST))
                .m_151489_(src.m_46215_(CFExtraMod.GOJO_TELEPORT_CE_COST), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.GOJO_TELEPORT_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.GOJO_TELEPORT_COOLDOWN), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.FLIGHT_CE_PER_TICK))
                .m_151489_(src.m_46215_(CFExtraMod.FLIGHT_CE_PER_TICK), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.FLIGHT_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.FLIGHT_COOLDOWN), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.IMBUE_CE_COST_PER_HIT))
                .m_151489_(src.m_46215_(CFExtraMod.IMBUE_CE_COST_PER_HIT), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.IMBUE_EXTRA_DAMAGE))
                .m_151489_(src.m_46215_(CFExtraMod.IMBUE_EXTRA_DAMAGE), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.IMBUE_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.IMBUE_COOLDOWN), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.TOGGLE_INFINITY_CE_DRAIN))
                .m_151489_(src.m_46215_(CFExtraMod.TOGGLE_INFINITY_CE_DRAIN), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.TOGGLE_INFINITY_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.TOGGLE_INFINITY_COOLDOWN), null);
            // Boolean rule
            ((GameRules.BooleanValue) dst.m_46170_(CFExtraMod.INFINITY_BURNOUT_ON_TOGGLE))
                .m_46246_(src.m_46207_(CFExtraMod.INFINITY_BURNOUT_ON_TOGGLE), null);
            // Integer rule — Infinity burnout
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.INFINITY_BURNOUT_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.INFINITY_BURNOUT_DURATION), null);
            // Integer rules — Don't Move
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.CS_DONT_MOVE_CE_COST))
                .m_151489_(src.m_46215_(CFExtraMod.CS_DONT_MOVE_CE_COST), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.CS_DONT_MOVE_STUN_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.CS_DONT_MOVE_STUN_DURATION), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.CS_DONT_MOVE_SELF_STUN_TICKS))
                .m_151489_(src.m_46215_(CFExtraMod.CS_DONT_MOVE_SELF_STUN_TICKS), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.CS_DONT_MOVE_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.CS_DONT_MOVE_COOLDOWN), null);
            // Integer rules — Reinforcement
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.REINFORCEMENT_CE_COST))
                .m_151489_(src.m_46215_(CFExtraMod.REINFORCEMENT_CE_COST), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.REINFORCEMENT_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.REINFORCEMENT_DURATION), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.REINFORCEMENT_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.REINFORCEMENT_COOLDOWN), null);
            // Boolean + Integer rules — Vessel Choso
            ((GameRules.BooleanValue) dst.m_46170_(CFExtraMod.VESSEL_CHOSO_ENABLED))
                .m_46246_(src.m_46207_(CFExtraMod.VESSEL_CHOSO_ENABLED), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.VESSEL_CHOSO_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.VESSEL_CHOSO_COOLDOWN), null);
            // Boolean + Integer rules — Soul Shrine Choso
            ((GameRules.BooleanValue) dst.m_46170_(CFExtraMod.SOUL_SHRINE_CHOSO_ENABLED))
                .m_46246_(src.m_46207_(CFExtraMod.SOUL_SHRINE_CHOSO_ENABLED), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.SOUL_SHRINE_CHOSO_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.SOUL_SHRINE_CHOSO_COOLDOWN), null);
            // Integer rules — Soul Dismantle
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.SOUL_DISMANTLE_CE_COST))
                .m_151489_(src.m_46215_(CFExtraMod.SOUL_DISMANTLE_CE_COST), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.SOUL_DISMANTLE_DAMAGE))
                .m_151489_(src.m_46215_(CFExtraMod.SOUL_DISMANTLE_DAMAGE), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.SOUL_DISMANTLE_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.SOUL_DISMANTLE_COOLDOWN), null);
            // Integer rules — HWB
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.HWB_CE_PER_TICK))
                .m_151489_(src.m_46215_(CFExtraMod.HWB_CE_PER_TICK), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.HWB_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.HWB_COOLDOWN), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.HWB_DAMAGE_REDUCTION_PERCENT))
                .m_151489_(src.m_46215_(CFExtraMod.HWB_DAMAGE_REDUCTION_PERCENT), null);
            // Boolean rule — HWB scroll
            ((GameRules.BooleanValue) dst.m_46170_(CFExtraMod.HWB_SCROLL_ENABLED))
                .m_46246_(src.m_46207_(CFExtraMod.HWB_SCROLL_ENABLED), null);
            // Integer + Boolean rules — HWB phases
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.HWB_PHASE1_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.HWB_PHASE1_DURATION), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.HWB_PHASE2_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.HWB_PHASE2_DURATION), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.HWB_PHASE3_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.HWB_PHASE3_DURATION), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.HWB_PHASE4_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.HWB_PHASE4_DURATION), null);
            ((GameRules.BooleanValue) dst.m_46170_(CFExtraMod.HWB_PHASE4_VOID_CANCEL))
                .m_46246_(src.m_46207_(CFExtraMod.HWB_PHASE4_VOID_CANCEL), null);
            // Integer + Boolean rules — Vow
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.VOW_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.VOW_COOLDOWN), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.VOW_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.VOW_DURATION), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.VOW_CE_AMOUNT))
                .m_151489_(src.m_46215_(CFExtraMod.VOW_CE_AMOUNT), null);
            ((GameRules.BooleanValue) dst.m_46170_(CFExtraMod.VOW_BACKFIRE_ENABLED))
                .m_46246_(src.m_46207_(CFExtraMod.VOW_BACKFIRE_ENABLED), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.VOW_BACKFIRE_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.VOW_BACKFIRE_DURATION), null);
            // Integer + Boolean rules — Final Vow
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.FINAL_VOW_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.FINAL_VOW_COOLDOWN), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.FINAL_VOW_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.FINAL_VOW_DURATION), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.FINAL_VOW_BURNOUT_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.FINAL_VOW_BURNOUT_DURATION), null);
            ((GameRules.BooleanValue) dst.m_46170_(CFExtraMod.FINAL_VOW_PERFECT_BODY_EXTEND))
                .m_46246_(src.m_46207_(CFExtraMod.FINAL_VOW_PERFECT_BODY_EXTEND), null);
            // Boolean + Integer rules — Mark Allies
            ((GameRules.BooleanValue) dst.m_46170_(CFExtraMod.MARK_ALLIES_ENABLED))
                .m_46246_(src.m_46207_(CFExtraMod.MARK_ALLIES_ENABLED), null);
            ((GameRules.BooleanValue) dst.m_46170_(CFExtraMod.MARK_ALLIES_PREVENT_FRIENDLY_FIRE))
                .m_46246_(src.m_46207_(CFExtraMod.MARK_ALLIES_PREVENT_FRIENDLY_FIRE), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.MARK_ALLIES_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.MARK_ALLIES_COOLDOWN), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.MARK_ALLIES_CE_COST))
                .m_151489_(src.m_46215_(CFExtraMod.MARK_ALLIES_CE_COST), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.MARK_ALLIES_RADIUS))
                .m_151489_(src.m_46215_(CFExtraMod.MARK_ALLIES_RADIUS), null);
            ((GameRules.IntegerValue) dst.m_46170_(CFExtraMod.MARK_ALLIES_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.MARK_ALLIES_DURATION), null);
            // Domain Break
            ((GameRules.BooleanValue)  dst.m_46170_(CFExtraMod.HR_DOMAIN_BREAK_ENABLED))
                .m_46246_(src.m_46207_(CFExtraMod.HR_DOMAIN_BREAK_ENABLED), null);
            ((GameRules.IntegerValue)  dst.m_46170_(CFExtraMod.HR_DOMAIN_BREAK_COOLDOWN))
                .m_151489_(src.m_46215_(CFExtraMod.HR_DOMAIN_BREAK_COOLDOWN), null);
            ((GameRules.IntegerValue)  dst.m_46170_(CFExtraMod.HR_DOMAIN_BREAK_DURATION))
                .m_151489_(src.m_46215_(CFExtraMod.HR_DOMAIN_BREAK_DURATION), null);
            ((GameRules.IntegerValue)  dst.m_46170_(CFExtraMod.HR_DOMAIN_BREAK_RADIUS))
                .m_151489_(src.m_46215_(CFExtraMod.HR_DOMAIN_BREAK_RADIUS), null);
            ((GameRules.IntegerValue)  dst.m_46170_(CFExtraMod.HR_DOMAIN_BREAK_DAMAGE))
                .m_151489_(src.m_46215_(CFExtraMod.HR_DOMAIN_BREAK_DAMAGE), null);
            // Domain teleport
            ((GameRules.BooleanValue)  dst.m_46170_(CFExtraMod.HR_DOMAIN_TELEPORT_ENABLED))
                .m_46246_(src.m_46207_(CFExtraMod.HR_DOMAIN_TELEPORT_ENABLED), null);
            // Boolean rule — Heavenly Restriction passive
            ((GameRules.BooleanValue) dst.m_46170_(CFExtraMod.HEAVENLY_RESTRICTION_PASSIVE))
                .m_46246_(src.m_46207_(CFExtraMod.HEAVENLY_RESTRICTION_PASSIVE), null);
            // Reached only after every statement above has run for this level. If one of them
            // throws, the exception leaves the loop: this level is part-written and not counted,
            // and later levels are not touched.
            synced++;
        }

        // The lambda below can capture only effectively final locals, and synced is reassigned
        // inside the loop, so its final value is copied into a separate variable here.
        final int finalSynced = synced;
        // The message is built inside a supplier and reports the number of levels written; in the
        // three-level example it reads "to 2 world(s)". A true second argument is passed along
        // with the supplier.
        ctx.getSource().m_288197_(
            () -> Component.m_237113_("\u00a7aGamerules synced from Overworld to " + finalSynced + " world(s)."),
            true);
        // Success is reported whether or not any level was written, so the return value does not
        // tell a caller how many levels were synced; only the message carries the count.
        return 1;
    }
}
