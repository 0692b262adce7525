/*
 * Builds the tooltip for a guitar item. A fixed title line comes first, then an owner line when
 * the stack's tag holds an Owner string, then whatever the parent adds.
 */
package com.belralix.cfextra.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class GakuganjiGuitarItem extends Item {

    public GakuganjiGuitarItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§6§lSpecial Grade Guitar"));

        CompoundTag tag = stack.m_41783_();
        // A stack with no tag, or a tag without Owner, shows only the title line followed by the
        // parent's lines.
        if (tag != null && tag.m_128441_("Owner")) {
            String ownername = tag.m_128461_("Owner");
            tooltip.add(Component.m_237113_("§7Obtained from a quest. Owner: " + ownername));
        }

        super.m_7373_(stack, world, tooltip, flag);
    }
}
