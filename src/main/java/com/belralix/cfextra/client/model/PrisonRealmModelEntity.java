/*
 * Builds and draws a fixed, mostly thin block model for any entity. createBodyLayer puts nine
 * boxes on one prealm part: four corner cubes, a 14 by 18 panel, two 18 by 11 plates and two
 * smaller front pieces, all offset by 24 on y. It then adds four tilted boxes as children of
 * prealm. The constructor finds prealm by name in the baked root, drawing prealm draws the whole
 * mesh, and the pose-update method is empty, so nothing animates.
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
 * Bound to Entity itself rather than a type parameter, so the type it is used with is not
 * narrowed.
 */
public class PrisonRealmModelEntity extends EntityModel<Entity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "prison_realm_entity"), "main");
    private final ModelPart prealm;


    public PrisonRealmModelEntity(ModelPart root) {
        // The name must match the part created in createBodyLayer.
        this.prealm = root.m_171324_("prealm");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // The four 4-unit corner cubes sit at x 9 and -13 and at y -4 and -29, and their
        // deformation of 2 grows each side by 2, so for example the box from x 9 to 13 spans 7 to
        // 15. The two plates span y -11..0 and -29..-18, and the panel from -23 to -5 overlaps
        // both.
        PartDefinition prealm = partdefinition.m_171599_("prealm", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(9.0F, -4.0F, 2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(2.0F))
                .m_171514_(0, 0).m_171488_(-13.0F, -4.0F, 2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(2.0F))
                .m_171514_(0, 0).m_171488_(-13.0F, -29.0F, 2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(2.0F))
                .m_171514_(0, 0).m_171488_(9.0F, -29.0F, 2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(2.0F))
                .m_171514_(56, 0).m_171488_(-7.0F, -23.0F, 3.0F, 14.0F, 18.0F, 2.0F, new CubeDeformation(0.45F))
                .m_171514_(0, 10).m_171488_(-9.0F, -11.0F, 3.0F, 18.0F, 11.0F, 2.0F, new CubeDeformation(-0.1F))
                .m_171514_(0, 24).m_171488_(-9.0F, -29.0F, 3.0F, 18.0F, 11.0F, 2.0F, new CubeDeformation(-0.1F))
                .m_171514_(77, 25).m_171488_(-1.5F, -19.5F, 1.95F, 3.0F, 3.0F, 2.0F, new CubeDeformation(-0.5F))
                .m_171514_(52, 23).m_171488_(-4.0F, -21.0F, 2.2F, 8.0F, 6.0F, 2.0F, new CubeDeformation(-0.3F)), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // The four suture boxes shrink by 0.7 and tilt about z by 0.3927, r1 and r4 negatively and
        // r2 and r3 positively.
        prealm.m_171599_("psutures_r1", CubeListBuilder.m_171558_().m_171514_(18, 3).m_171488_(-3.15F, -2.15F, -1.3F, 4.0F, 2.0F, 2.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-2.0F, -15.0F, 3.0F, 0.0F, 0.0F, -0.3927F));

        prealm.m_171599_("psutures_r2", CubeListBuilder.m_171558_().m_171514_(18, 3).m_171488_(-3.15F, -2.15F, -1.3F, 4.0F, 2.0F, 2.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(-3.0F, -19.0F, 3.0F, 0.0F, 0.0F, 0.3927F));

        prealm.m_171599_("psutures_r3", CubeListBuilder.m_171558_().m_171514_(18, 3).m_171488_(-2.8F, -2.4F, -1.3F, 4.0F, 2.0F, 2.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(4.0F, -14.0F, 3.0F, 0.0F, 0.0F, 0.3927F));

        prealm.m_171599_("psutures_r4", CubeListBuilder.m_171558_().m_171514_(18, 3).m_171488_(-3.0F, -2.0F, -1.3F, 4.0F, 2.0F, 2.0F, new CubeDeformation(-0.7F)), PartPose.m_171423_(5.0F, -20.0F, 3.0F, 0.0F, 0.0F, -0.3927F));


        // UV offsets such as (77, 25) are read against this 128 by 128 texture size.
        return LayerDefinition.m_171565_(meshdefinition,128, 128);
    }




    /**
     * Left empty, so the arguments have no effect and the model keeps its built pose.
     */
    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // prealm is the only top-level part, so this one call draws every box, including the
        // suture children.
        prealm.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
