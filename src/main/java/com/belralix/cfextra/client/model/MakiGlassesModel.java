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
 * Glasses drawn by MakiGlassesLayer in head space (y grows downward, the head spans y -8 to 0 and
 * the face is at z -4).
 */
public class MakiGlassesModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "maki_glasses"), "main");
    private final ModelPart glasses;

    public MakiGlassesModel(ModelPart root) {
        this.glasses = root.m_171324_("glasses");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // The layer moves the pose 31 blocks along -y before drawing. The pivot at y 496 (31 x 16
        // units) moves it back, so the lenses land on the eyes at y -5 to -3.
        partdefinition.m_171599_("glasses", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-3.5F, -5.0F, -4.5F, 3.0F, 2.0F, 1.0F, CubeDeformation.f_171458_)
                .m_171514_(0, 0).m_171488_(0.5F, -5.0F, -4.5F, 3.0F, 2.0F, 1.0F, CubeDeformation.f_171458_)
                .m_171514_(8, 0).m_171488_(-0.5F, -4.5F, -4.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.m_171419_(0.0F, 496.0F, 0.0F));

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
        glasses.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
