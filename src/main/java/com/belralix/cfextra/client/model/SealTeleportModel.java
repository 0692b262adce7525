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
 * The seal mark as one flat plate lying on the ground, the size of the entity (1 by 0.1 blocks).
 * Bound to Entity rather than generic, like PrisonRealmModelEntity.
 */
public class SealTeleportModel extends EntityModel<Entity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "seal_teleport"), "main");
    private final ModelPart seal;

    public SealTeleportModel(ModelPart root) {
        this.seal = root.m_171324_("seal");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // The renderer adds no transform, so y grows upward from the entity's feet: a 16 by 1 by
        // 16 plate covers the block it stands on.
        partdefinition.m_171599_("seal", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-8.0F, 0.0F, -8.0F, 16.0F, 1.0F, 16.0F, CubeDeformation.f_171458_), PartPose.f_171404_);

        return LayerDefinition.m_171565_(meshdefinition, 64, 32);
    }

    /**
     * Does nothing: the renderer never poses this model, and it has no moving parts.
     */
    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        seal.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
