/*
 * An item whose tooltip override puts two fixed lines ahead of whatever the inherited m_7373_
 * adds.
 */
package com.belralix.cfextra.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class YamatoItem extends Item {

    public YamatoItem(Properties properties) {
        super(properties.m_41487_(1).m_41486_());
    }
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§5Admin Tool - Yamato").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237113_("§7Right-click to use Judgment Cut End").m_130940_(ChatFormatting.GRAY));
        // Called last, so the inherited lines come after these two.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
