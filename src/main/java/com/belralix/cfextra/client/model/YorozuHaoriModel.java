package com.belralix.cfextra.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The haori as a chestplate model: a loose coat over body and arms, with long skirt pieces on the
 * legs that YorozuHaoriLayer draws on their own.
 */
public class YorozuHaoriModel extends HumanoidModel<LivingEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "yorozu_haori"), "main");

    public YorozuHaoriModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The humanoid mesh, grown by 0.6 on every side, sits just outside the wearer's skin.
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(new CubeDeformation(0.6F), 0.0F);
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // A chestplate covers no head, so head and hat are redefined with no cubes.
        partdefinition.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // The skirt halves hang from the hips (leg pivots at y 12) and reach a little below the
        // knee: 9 of the leg's 12 units.
        partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 9.0F, 4.0F, new CubeDeformation(0.8F)), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 9.0F, 4.0F, new CubeDeformation(0.8F)).m_171555_(false), PartPose.m_171419_(1.9F, 12.0F, 0.0F));

        return LayerDefinition.m_171565_(meshdefinition, 64, 32);
    }

    /**
     * Takes the wearer's pose from source (HumanoidModel's own copy), so the haori follows
     * the wearer's pose.
     */
    @SuppressWarnings("unchecked")
    public void copyPropertiesFrom(HumanoidModel<?> source) {
        ((HumanoidModel<LivingEntity>) source).m_102872_(this);
    }
}
