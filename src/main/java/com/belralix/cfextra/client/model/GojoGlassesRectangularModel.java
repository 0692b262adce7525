package com.belralix.cfextra.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Helmet model of one rectangular visor across both eyes, with short arms back to the ears. It
 * shares the round glasses' mesh layout and pose copying; only the head cubes and the layer differ.
 */
public class GojoGlassesRectangularModel extends GojoGlassesHiddenInventoryModel {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "gojo_glasses_rectangular"), "main");

    public GojoGlassesRectangularModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The visor is the face's full 8-unit width; each arm runs 4 units back along a side.
        return glasses(CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-4.0F, -5.0F, -4.5F, 8.0F, 2.0F, 1.0F, new CubeDeformation(0.1F))
                .m_171514_(0, 3).m_171488_(-4.5F, -4.5F, -4.0F, 1.0F, 1.0F, 4.0F, CubeDeformation.f_171458_)
                .m_171514_(0, 3).m_171488_(3.5F, -4.5F, -4.0F, 1.0F, 1.0F, 4.0F, CubeDeformation.f_171458_));
    }
}
