package com.belralix.cfextra.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * Armour model with one layer per piece. Each factory builds the whole humanoid mesh and empties
 * the parts its piece does not cover. The locations live in ClientModEvents (TAKABA_*_LAYER).
 */
public class TakabaModel extends HumanoidModel<LivingEntity> {
    public TakabaModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createChestplateLayer() {
        return piece(1.0F, "head", "hat", "right_leg", "left_leg");
    }

    public static LayerDefinition createLeggingsLayer() {
        // Leggings keep body as the waistband, grown less than the chestplate so the two never
        // draw on the same surface.
        return piece(0.5F, "head", "hat", "right_arm", "left_arm");
    }

    public static LayerDefinition createBootsLayer() {
        return piece(1.0F, "head", "hat", "body", "right_arm", "left_arm");
    }

    /**
     * The humanoid mesh grown by grow, with each named part redefined with no cubes. The emptied
     * parts keep a zero pose; copyPropertiesFrom gives every part the wearer's pose anyway.
     */
    private static LayerDefinition piece(float grow, String... empty) {
        MeshDefinition meshdefinition = HumanoidModel.m_170681_(new CubeDeformation(grow), 0.0F);
        PartDefinition partdefinition = meshdefinition.m_171576_();
        for (String name : empty) {
            partdefinition.m_171599_(name, CubeListBuilder.m_171558_(), PartPose.f_171404_);
        }
        return LayerDefinition.m_171565_(meshdefinition, 64, 32);
    }

    /**
     * Takes the wearer's pose from source (HumanoidModel's own copy), so the piece follows
     * the wearer's pose.
     */
    @SuppressWarnings("unchecked")
    public void copyPropertiesFrom(HumanoidModel<?> source) {
        ((HumanoidModel<LivingEntity>) source).m_102872_(this);
    }
}
