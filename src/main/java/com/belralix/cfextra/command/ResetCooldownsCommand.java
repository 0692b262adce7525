/*
 * Registers "cfextra resetcooldowns", which removes a fixed list of keys from each chosen player's
 * persistent data and then reports the result. With no argument it acts on the executing player;
 * with a target it acts on every player the selector resolves to. Both paths repeat the root
 * m_6761_(4) test and then share resetCooldowns for the removal and the reply. TengenCommand also
 * registers the "cfextra" literal, and Brigadier merges same-named literals under the root, so
 * both sets of subcommands hang under one node.
 */
package com.belralix.cfextra.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ResetCooldownsCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("cfextra")
                .then(Commands.m_82127_("resetcooldowns")
                        .requires(src -> src.m_6761_(4))
                        .executes(ctx -> {
                            if (!ctx.getSource().m_6761_(4)) return 0;
                            // Wrapping the source's own player in a singleton lets the no-argument
                            // form reuse the same loop and the one-player message.
                            return resetCooldowns(ctx, Collections.singleton(ctx.getSource().m_81375_()));
                        })
                        .then(Commands.m_82129_("target", EntityArgument.m_91470_())
                                .executes(ctx -> {
                                    if (!ctx.getSource().m_6761_(4)) return 0;
                                    // m_91477_ resolves the target selector into a collection,
                                    // which can hold one player or several.
                                    return resetCooldowns(ctx, EntityArgument.m_91477_(ctx, "target"));
                                })
                        )
                )
        );
    }

    /**
     * Returns 1 whatever the collection held. The reply is chosen from the collection's size after
     * every player has been processed.
     */
    private static int resetCooldowns(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> players) {
        // The list holds more than cooldown timestamps. It also removes learned flags such as
        // "cfextra_spatial_learned" and "cfextra_fbe_learned", and active flags such as
        // "cfextra_fbe_active" and "cfextra_v1_active". It removes "cfextra_perma_infinity",
        // "cfextra_hwb_scroll_phase", "helmetTimers" and "cfextra_exhausted" too, so a reset also
        // strips those states. A new cooldown key stored elsewhere is cleared here only once a
        // matching line is added to this list.
        for (ServerPlayer player : players) {
            player.getPersistentData().m_128473_("cfextra_last_burnout_heal");
            player.getPersistentData().m_128473_("cfextra_meditation_cooldown");
            player.getPersistentData().m_128473_("cfextra_choso_last_use");
            player.getPersistentData().m_128473_("cfextra_reinforcement_last_use");
            player.getPersistentData().m_128473_("helmetTimers");
            player.getPersistentData().m_128473_("cfextra_ee_last_instakill");
            player.getPersistentData().m_128473_("cfextra_hwb_scroll_phase");
            player.getPersistentData().m_128473_("cfextra_spatial_learned");
            player.getPersistentData().m_128473_("cfextra_fbe_learned");
            player.getPersistentData().m_128473_("cfextra_fbe_active");
            player.getPersistentData().m_128473_("cfextra_perma_infinity");
            player.getPersistentData().m_128473_("cfextra_v1_active");
            player.getPersistentData().m_128473_("cfextra_cd_gojo_dash");
            player.getPersistentData().m_128473_("cfextra_cd_gojo_teleport");
            player.getPersistentData().m_128473_("cfextra_cd_flight");
            player.getPersistentData().m_128473_("cfextra_cd_imbue");
            player.getPersistentData().m_128473_("cfextra_cd_infinity_crush");
            player.getPersistentData().m_128473_("cfextra_cd_reversal_red_backside");
            player.getPersistentData().m_128473_("cfextra_cd_spatial_manipulation");
            player.getPersistentData().m_128473_("cfextra_cd_mark_allies");
            player.getPersistentData().m_128473_("cfextra_cd_cursed_partners_beam");
            player.getPersistentData().m_128473_("cfextra_cd_shikigami_swarm");
            player.getPersistentData().m_128473_("cfextra_cd_rika_full_manifestation");
            player.getPersistentData().m_128473_("cfextra_charge_weapon_cd");
            player.getPersistentData().m_128473_("cfextra_cd_vessel_choso_sticky");
            player.getPersistentData().m_128473_("cfextra_cd_hr_domain_break");
            player.getPersistentData().m_128473_("cfextra_hr_supersonic_dash_cd");
            player.getPersistentData().m_128473_("cfextra_hr_shadow_step_cd");
            player.getPersistentData().m_128473_("cfextra_cd_hwb");
            player.getPersistentData().m_128473_("cfextra_binding_vow_cd");
            player.getPersistentData().m_128473_("cfextra_cd_final_binding_vow");
            player.getPersistentData().m_128473_("cfextra_cd_calamitous_fp");
            player.getPersistentData().m_128473_("cfextra_cd_soul_cleave");
            player.getPersistentData().m_128473_("cfextra_cd_soul_shrine_world_slash");
            player.getPersistentData().m_128473_("cfextra_cd_soul_shrine_choso_sticky");
            player.getPersistentData().m_128473_("cfextra_cd_cursed_reinforcement");
            player.getPersistentData().m_128473_("cfextra_cd_cursed_speech");
            player.getPersistentData().m_128473_("cfextra_cd_touch_void");
            player.getPersistentData().m_128473_("cfextra_cd_gojo_chant");
            player.getPersistentData().m_128473_("cfextra_cd_convergence_red");
            player.getPersistentData().m_128473_("cfextra_cd_fbe");
            player.getPersistentData().m_128473_("cfextra_cd_meteorite");
            player.getPersistentData().m_128473_("cfextra_cd_guitar_wave");
            player.getPersistentData().m_128473_("cfextra_cd_piercing_blood_barrage");
            player.getPersistentData().m_128473_("cfextra_cd_fire_grab");
            player.getPersistentData().m_128473_("cfextra_cd_flame_whirl");
            player.getPersistentData().m_128473_("cfextra_cd_rika_curse_head");
            player.getPersistentData().m_128473_("cfextra_cd_this_doesnt_matter");
            player.getPersistentData().m_128473_("cfextra_mech_missile_cd");
            player.getPersistentData().m_128473_("cfextra_spatial_slash_cd");
            player.getPersistentData().m_128473_("cfextra_prison_realm_cd");
            player.getPersistentData().m_128473_("cfextra_cd_seal_teleport");
            player.getPersistentData().m_128473_("cfextra_cd_climax_jumping");
            player.getPersistentData().m_128473_("cfextra_pplt_purge_cd");
            player.getPersistentData().m_128473_("cfextra_door_dash_cd");
            player.getPersistentData().m_128473_("cfextra_rotting_blood_cd");
            player.getPersistentData().m_128473_("cfextra_plasma_transfusion_cd");
            player.getPersistentData().m_128473_("cfextra_awakening_cd");
            player.getPersistentData().m_128473_("cfextra_exhausted");
        }
        // Exactly one player gets named in the message. Any other size, zero included, reports a
        // count instead, so a selector matching 3 players prints "3 players.".
        if (players.size() == 1) {
            ServerPlayer single = players.iterator().next();
            ctx.getSource().m_288197_(() -> Component.m_237113_("§aAll cooldowns reset for " + single.m_7755_().getString()), true);
        } else {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§aAll cooldowns reset for " + players.size() + " players."), true);
        }
        return 1;
    }
}
