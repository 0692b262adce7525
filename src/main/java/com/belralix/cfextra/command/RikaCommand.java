/*
 * Registers a "rika" command and a "rika check <player>" branch. The bare command plays a sound
 * and opens a RikaArsenalContainer menu when the executor's cursedfate PlayerVariables technique
 * qualifies. The check branch lists the non-empty entries of a target's "RikaArsenal" list in the
 * executor's chat. Both paths repeat the m_6761_(4) test inside executes. The check reads only the
 * compound tags already saved in the target's persistent data, one per slot.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.belralix.cfextra.container.RikaArsenalContainer;
import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;

public class RikaCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("rika")
                .requires(src -> src.m_6761_(4))
                .executes(ctx -> {
                    if (!ctx.getSource().m_6761_(4)) return 0;
                    ServerPlayer player = ctx.getSource().m_81375_();
                    // orElse(null) turns a missing capability into null, which the next test
                    // treats the same as a technique that does not qualify.
                    CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                    // A Technique containing either "Partners" or "Copy" qualifies. Anything else,
                    // or no variables at all, gets the refusal text and a 0 result.
                    if (vars != null && (vars.Technique.contains("Partners") || vars.Technique.contains("Copy"))) {
                        // The sound plays at the player's position before the menu opens, so a
                        // refused player hears nothing.
                        player.m_9236_().m_5594_(null, player.m_20183_(),
                                ModSounds.RIKA_INVENTORY.get(),
                                SoundSource.PLAYERS, 1.0F, 1.0F);
                        // Each time the menu opens, a fresh RikaArsenalContainer is built from the
                        // window id and inventory. The third lambda parameter is not used.
                        player.m_5893_(new SimpleMenuProvider((id, inv, p) ->
                                new RikaArsenalContainer(id, inv), Component.m_237113_("Rika's Arsenal")));
                        return 1;
                    } else {
                        player.m_5661_(Component.m_237113_("§cYou must have Cursed Partners technique to use Rika's Arsenal!"), true);
                        return 0;
                    }
                })
                .then(Commands.m_82127_("check")
                        .requires(src -> src.m_6761_(4))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    if (!ctx.getSource().m_6761_(4)) return 0;
                                    ServerPlayer admin = ctx.getSource().m_81375_();
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                    // Tag type 10 asks for compound entries, one per slot, empty ones included.
                                    ListTag list = target.getPersistentData()
                                            .m_128437_("RikaArsenal", 10);
                                    // allMatch is true for an empty list, so a target with no
                                    // saved "RikaArsenal" entries also gets the empty message and
                                    // a 0 result. The cast to CompoundTag holds because the list
                                    // was requested with tag type 10.
                                    if (list.stream().allMatch(tag -> ItemStack.m_41712_((CompoundTag) tag).m_41619_())) {
                                        admin.m_5661_(Component.m_237113_("§e" + target.m_7755_().getString() + "'s Arsenal is empty."), false);
                                        return 0;
                                    }
                                    admin.m_5661_(Component.m_237113_("§6===== " + target.m_7755_().getString() + "'s Arsenal ====="), false);
                                    // Each printed number is the slot index plus one, not a
                                    // running count, so skipped empty slots leave gaps. Items in
                                    // slots 0 and 2 print as "1." and "3.".
                                    for (int i = 0; i < list.size(); i++) {
                                        ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
                                        if (!stack.m_41619_()) {
                                            admin.m_5661_(Component.m_237113_("§f" + (i + 1) + ". " + stack.m_41611_().getString() + " x" + stack.m_41613_()), false);
                                        }
                                    }
                                    return 1;
                                })
                        )
                )
        );
    }
}
