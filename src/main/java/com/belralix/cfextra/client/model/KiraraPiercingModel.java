/*
 * Builds and draws a static piercing mesh under a head part. createBodyLayer makes a Head root
 * with no boxes, a pierc part under it with one tiny box, and three angled copies of that box as
 * children of pierc. The constructor looks up Head and then pierc by those same names in the baked
 * root. Only Head is drawn, which takes its children with it, and the pose-update method is empty.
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

public class KiraraPiercingModel<T extends Entity> extends EntityModel<T> {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "kirarapiercingmodel"), "main");
    private final ModelPart Head;
    /**
     * Child of Head; it is drawn through Head, never on its own.
     */
    private final ModelPart pierc;

    /**
     * The lookups must use the same strings as createBodyLayer, Head first and then pierc inside
     * it.
     */
    public KiraraPiercingModel(ModelPart root) {
        this.Head = root.m_171324_("Head");
        this.pierc = Head.m_171324_("pierc");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        PartDefinition Head = partdefinition.m_171599_("Head", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // All four boxes are 1-unit cubes that share texture spot (34, 13) and shrink by 0.6;
        // pierc is shifted 1 on y, which also moves its three children.
        PartDefinition pierc = Head.m_171599_("pierc", CubeListBuilder.m_171558_().m_171514_(34, 13).m_171488_(-0.5F, -2.15F, -4.47F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.6F)), PartPose.m_171419_(0.0F, 1.0F, 0.0F));

        // r1 and r2 are a mirrored pair, with pivots at x -1 and 1, the same box, and opposite y
        // angles.
        pierc.m_171599_("piercing_r1", CubeListBuilder.m_171558_().m_171514_(34, 13).m_171488_(-0.5F, -1.15F, -1.47F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-1.0F, -1.0F, -3.0F, 0.0F, 0.1309F, 0.0F));

        pierc.m_171599_("piercing_r2", CubeListBuilder.m_171558_().m_171514_(34, 13).m_171488_(-0.5F, -1.15F, -1.47F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(1.0F, -1.0F, -3.0F, 0.0F, -0.1309F, 0.0F));

        // r3 sits on the centre line and is tilted on x instead, with its box starting at -0.8
        // rather than -1.15 on y.
        pierc.m_171599_("piercing_r3", CubeListBuilder.m_171558_().m_171514_(34, 13).m_171488_(-0.5F, -0.8F, -1.46F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(0.0F, -1.0F, -3.0F, 0.0873F, 0.0F, 0.0F));

        // UV offsets are read against a 128 by 128 texture.
        return LayerDefinition.m_171565_(meshdefinition, 128, 128);
    }

    /**
     * Empty, so the piercing never moves on its own.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Drawing Head draws pierc and its children with the given light, overlay and colour.
        Head.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
