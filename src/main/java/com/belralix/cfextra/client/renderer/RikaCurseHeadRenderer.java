/*
 * Supplies the armor model for this item on the client by baking a new RikaCurseHeadModel on every
 * call and copying the pose of the original humanoid model onto it.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.client.ClientModEvents;
import com.belralix.cfextra.client.model.RikaCurseHeadModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class RikaCurseHeadRenderer implements IClientItemExtensions {

    @Override
    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                  EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
        // The equipment slot is not checked, so the same kind of model is returned for whatever
        // slot is asked for.
        RikaCurseHeadModel model = new RikaCurseHeadModel(Minecraft.m_91087_().m_167973_()
                .m_171103_(ClientModEvents.RIKA_CURSE_HEAD_LAYER));
        // Copying the original's pose makes the new model match the wearer's current stance.
        model.copyPropertiesFrom(original);
        return model;
    }
}
