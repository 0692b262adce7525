/*
 * Makes an item that, when used, sends the ServerPlayer a header line and two link lines through
 * m_5661_. On the world where f_46443_ is set, it opens AbilityBookScreen instead. The held stack
 * is returned unchanged either way.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.client.gui.AbilityBookScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class AbilityBookItem extends Item {

    public AbilityBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        if (!world.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5661_(Component.m_237113_("§6==[ CF EXTRA ]==") , false);
            serverPlayer.m_5661_(Component.m_237113_("§bTrello: §fhttps://board.example/abilities"), false);
            serverPlayer.m_5661_(Component.m_237113_("§9Discord: §fhttps://chat.example/invite"), false);
        }

        // Runs only when the messaging branch did not, since that branch needs f_46443_ to be
        // false. The book is never consumed.
        if (world.f_46443_) {
            openScreen();
        }

        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }

    @OnlyIn(Dist.CLIENT)
    private void openScreen() {
        Minecraft.m_91087_().m_91152_(new AbilityBookScreen());
    }
}
