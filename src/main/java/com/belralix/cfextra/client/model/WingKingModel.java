/*
 * Builds and animates a model whose geometry is four flat textured planes, in two mirrored pairs,
 * on a 64 by 64 texture. createBodyLayer nests Body and two empty arm parts under a root named
 * Waist, and the constructor keeps only Waist. m_6973_ sets a time-based value on Waist from
 * ageInTicks, and m_7695_ draws from Waist, so everything nested below it shares that value.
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

public class WingKingModel<T extends Entity> extends EntityModel<T> {
    /**
     * The layer registered at this location must be the one built by createBodyLayer, since the
     * constructor looks up a part named "Waist" in the supplied root.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "wing_king"), "main");
    private final ModelPart Waist;
    public WingKingModel(ModelPart root) {
        this.Waist = root.m_171324_("Waist");
    }
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        // Waist pivots at y 12 and Body offsets by -12, so Body's children are placed as if from y
        // 0 while Waist's own value acts around y 12; for example, Body_r1's y 4.5 lands at 12 -
        // 12 + 4.5 = 4.5.
        PartDefinition Waist = partdefinition.m_171599_("Waist", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 12.0F, 0.0F));
        PartDefinition Body = Waist.m_171599_("Body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -12.0F, 0.0F));
        // r1/r2 and r3/r4 mirror each other: x offsets ±2.9305 and ±3.6805, second and third
        // angles sign-flipped, and cubes spanning x -24 to 4 versus -4 to 24. Only the negative-x
        // members are wrapped in m_171480_ and m_171555_(false). A depth of 0 makes each one a
        // flat plane, and the pairs take texture rows 22 and 0.
        Body.m_171599_("Body_r1", CubeListBuilder.m_171558_().m_171514_(0, 22).m_171480_().m_171488_(-24.0F, -4.0F, -2.0F, 28.0F, 17.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false),
                PartPose.m_171423_(-2.9305F, 4.5F, 5.6776F, 0.055F, 0.8516F, 0.3146F));
        Body.m_171599_("Body_r2", CubeListBuilder.m_171558_().m_171514_(0, 22).m_171488_(-4.0F, -4.0F, -2.0F, 28.0F, 17.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(2.9305F, 4.5F, 5.6776F, 0.055F, -0.8516F, -0.3146F));
        Body.m_171599_("Body_r3", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171480_().m_171488_(-24.0F, -4.0F, -2.0F, 28.0F, 17.0F, 0.0F, new CubeDeformation(0.0F)).m_171555_(false),
                PartPose.m_171423_(-3.6805F, 3.0F, 5.3776F, 0.2207F, 0.7396F, 0.5569F));
        Body.m_171599_("Body_r4", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -4.0F, -2.0F, 28.0F, 17.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(3.6805F, 3.0F, 5.3776F, 0.2207F, -0.7396F, -0.5569F));
        // Both arms carry no cubes and sit mirrored at x ±5, y -10 under Waist.
        Waist.m_171599_("Right_Arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, -10.0F, 0.0F));
        Waist.m_171599_("Left_Arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, -10.0F, 0.0F));

        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Only ageInTicks is read. The value swings between -0.05 and 0.05 with a period of 2π /
        // 0.05, about 125.7 ticks; for example, ageInTicks 31.4 gives sin(1.57) ≈ 1, so 0.05.
        this.Waist.f_104204_ = (float)Math.sin(ageInTicks * 0.05) * 0.05F;
    }
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Waist is the only part field kept, so drawing it is the sole path to Body and its
        // planes; light, overlay and colour pass through unchanged.
        Waist.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
