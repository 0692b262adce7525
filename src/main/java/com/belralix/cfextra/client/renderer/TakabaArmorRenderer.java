/*
 * Supplies a custom humanoid armour model for each equipment slot of the Takaba armour. Chest,
 * legs and feet each get a new TakabaModel baked from their own layer in ClientModEvents, and that
 * model then copies pose properties from the original armour model. The head slot and any slot not
 * listed return null.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.client.ClientModEvents;
import com.belralix.cfextra.client.model.TakabaModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class TakabaArmorRenderer implements IClientItemExtensions {

    public static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/models/armor/takaba_layer_1.png");

    @Override
    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        // A fresh TakabaModel is built on every call; nothing is cached.
        TakabaModel model = null;
        switch (slot) {
            case HEAD:
                return null; // No helmet layer for this set
            case CHEST:
                // Each case takes its own baked layer from m_167973_ on the client instance, so
                // the three pieces can have different geometry.
                model = new TakabaModel(Minecraft.m_91087_().m_167973_().m_171103_(ClientModEvents.TAKABA_CHESTPLATE_LAYER));
                break;
            case LEGS:
                model = new TakabaModel(Minecraft.m_91087_().m_167973_().m_171103_(ClientModEvents.TAKABA_LEGGINGS_LAYER));
                break;
            case FEET:
                model = new TakabaModel(Minecraft.m_91087_().m_167973_().m_171103_(ClientModEvents.TAKABA_BOOTS_LAYER));
                break;
            default:
                break;
        }
        // The default case leaves model null; copying from original only happens for the three
        // slots that built a model.
        if (model != null) {
            // Copy properties from the original model
            model.copyPropertiesFrom(original);
        }
        // Returns null for HEAD and for any other unlisted slot, such as a hand slot.
        return model;
    }
}
