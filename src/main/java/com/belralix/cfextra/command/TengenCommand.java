/*
 * Registers the "cfextra tengen" subcommands, which create, edit and remove TengenBarrierZone
 * instances through TengenZoneManager. createBarrier centres a new zone on the executing player's
 * position. addmember, removemember and removeBarrier find their zone with getZoneAt at the
 * executor's own position, not the target's, so the executor has to stand where a zone is found.
 * Member changes use the target's m_20148_ value, taken from a player matched by a single-word
 * name. Each branch repeats the root m_6761_(4) test and returns 0 on a failed lookup before any
 * zone is touched.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.belralix.cfextra.tengen.TengenBarrierZone;
import com.belralix.cfextra.tengen.TengenZoneManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class TengenCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("cfextra")
                .requires(s -> s.m_6761_(4))
                .then(Commands.m_82127_("tengen")
                        .then(Commands.m_82127_("createBarrier")
                                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(1, 100))
                                        .executes(ctx -> {
                                            if (!ctx.getSource().m_6761_(4)) return 0;
                                            ServerPlayer player = ctx.getSource().m_81375_();
                                            int r = IntegerArgumentType.getInteger(ctx, "radius");
                                            // removeAllZones is called on every create, and the
                                            // new zone is added only after it. The fresh zone is
                                            // therefore never caught by that clear.
                                            TengenZoneManager.removeAllZones();
                                            // The zone receives the executor's current block
                                            // position as its centre, along with the radius and
                                            // the player object itself.
                                            TengenZoneManager.addZone(new TengenBarrierZone(player.m_20183_(), r, player));
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("§aTengen barrier created with radius " + r), true);
                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.m_82127_("addmember")
                                .then(Commands.m_82129_("playerName", StringArgumentType.word())
                                        .executes(ctx -> {
                                            if (!ctx.getSource().m_6761_(4)) return 0;
                                            ServerPlayer exec = ctx.getSource().m_81375_();
                                            String name = StringArgumentType.getString(ctx, "playerName");
                                            // Both lookups, the target first and then the zone,
                                            // must succeed before addMember runs, so a failure
                                            // leaves the zone unchanged.
                                            ServerPlayer target = exec.m_20194_().m_6846_().m_11255_(name);
                                            if (target == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Player not found"));
                                                return 0;
                                            }
                                            // The zone is found from where the executor stands,
                                            // while the player being added may be anywhere.
                                            TengenBarrierZone zone = TengenZoneManager.getZoneAt(exec.m_9236_(), exec.m_20183_());
                                            if (zone == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("No barrier here"));
                                                return 0;
                                            }
                                            zone.addMember(target.m_20148_());
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("Added " + name + " to barrier"), true);
                                            // The target is messaged only after the member change
                                            // has been made.
                                            target.m_213846_(Component.m_237113_("§aYou can now use Domain Expansion inside Tengen's barrier"));
                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.m_82127_("removemember")
                                .then(Commands.m_82129_("playerName", StringArgumentType.word())
                                        .executes(ctx -> {
                                            if (!ctx.getSource().m_6761_(4)) return 0;
                                            ServerPlayer exec = ctx.getSource().m_81375_();
                                            String name = StringArgumentType.getString(ctx, "playerName");
                                            ServerPlayer target = exec.m_20194_().m_6846_().m_11255_(name);
                                            if (target == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Player not found"));
                                                return 0;
                                            }
                                            // This uses the same executor-position lookup as
                                            // addmember. The reply reports removal whatever
                                            // removeMember did with the id.
                                            TengenBarrierZone zone = TengenZoneManager.getZoneAt(exec.m_9236_(), exec.m_20183_());
                                            if (zone == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("No barrier here"));
                                                return 0;
                                            }
                                            zone.removeMember(target.m_20148_());
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("Removed " + name + " from barrier"), true);
                                            target.m_213846_(Component.m_237113_("§cYou can no longer use Domain Expansion inside this barrier"));
                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.m_82127_("removeBarrier")
                                .executes(ctx -> {
                                    if (!ctx.getSource().m_6761_(4)) return 0;
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    // Only the zone found at the executor's position is passed to
                                    // removeZone, whereas clearAll goes through removeAllZones.
                                    TengenBarrierZone zone = TengenZoneManager.getZoneAt(player.m_9236_(), player.m_20183_());
                                    if (zone == null) {
                                        ctx.getSource().m_81352_(Component.m_237113_("No barrier here"));
                                        return 0;
                                    }
                                    TengenZoneManager.removeZone(zone);
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("§cBarrier removed"), true);
                                    return 1;
                                })
                        )
                        .then(Commands.m_82127_("clearAll")
                                .executes(ctx -> {
                                    if (!ctx.getSource().m_6761_(4)) return 0;
                                    // clearAll reads no position and looks up no player, so it
                                    // returns 1 even when no barrier exists.
                                    TengenZoneManager.removeAllZones();
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("All barriers cleared"), true);
                                    return 1;
                                })
                        )
                )
        );
    }
}
