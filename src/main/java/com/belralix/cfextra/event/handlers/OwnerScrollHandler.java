package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Owner Scroll.
 *
 * Usage:
 *   - Right-click on an unassigned scroll → sets "Owner" to the player's name and
 *     snapshots knowledge (hwb_phase, fbe_learned, spatial_learned) to the item's NBT.
 *   - Right-click on an assigned scroll → learn the owner's techniques,
 *     consume 1 scroll.
 *   - Creative players are never charged.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class OwnerScrollHandler {

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack stack = event.getItemStack();
        if (stack.m_41720_() != ModItems.OWNER_SCROLL.get()) return;

        // The event is consumed for every owner scroll, in both the encode and the learn branch.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        CompoundTag nbt = stack.m_41784_();

        // The first right-click encodes the scroll. Owner is never changed here afterwards, so a
        // scroll carries one player's snapshot.
        if (!nbt.m_128441_("Owner")) {
            // --- Assign owner + snapshot knowledge from the player ---
            nbt.m_128359_("Owner", player.m_36316_().getName());

            // Snapshot knowledge from the player's persistent data
            nbt.m_128405_("hwb_phase",    player.getPersistentData().m_128451_("cfextra_hwb_scroll_phase"));
            nbt.m_128379_("fbe_learned",   player.getPersistentData().m_128471_("cfextra_fbe_learned"));
            nbt.m_128379_("spatial_learned", player.getPersistentData().m_128471_("cfextra_spatial_learned"));

            player.m_5661_(Component.m_237113_("§aScroll has been encoded with your knowledge."), true);
        } else {
            // --- Learn knowledge from the scroll ---
            String ownerName = nbt.m_128461_("Owner");

            // Values are overwritten, not merged. A scroll holding phase 1 sets a phase-3 reader
            // back to 1, and false flags clear true ones.
            player.getPersistentData().m_128405_("cfextra_hwb_scroll_phase", nbt.m_128451_("hwb_phase"));
            player.getPersistentData().m_128379_("cfextra_fbe_learned",       nbt.m_128471_("fbe_learned"));
            player.getPersistentData().m_128379_("cfextra_spatial_learned",   nbt.m_128471_("spatial_learned"));

            player.m_5661_(Component.m_237113_("§aYou have learned the techniques of " + ownerName + "."), true);

            // Consume 1 scroll (creative never charged)
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
    }
}
