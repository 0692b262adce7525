/*
 * A sword on Tiers.DIAMOND whose durability comes from config and whose m_5812_ result depends on
 * a charge stored in NBT. Using it binds the stack to a player. The first server-side use with no
 * Owner tag writes the user's UUID. Later uses by another UUID are refused with a message and
 * m_19100_, while the owner gets m_19090_.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.config.CFExtraConfig;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

public class YutaKatanaItem extends SwordItem {

    public YutaKatanaItem() {
        super(Tiers.DIAMOND, 3, -2.4f, new Item.Properties().m_41486_());
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no NBT has no charge, so it gives false.
        if (tag == null)
            return false;

        // A missing CFExtra_ChargeAmount reads as 0. With a threshold of 100, a charge of 99 gives
        // false and 100 gives true.
        int charge = tag.m_128451_("CFExtra_ChargeAmount");
        return charge >= CFExtraConfig.YUTA_KATANA_IMBUE_THRESHOLD.get();
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Read from config on every call, so a changed value applies to existing stacks as well.
        return CFExtraConfig.YUTA_KATANA_DURABILITY.get();
    }
    
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            CompoundTag tag = stack.m_41784_();
            // The Owner tag is read only here; m_5812_ does not check it.
            if (tag.m_128441_("Owner")) {
                UUID owner = tag.m_128342_("Owner");
                if (!owner.equals(player.m_20148_())) {
                    serverPlayer.m_5661_(Component.m_237113_("§cYou don't know how to use this katana!").m_130940_(ChatFormatting.RED), true);
                    return InteractionResultHolder.m_19100_(stack);
                }
            } else {
                tag.m_128362_("Owner", player.m_20148_());
                serverPlayer.m_5661_(Component.m_237113_("§aThe katana recognizes you as its owner."), true);
            }
        }
        // Reached on the client for every call, so the owner refusal is decided only on the
        // server; the owner and the first user also end here.
        return InteractionResultHolder.m_19090_(stack);
    }
}
