/*
 * Lets a player try to learn Domain Amplification from a scroll. On the ServerPlayer path it reads
 * the CursedfateModVariables capability and rejects the use unless DivergenFist is set and
 * InnateMastery is at least 95. It then flips a coin, and on success writes the boolean
 * cfextra_domain_amplification_unlocked into the player's persistent data. A failed requirement
 * keeps the scroll, while a passed one uses it up whatever the roll.
 */
package com.belralix.cfextra.item;

import cursedfate.network.CursedfateModVariables;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DomainAmplifScrollItem extends Item {
    /**
     * One shared Random serves every use of every scroll.
     */
    private static final Random RANDOM = new Random();

    public DomainAmplifScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            CursedfateModVariables.PlayerVariables vars = serverPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            // Without the capability, nothing is checked, shown or consumed.
            if (vars == null) return InteractionResultHolder.m_19100_(player.m_21120_(hand));

            // Require Divergent Fist
            if (!vars.DivergenFist) {
            	serverPlayer.m_5661_(Component.m_237113_("§cYou must have Divergent Fist active to learn Domain Amplification."), true);
                return InteractionResultHolder.m_19100_(player.m_21120_(hand));
            }

            // Require Innate Mastery 95 or above
            if (vars.InnateMastery < 95) {
            	// At the boundary, exactly 95 passes and anything lower gets this message.
            	serverPlayer.m_5661_(Component.m_237113_("§cRequires Innate Mastery 95."), true);
                return InteractionResultHolder.m_19100_(player.m_21120_(hand));
            }

            // 50% chance to succeed
            if (RANDOM.nextFloat() < 0.5f) {
                // A player who already has the flag gets it set to true again and still spends the
                // scroll.
                serverPlayer.getPersistentData().m_128379_("cfextra_domain_amplification_unlocked", true);
            	serverPlayer.m_5661_(Component.m_237113_("§aYou've learned Domain Amplification!"), true);
            } else {
            	serverPlayer.m_5661_(Component.m_237113_("§cThe scroll crumbles without effect... Try another one."), true);
            }

            ItemStack stack = player.m_21120_(hand);
            stack.m_41774_(1);
            return InteractionResultHolder.m_19090_(stack);
        }
        // Any other path returns the stack without reading the capability or consuming it.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
}
