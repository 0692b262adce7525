/*
 * Provides one shared YorozuHaoriModel as the humanoid armour model for every slot that asks. The
 * model is baked on the first request and kept in a static field. On each call it copies the
 * current pose properties from the original model before it is returned.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.client.model.YorozuHaoriModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class YorozuArmorRenderer implements IClientItemExtensions {

    /**
     * Static, so every instance of this class and every wearer share the same model object, and
     * each call overwrites its pose.
     */
    private static YorozuHaoriModel MODEL;

    @Override
    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        // Built on first use, so the baked layer is looked up only once.
        if (MODEL == null) {
            ModelPart modelPart = Minecraft.m_91087_().m_167973_().m_171103_(YorozuHaoriModel.LAYER_LOCATION);
            MODEL = new YorozuHaoriModel(modelPart);
        }
        // Copy the base pose from the original model
        MODEL.copyPropertiesFrom(original);
        // Returned for every slot, including HEAD, unlike TakabaArmorRenderer, which returns null
        // there.
        return MODEL;
    }
}
