/*
 * Defines a static model of five identical parts, Beam1 to Beam5, each a stack of three boxes that
 * get thinner toward the top. createBodyLayer describes the mesh. The constructor takes the baked
 * root and looks up the five parts by those same names. The render method draws all five with the
 * caller's settings. The pose method is empty, so nothing in this class moves the parts.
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

public class CursedBeamModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfgojoextra", "beam"), "main");
    public ModelPart Beam1;
    public ModelPart Beam2;
    public ModelPart Beam3;
    public ModelPart Beam4;
    public ModelPart Beam5;

    /**
     * Each lookup uses a name created in createBodyLayer, so a part renamed there must be renamed
     * here too, and the names also have to match the channel names in CursedBeamAnimation.
     */
    public CursedBeamModel(ModelPart root) {
        this.Beam1 = root.m_171324_("Beam1");
        this.Beam2 = root.m_171324_("Beam2");
        this.Beam3 = root.m_171324_("Beam3");
        this.Beam4 = root.m_171324_("Beam4");
        this.Beam5 = root.m_171324_("Beam5");
    }

    /**
     * All five parts share one cube list of three 6 by 10 by 6 boxes whose second coordinate
     * starts at -10, -17 and -23. They overlap by 3 and then 4 units and together span -23 to 0.
     * The deformations 0, -1 and -2 shrink each higher box on every side, so a 6 by 10 face is
     * drawn as 6 by 10, then 4 by 8, then 2 by 6.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        partdefinition.m_171599_("Beam1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -10.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 16).m_171488_(-4.0F, -17.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(-1.0F))
        .m_171514_(24, 0).m_171488_(-4.0F, -23.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(-2.0F)), 
        PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // Only the last pose argument differs between the five parts: 0, 7, 14, 21 and 28. That is
        // a step of 7 against a box depth of 6 on the third axis.
        partdefinition.m_171599_("Beam2", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -10.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 16).m_171488_(-4.0F, -17.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(-1.0F))
        .m_171514_(24, 0).m_171488_(-4.0F, -23.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(-2.0F)),
        PartPose.m_171419_(0.0F, 24.0F, 7.0F));

        partdefinition.m_171599_("Beam3", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -10.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 16).m_171488_(-4.0F, -17.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(-1.0F))
        .m_171514_(24, 0).m_171488_(-4.0F, -23.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(-2.0F)),
        PartPose.m_171419_(0.0F, 24.0F, 14.0F));

        partdefinition.m_171599_("Beam4", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -10.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 16).m_171488_(-4.0F, -17.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(-1.0F))
        .m_171514_(24, 0).m_171488_(-4.0F, -23.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(-2.0F)),
        PartPose.m_171419_(0.0F, 24.0F, 21.0F));

        partdefinition.m_171599_("Beam5", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -10.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 16).m_171488_(-4.0F, -17.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(-1.0F))
        .m_171514_(24, 0).m_171488_(-4.0F, -23.0F, -13.0F, 6.0F, 10.0F, 6.0F, new CubeDeformation(-2.0F)),
        PartPose.m_171419_(0.0F, 24.0F, 28.0F));
        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }

    /**
     * Does nothing, so each frame the parts keep whatever pose was last set on them.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    /**
     * Passes the same pose stack, buffer, light, overlay and colour to all five parts in turn,
     * with no transform of its own, so the tint and alpha apply equally to every beam.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        this.Beam1.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, r, g, b, a);
        this.Beam2.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, r, g, b, a);
        this.Beam3.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, r, g, b, a);
        this.Beam4.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, r, g, b, a);
        this.Beam5.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, r, g, b, a);
    }
}
