/*
 * Adds a line showing the stored charge against the configured maximum to the tooltip of any item
 * stack whose tag has the CFExtra_Charged flag set, and leaves other stacks' tooltips unchanged.
 */
package com.belralix.cfextra.client;

import com.belralix.cfextra.config.CFExtraConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class ChargeTooltipHandler {

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        CompoundTag tag = stack.m_41783_();
        // Stacks that return no tag from m_41783_ are skipped before any key is read from it.
        if (tag == null) return;
        if (!tag.m_128471_("CFExtra_Charged")) return;

        int charge = tag.m_128451_("CFExtra_ChargeAmount");
        int max = CFExtraConfig.WEAPON_CHARGE_MAX_CE.get();

        event.getToolTip().add(
                Component.m_237113_("§bCE Charge: " + charge + " / " + max)
        );
    }
}
