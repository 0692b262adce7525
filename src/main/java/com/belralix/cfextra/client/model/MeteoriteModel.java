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
 * A rock cube that tumbles with the entity's age. MeteoriteRenderer moves the pose down a block
 * and scales it by 0.8 before drawing.
 */
public class MeteoriteModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "meteorite"), "main");
    private final ModelPart rock;

    public MeteoriteModel(ModelPart root) {
        this.rock = root.m_171324_("rock");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // 48 units is 3 blocks, 2.4 after the scale. The pivot at y 50 is the cube's centre, so
        // it turns in place, and 50 x 0.8 / 16 - 1 = 1.5 puts that centre mid-height of the
        // 3-block entity.
        partdefinition.m_171599_("rock", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-24.0F, -24.0F, -24.0F, 48.0F, 48.0F, 48.0F, CubeDeformation.f_171458_), PartPose.m_171419_(0.0F, 50.0F, 0.0F));

        return LayerDefinition.m_171565_(meshdefinition, 192, 96);
    }

    /**
     * Only ageInTicks is used: the rock turns a little each tick about two axes.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.rock.f_104203_ = ageInTicks * 0.1F;
        this.rock.f_104204_ = ageInTicks * 0.05F;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        rock.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
