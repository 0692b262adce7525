/*
 * Defines a humanoid-based model whose visible geometry is a head with face pieces, a small mouth
 * cube and a nested hat layer carrying many hair strands, all on a 128 by 128 texture.
 * createBodyLayer starts from the mesh returned by HumanoidModel.m_170681_ and then gives the
 * remaining top-level humanoid names empty cube lists. At draw time, copyPropertiesFrom takes part
 * and field state from another HumanoidModel, and the overridden m_7695_ then draws only from
 * f_102808_. Calling copyPropertiesFrom before each draw is what keeps this model in step with the
 * source model's current state.
 */
package com.belralix.cfextra.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class RikaCurseHeadModel extends HumanoidModel<LivingEntity> {
    /**
     * The root is handed straight to HumanoidModel, so every part this model uses comes from that
     * root.
     */
    public RikaCurseHeadModel(ModelPart root) {
        super(root);
    }

    /**
     * head 아래에 모양을 붙이고, 나머지 humanoid 파츠(hat, body, 팔, 다리)는 빈 CubeList로 다시 정의합니다.
     */
    public static LayerDefinition createBodyLayer() {
        // The base mesh comes from HumanoidModel.m_170681_ with the f_171458_ deformation and a
        // 0.0F value; each part added below on partdefinition reuses a humanoid part name.
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // The 8 by 8 by 8 cube grows by 0.15, while the three face cubes sit at z -4.361, -4.35
        // and -4.41, just beyond the -4 face of the big cube, and shrink by 0.2 or 0.25; their
        // staggered depths keep them from lying in one plane.
        PartDefinition head = partdefinition.m_171599_(
                "head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.15F))
                        .m_171514_(67, 12)
                        .m_171488_(-2.0F, -1.25F, -4.361F, 4.0F, 2.0F, 1.0F, new CubeDeformation(-0.2F))
                        .m_171514_(78, 11)
                        .m_171488_(-1.5F, -0.25F, -4.35F, 3.0F, 2.0F, 2.0F, new CubeDeformation(-0.2F))
                        .m_171514_(88, 12)
                        .m_171488_(-2.0F, -1.8F, -4.41F, 4.0F, 2.0F, 1.0F, new CubeDeformation(-0.25F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );

        // rikamouth hangs off head rather than the root, so it follows the head's pose; its offset
        // (0.3, 1.85, -2.6) is measured from the head's pivot at the origin, and only its first
        // rotation angle is nonzero.
        head.m_171599_(
                "rikamouth",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, CubeDeformation.f_171458_),
                PartPose.m_171423_(0.3F, 1.85F, -2.6F, -0.3054F, 0.0F, 0.0F)
        );

        // This hat is a child of head and grows by 0.25 against the head cube's 0.15, so it
        // encloses that cube; every hair strand below hangs from this nested hat, not from the
        // empty top-level hat.
        PartDefinition headLayer = head.m_171599_(
                "hat",
                CubeListBuilder.m_171558_()
                        .m_171514_(33, 0)
                        .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.25F)),
                PartPose.f_171404_
        );

        // Every strand pivots at y -7, z -3 with x between -3 and 3, and wherever the second angle
        // is nonzero it has the sign of the x offset (x 2 with 0.1309, x -2 with -0.1309); mirror
        // both together when editing. Every 9-deep cube uses texture origin 76,17 and every
        // 10-deep cube uses 75,16, so keep them paired when changing a length.
        headLayer.m_171599_("hair1", CubeListBuilder.m_171558_().m_171514_(76, 17).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(-1.0F, -7.0F, -3.0F, 0.1745F, 0.0F, 0.0F));
        headLayer.m_171599_("hair27_r1", CubeListBuilder.m_171558_().m_171514_(76, 17).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(-0.2F)).m_171514_(76, 17).m_171488_(0.9F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(-1.0F, -7.0F, -3.0F, 0.1745F, 0.0F, 0.0F));
        headLayer.m_171599_("hair26_r1", CubeListBuilder.m_171558_().m_171514_(76, 17).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(-2.0F, -7.0F, -3.0F, 0.1745F, -0.1309F, 0.0F));
        headLayer.m_171599_("hair25_r1", CubeListBuilder.m_171558_().m_171514_(76, 17).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(2.0F, -7.0F, -3.0F, 0.1745F, 0.1309F, 0.0F));
        headLayer.m_171599_("hair23_r1", CubeListBuilder.m_171558_().m_171514_(76, 17).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(-0.2F)).m_171514_(76, 17).m_171488_(-3.1F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(1.0F, -7.0F, -3.0F, 0.0873F, 0.0F, 0.0F));
        headLayer.m_171599_("hair21_r1", CubeListBuilder.m_171558_().m_171514_(76, 17).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(-2.0F, -7.0F, -3.0F, 0.0873F, -0.1309F, 0.0F));
        // From here on, strands start at 10 deep, and the first angle sets their layer: 0.1309 for
        // this group, -0.1745 from hair14_r1 and -0.0436 from hair9_r1, compared with 0.1745 and
        // 0.0873 above.
        headLayer.m_171599_("hair20_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(-3.0F, -7.0F, -3.0F, 0.1309F, -0.1309F, 0.0F));
        headLayer.m_171599_("hair19_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(-1.0F, -7.0F, -3.0F, 0.1309F, -0.1309F, 0.0F));
        headLayer.m_171599_("hair18_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.2F)).m_171514_(76, 17).m_171488_(1.9F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(0.0F, -7.0F, -3.0F, 0.1309F, 0.0F, 0.0F));
        headLayer.m_171599_("hair17_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(1.0F, -7.0F, -3.0F, 0.1309F, 0.1309F, 0.0F));
        headLayer.m_171599_("hair15_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(3.0F, -7.0F, -3.0F, 0.1309F, 0.1309F, 0.0F));
        headLayer.m_171599_("hair14_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(3.0F, -7.0F, -3.0F, -0.1745F, 0.1309F, 0.0F));
        headLayer.m_171599_("hair13_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(1.0F, -7.0F, -3.0F, -0.1745F, 0.1309F, 0.0F));
        headLayer.m_171599_("hair12_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(0.0F, -7.0F, -3.0F, -0.1745F, 0.0F, 0.0F));
        headLayer.m_171599_("hair11_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(-1.0F, -7.0F, -3.0F, -0.1745F, -0.1309F, 0.0F));
        headLayer.m_171599_("hair10_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(-3.0F, -7.0F, -3.0F, -0.1745F, -0.1309F, 0.0F));
        // The -0.0436 strands shrink by 0.15 instead of 0.2, and hair7_r1, hair6_r1 and hair5_r1
        // add 2 by 2 by 2 cubes at texture 67,30 with no deformation.
        headLayer.m_171599_("hair9_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.15F)), PartPose.m_171423_(-3.0F, -7.0F, -3.0F, -0.0436F, -0.1309F, 0.0F));
        headLayer.m_171599_("hair8_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.15F)), PartPose.m_171423_(3.0F, -7.0F, -3.0F, -0.0436F, 0.1309F, 0.0F));
        headLayer.m_171599_("hair7_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.15F)).m_171514_(67, 30).m_171488_(-4.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(67, 30).m_171488_(2.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -7.0F, -3.0F, -0.0436F, 0.0F, 0.0F));
        headLayer.m_171599_("hair6_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.15F)).m_171514_(67, 30).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.0F, -7.0F, -3.0F, -0.0436F, 0.1309F, 0.0F));
        headLayer.m_171599_("hair5_r1", CubeListBuilder.m_171558_().m_171514_(75, 16).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 10.0F, new CubeDeformation(-0.15F)).m_171514_(67, 30).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, -7.0F, -3.0F, -0.0436F, -0.1309F, 0.0F));

        // All six share PartPose.f_171404_, the same pose as the nested hat, and hold no cubes, so
        // whatever state copyPropertiesFrom writes into them shows nothing.
        partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // Every texture origin above, from 0,0 up to 88,12 and 67,30, has to stay within this 128
        // by 128 size.
        return LayerDefinition.m_171565_(meshdefinition, 128, 128);
    }

    /**
     * Passes each of source's seven part fields to the matching field here through m_104315_, then
     * copies three plain fields by value. Source must be non-null, since the first field access
     * would otherwise throw a NullPointerException. If it is not called before m_7695_, the head
     * is drawn with whatever state the last call left.
     */
    public void copyPropertiesFrom(HumanoidModel<?> source) {
        this.f_102808_.m_104315_(source.f_102808_);
        this.f_102809_.m_104315_(source.f_102809_);
        this.f_102810_.m_104315_(source.f_102810_);
        this.f_102811_.m_104315_(source.f_102811_);
        this.f_102812_.m_104315_(source.f_102812_);
        this.f_102813_.m_104315_(source.f_102813_);
        this.f_102814_.m_104315_(source.f_102814_);
        this.f_102610_ = source.f_102610_;
        this.f_102817_ = source.f_102817_;
        this.f_102609_ = source.f_102609_;
    }

    /**
     * Light, overlay and colour arguments pass through unchanged; the other parts filled by
     * copyPropertiesFrom are never drawn here and only matter to code that reads them.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        // head 파트(자식 파트 포함)만 그립니다.
        this.f_102808_.m_104306_(poseStack, vertexConsumer, light, overlay, red, green, blue, alpha);
    }
}
