/*
 * Supplies the armor model for each equipment slot on the client. Chest, legs and feet each bake a
 * new NaoyaModel from their own layer location on every call and copy the pose of the original
 * humanoid model onto it. The head slot and any other slot return null.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.client.ClientModEvents;
import com.belralix.cfextra.client.model.NaoyaModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class NaoyaArmorRenderer implements IClientItemExtensions {

    public static final ResourceLocation TEXTURE =
            new ResourceLocation("cfextra", "textures/models/armor/naoya_layer_1.png");

    @Override
    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                  EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
        NaoyaModel model = null;

        // Each call builds a new model instance, so nothing is cached between calls.
        switch (equipmentSlot) {
            case HEAD:
                // Шлем Наои не используется
                return null;

            case CHEST:
                model = new NaoyaModel(Minecraft.m_91087_().m_167973_()
                        .m_171103_(ClientModEvents.NAOYA_CHESTPLATE_LAYER));
                break;

            case LEGS:
                model = new NaoyaModel(Minecraft.m_91087_().m_167973_()
                        .m_171103_(ClientModEvents.NAOYA_LEGGINGS_LAYER));
                break;

            case FEET:
                model = new NaoyaModel(Minecraft.m_91087_().m_167973_()
                        .m_171103_(ClientModEvents.NAOYA_BOOTS_LAYER));
                break;

            // Any slot not listed above leaves the model null, and null is what gets returned.
            default:
                break;
        }

        // Pose copying runs only when a model was built, which avoids a call on null.
        if (model != null) {
            // Копируем позу исходной модели
            model.copyPropertiesFrom(original);
        }

        return model;
    }
}
