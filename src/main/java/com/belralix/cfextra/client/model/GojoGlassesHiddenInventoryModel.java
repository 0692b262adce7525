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
 * Helmet model of small round sunglasses: two lenses and a bridge in front of the eyes. Every
 * other humanoid part holds no cubes.
 */
public class GojoGlassesHiddenInventoryModel extends HumanoidModel<LivingEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "gojo_glasses_hidden_inventory"), "main");

    public GojoGlassesHiddenInventoryModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // The lenses sit at eye height (y -5 to -3 of the head's -8 to 0) and half a unit in front
        // of the face, which is at z -4.
        return glasses(CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-3.5F, -5.0F, -4.5F, 3.0F, 2.0F, 1.0F, CubeDeformation.f_171458_)
                .m_171514_(0, 0).m_171488_(0.5F, -5.0F, -4.5F, 3.0F, 2.0F, 1.0F, CubeDeformation.f_171458_)
                .m_171514_(8, 0).m_171488_(-0.5F, -4.5F, -4.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)));
    }

    /**
     * Puts head on the wearer's head pivot with the given cubes and empties the other six parts.
     * The names must stay because the superclass constructor looks them up.
     */
    static LayerDefinition glasses(CubeListBuilder head) {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        partdefinition.m_171599_("head", head, PartPose.f_171404_);
        for (String name : new String[] {"hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"}) {
            partdefinition.m_171599_(name, CubeListBuilder.m_171558_(), PartPose.f_171404_);
        }
        return LayerDefinition.m_171565_(meshdefinition, 32, 16);
    }

    /**
     * Takes the wearer's pose from source (HumanoidModel's own copy), so the glasses follow
     * the wearer's head.
     */
    @SuppressWarnings("unchecked")
    public void copyPropertiesFrom(HumanoidModel<?> source) {
        ((HumanoidModel<LivingEntity>) source).m_102872_(this);
    }
}
