/*
 * Client item extension that swaps in custom humanoid armour models for the Gojo glasses. It uses
 * the rectangular model for GOJO_GLASSES_RECTANGULAR and the hidden-inventory model for any other
 * item it is attached to. Both models are static, built lazily on the first armour-model request,
 * and then shared across all wearers. The original's properties are copied into the chosen model
 * before each use.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.client.model.GojoGlassesHiddenInventoryModel;
import com.belralix.cfextra.client.model.GojoGlassesRectangularModel;
import com.belralix.cfextra.init.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class GojoGlassesArmorRenderer implements IClientItemExtensions {

    private static GojoGlassesHiddenInventoryModel hiddenInventoryModel;
    private static GojoGlassesRectangularModel rectangularModel;

    /**
     * Each model is baked only while its field is still null, so later calls cost just two null
     * checks.
     */
    private static void initModels() {
        if (hiddenInventoryModel == null) {
            ModelPart part = Minecraft.m_91087_().m_167973_().m_171103_(GojoGlassesHiddenInventoryModel.LAYER_LOCATION);
            hiddenInventoryModel = new GojoGlassesHiddenInventoryModel(part);
        }
        if (rectangularModel == null) {
            ModelPart part = Minecraft.m_91087_().m_167973_().m_171103_(GojoGlassesRectangularModel.LAYER_LOCATION);
            rectangularModel = new GojoGlassesRectangularModel(part);
        }
    }

    @Override
    public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot armorSlot, HumanoidModel<?> original) {
        initModels();

        HumanoidModel<?> model;
        // Identity comparison on the item: any stack whose item is not exactly the registered
        // rectangular glasses, in any slot, falls through to the hidden-inventory model.
        if (itemStack.m_41720_() == ModItems.GOJO_GLASSES_RECTANGULAR.get()) {
            model = rectangularModel;
        } else {
            model = hiddenInventoryModel;
        }

        // Copy basic properties from original
        if (model instanceof GojoGlassesHiddenInventoryModel hidden) {
            hidden.copyPropertiesFrom(original);
        } else if (model instanceof GojoGlassesRectangularModel rect) {
            rect.copyPropertiesFrom(original);
        }

        return model;
    }
}
