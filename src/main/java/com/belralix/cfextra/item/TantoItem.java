/*
 * A sword item on Tiers.IRON whose use plays the NAOYA_HEART sound at the user's position, on the
 * server only.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.init.ModSounds;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;

public class TantoItem extends SwordItem {

    public TantoItem() {
        super(Tiers.IRON, 3, -2f, new Item.Properties().m_41503_(250));
    }
    
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // A null first argument to m_5594_ excludes no player, so the user hears the sound
            // along with everyone nearby.
            sp.m_9236_().m_5594_(null, sp.m_20183_(), 
                ModSounds.NAOYA_HEART.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        // Returned on both sides, whether or not the sound was played.
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }
}
