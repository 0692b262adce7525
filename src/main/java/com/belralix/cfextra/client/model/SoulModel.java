/*
 * Builds a one-part mesh for the soul projectile and draws it unposed. createBodyLayer defines a
 * part named soul, the constructor pulls it from the baked root by that name, and rendering
 * forwards each argument to that part.
 */
package com.belralix.cfextra.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * A small soul cube. The renderer draws it at half size, so its 8 units come out a quarter block
 * wide, about the projectile's 0.3.
 */
public class SoulModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "soul"), "main");
    private final ModelPart soul;

    public SoulModel(ModelPart root) {
        // Needs the same name as in createBodyLayer; if only one side changes, the lookup finds no
        // part.
        this.soul = root.m_171324_("soul");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Spans y from 0 to 8 rather than -4 to 4, so unlike the Garuda ball this cube sits on its
        // pivot instead of around it.
        partdefinition.m_171599_("soul", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, 0.0F, -4.0F, 8.0F, 8.0F, 8.0F, CubeDeformation.f_171458_), PartPose.f_171404_);

        // 2 x (8 + 8) = 32 columns and 8 + 8 = 16 rows is exactly the unwrapped 8-unit cube, so
        // the whole image covers it.
        return LayerDefinition.m_171565_(meshdefinition, 32, 16);
    }

    /**
     * Does nothing: the renderer never poses this model, and it has no moving parts.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        soul.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
