/*
 * A HELMET-type ArmorItem built on RikaCurseMaterial.RIKA_CURSE, with properties m_41487_(1) and
 * m_41486_(). It returns false from m_41465_, and false from m_41386_ for every DamageSource. It
 * adds a fixed dark-red tooltip line, hands a RikaCurseHeadRenderer to initializeClient, and
 * returns the fixed TEXTURE path as its armor texture.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.client.renderer.RikaCurseHeadRenderer;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class RikaCurseHeadItem extends ArmorItem {
    /**
     * Resolves to cfextra:textures/models/armor/rika_curse.png. getArmorTexture returns its string
     * for every stack, entity, slot and type.
     */
    public static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/models/armor/rika_curse.png");

    public RikaCurseHeadItem() {
        super(RikaCurseMaterial.RIKA_CURSE, 
              ArmorItem.Type.HELMET, 
              new Item.Properties().m_41487_(1).m_41486_());
    }

    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public boolean m_41386_(DamageSource source) {
        return false;
    }

    /**
     * Does not call super, and adds the same single line for every stack, whatever its data.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Use the ability key again to take it off")
                .m_130940_(ChatFormatting.DARK_RED));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Each call to initializeClient passes a new RikaCurseHeadRenderer instance to the
        // consumer.
        consumer.accept(new RikaCurseHeadRenderer());
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return TEXTURE.toString();
    }
}
