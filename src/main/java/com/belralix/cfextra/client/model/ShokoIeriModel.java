/*
 * Supplies the layer for a humanoid model: the stock humanoid mesh with no growth and no vertical
 * offset, on a 64 by 64 texture sheet.
 */
package com.belralix.cfextra.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The plain humanoid body on a 64 by 64 player-style sheet. Walking and head turns come from
 * HumanoidModel's own setupAnim.
 */
public class ShokoIeriModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "shoko_ieri"), "main");

    public ShokoIeriModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Zero deformation and a 0 y offset keep the standard humanoid sizes and pivots. The sheet
        // size only sets how texture offsets map onto the image.
        return LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64);
    }
}
