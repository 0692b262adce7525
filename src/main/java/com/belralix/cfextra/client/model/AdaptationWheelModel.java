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
 * The wheel as a hub with two crossed spokes lying flat. AdaptationWheelLayer draws it in head
 * space (y grows downward, the head spans y -8 to 0) and lifts it a further 4 units.
 */
public class AdaptationWheelModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "adaptation_wheel"), "main");
    private final ModelPart wheel;

    public AdaptationWheelModel(ModelPart root) {
        this.wheel = root.m_171324_("wheel");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // The pivot 4 units above the head top plus the layer's 4 puts the wheel 8 units over it.
        // Each spoke is 14 units long, so the wheel is a little wider than the head.
        partdefinition.m_171599_("wheel", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-1.5F, -1.5F, -1.5F, 3.0F, 3.0F, 3.0F, CubeDeformation.f_171458_)
                .m_171514_(0, 6).m_171488_(-7.0F, -0.5F, -0.5F, 14.0F, 1.0F, 1.0F, CubeDeformation.f_171458_)
                .m_171514_(0, 8).m_171488_(-0.5F, -0.5F, -7.0F, 1.0F, 1.0F, 14.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, -12.0F, 0.0F));

        return LayerDefinition.m_171565_(meshdefinition, 64, 32);
    }

    /**
     * Does nothing: the renderer never poses this model, and it has no moving parts.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        wheel.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
