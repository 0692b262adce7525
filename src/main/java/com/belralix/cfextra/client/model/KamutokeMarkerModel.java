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
 * A flat square marker on the ground over the strike's reach. The renderer scales by 0.01, so this
 * mesh is built a hundred times larger than usual: 1600 units make one block.
 */
public class KamutokeMarkerModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "kamutoke_marker"), "main");
    private final ModelPart marker;

    public KamutokeMarkerModel(ModelPart root) {
        this.marker = root.m_171324_("marker");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // 9600 by 32 by 9600 units come out 6 blocks square, the entity's 3-block damage radius
        // each way, and 0.02 blocks thick.
        partdefinition.m_171599_("marker", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4800.0F, 0.0F, -4800.0F, 9600.0F, 32.0F, 9600.0F, CubeDeformation.f_171458_), PartPose.f_171404_);

        // The sheet size only divides the texture offsets. 38400 by 9632 is exactly the unwrapped
        // box (2 x (9600 + 9600) columns, 9600 + 32 rows), so the whole image covers it.
        return LayerDefinition.m_171565_(meshdefinition, 38400, 9632);
    }

    /**
     * Does nothing: the renderer never poses this model, and it has no moving parts.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        marker.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
