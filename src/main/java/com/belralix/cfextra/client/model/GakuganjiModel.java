/*
 * Describes a humanoid mesh with extra pieces hung under the standard parts, and sets how its
 * inherited parts are posed each frame. createBodyLayer builds the tree under the standard names
 * HumanoidModel's constructor looks up, plus the added children. The constructor passes the baked
 * root to HumanoidModel and then fetches those children by the same names, so both places must
 * agree. m_6973_ first sets walking values on f_102811_ to f_102814_. It replaces them with a
 * fixed stance when limbSwingAmount is under 0.01, and finally sets f_102808_ from head yaw and
 * pitch in radians.
 */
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
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class GakuganjiModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "gakuganjimodel"), "main");
    private final ModelPart HeadLayer;
    private final ModelPart acces;
    private final ModelPart TorsoDecal1;
    private final ModelPart TorsoDecal2;
    private final ModelPart RightArmLayer;
    private final ModelPart LeftArmLayer;
    private final ModelPart RightLeg;
    private final ModelPart LeftLeg;

    /**
     * root must be the baked form of createBodyLayer's mesh. Most lookups walk two levels, a
     * standard part and then the child added under it: HeadLayer and acces come from head, the
     * decals from body, and the arm layers from the arms.
     */
    public GakuganjiModel(ModelPart root) {
        super(root);
        this.HeadLayer = root.m_171324_("head").m_171324_("HeadLayer");
        this.acces = root.m_171324_("head").m_171324_("acces");
        this.TorsoDecal1 = root.m_171324_("body").m_171324_("TorsoDecal1");
        this.TorsoDecal2 = root.m_171324_("body").m_171324_("TorsoDecal2");
        this.RightArmLayer = root.m_171324_("right_arm").m_171324_("RightArmLayer");
        this.LeftArmLayer = root.m_171324_("left_arm").m_171324_("LeftArmLayer");
        this.RightLeg = root.m_171324_("right_leg");
        this.LeftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Base boxes use CubeDeformation.f_171458_, while the overlays below use positive values
        // so they sit just outside them. For example, 0.15 on an 8-unit cube makes it 8.3 units
        // across.
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, CubeDeformation.f_171458_), PartPose.m_171423_(0, 0, 0, 0.0873F, 0, 0));
        PartDefinition HeadLayerLayer = head.m_171599_("HeadLayer", CubeListBuilder.m_171558_().m_171514_(33, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.15F))
        .m_171514_(58, 25).m_171488_(-1.0F, -1.0F, -4.3F, 2.0F, 5.0F, 1.0F, new CubeDeformation(-0.15F)), PartPose.f_171404_);

        HeadLayerLayer.m_171599_("beard_r1", CubeListBuilder.m_171558_().m_171514_(59, 25).m_171488_(0.5F, -2.0F, -1.3F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.15F)), PartPose.m_171423_(-1.0F, 5.0F, -3.0F, 0.0436F, 0.0F, 0.0F));

        HeadLayerLayer.m_171599_("brow_r1", CubeListBuilder.m_171558_().m_171514_(57, 19).m_171488_(0.7F, -4.0F, -1.3F, 1.0F, 4.0F, 1.0F, CubeDeformation.f_171458_), PartPose.m_171423_(-5.0F, 0.0F, -3.0F, 0.0F, 0.0F, 0.0436F));

        HeadLayerLayer.m_171599_("brow_r2", CubeListBuilder.m_171558_().m_171514_(57, 19).m_171488_(0.3F, -4.0F, -1.3F, 1.0F, 4.0F, 1.0F, CubeDeformation.f_171458_), PartPose.m_171423_(3.0F, 0.0F, -3.0F, 0.0F, 0.0F, -0.0436F));

        // acces has no cubes of its own and only groups the two pieces below under head.
        PartDefinition acces = head.m_171599_("acces", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        acces.m_171599_("podrtom_r1", CubeListBuilder.m_171558_().m_171514_(75, 27).m_171488_(0.0F, -2.0F, -2.35F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.6F))
        .m_171514_(75, 27).m_171488_(1.0F, -2.0F, -2.35F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(-1.0F, 0.0F, -2.0F, 0.1745F, 0.0F, 0.0F));

        acces.m_171599_("facering_r1", CubeListBuilder.m_171558_().m_171514_(65, 22).m_171488_(-3.5F, -2.0F, -0.7F, 3.0F, 2.0F, 1.0F, new CubeDeformation(-0.6F))
        .m_171514_(66, 28).m_171488_(-3.0F, -2.0F, -0.7F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.6F)), PartPose.m_171423_(2.0F, -1.0F, -4.0F, -0.2618F, 0.0F, 0.0F));

        // hat and TorsoDecal1 are created with no cubes, so they draw nothing, but they still
        // exist under the names their lookups expect.
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.f_171404_);

        body.m_171599_("TorsoDecal1", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // TorsoDecal2 covers the lowest 3 of the body's 12 units (9 to 12), grown by 0.15. Its
        // children sk3_r1 and sk2_r1 mirror each other, with offsets -3 and 3 and last pose
        // arguments of opposite sign.
        PartDefinition TorsoDecal2Layer = body.m_171599_("TorsoDecal2", CubeListBuilder.m_171558_().m_171514_(0, 104).m_171488_(-4.0F, 9.0F, -2.0F, 8.0F, 3.0F, 4.0F, new CubeDeformation(0.15F)), PartPose.f_171404_);

        TorsoDecal2Layer.m_171599_("sk3_r1", CubeListBuilder.m_171558_().m_171514_(41, 105).m_171488_(-1.6F, -1.25F, -1.0F, 3.0F, 1.0F, 4.0F, new CubeDeformation(0.15F)), PartPose.m_171423_(-3.0F, 11.0F, -1.0F, 0.0436F, 0.0F, 0.3491F));

        TorsoDecal2Layer.m_171599_("sk2_r1", CubeListBuilder.m_171558_().m_171514_(26, 105).m_171488_(-1.4F, -1.25F, -1.0F, 3.0F, 1.0F, 4.0F, new CubeDeformation(0.15F)), PartPose.m_171423_(3.0F, 11.0F, -1.0F, 0.0436F, 0.0F, -0.3491F));

        PartDefinition rightarm = root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));

        // Two 4-unit boxes down the arm, starting at -1.95 and 4. The upper one is grown by 0.1
        // and the lower by 0.05; the left arm repeats this on the mirrored side.
        rightarm.m_171599_("RightArmLayer", CubeListBuilder.m_171558_().m_171514_(51, 55).m_171488_(-3.0F, -1.95F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.1F))
        .m_171514_(69, 55).m_171488_(-3.0F, 4.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.05F)), PartPose.f_171404_);

        PartDefinition leftarm = root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(5.0F, 2.0F, 0.0F));

        leftarm.m_171599_("LeftArmLayer", CubeListBuilder.m_171558_().m_171514_(50, 45).m_171488_(-1.0F, -1.95F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.1F))
        .m_171514_(69, 45).m_171488_(-1.0F, 4.0F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.05F)), PartPose.f_171404_);

        PartDefinition rightleg = root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(-2.0F, 12.0F, 0.0F));

        // Each skirt piece is placed 9 units down its leg and reaches 10 units up from there. The
        // two legs use opposite signs (±0.0436) in the fifth pose argument.
        rightleg.m_171599_("skirt_r1", CubeListBuilder.m_171558_().m_171514_(17, 114).m_171488_(-3.0F, -10.0F, -1.1F, 4.0F, 10.0F, 4.0F, new CubeDeformation(0.25F)), PartPose.m_171423_(1.0F, 9.0F, -1.0F, 0.0F, 0.0436F, 0.0F));

        PartDefinition leftleg = root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 48).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, CubeDeformation.f_171458_), PartPose.m_171419_(2.0F, 12.0F, 0.0F));

        leftleg.m_171599_("skirt_r2", CubeListBuilder.m_171558_().m_171514_(0, 114).m_171488_(-3.0F, -10.0F, -1.0F, 4.0F, 10.0F, 4.0F, new CubeDeformation(0.25F)), PartPose.m_171423_(1.0F, 9.0F, -1.0F, 0.0F, -0.0436F, 0.0F));
        return LayerDefinition.m_171565_(mesh,  128, 128);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // swing scales limbSwingAmount by 0.8 before it multiplies every walking term. For
        // example, limbSwingAmount 0.5 gives 0.4, an arm factor of 0.36 (0.9 × 0.4) and a leg
        // factor of 0.48 (1.2 × 0.4).
        final float swing = limbSwingAmount * 0.8F;
        // The f_104203_ values of f_102811_ and f_102812_ come from m_14089_ arguments that differ
        // by π, and both are shifted by -0.2. Their f_104205_ is reset to ±0.2 and f_104204_ to 0
        // each frame.
        this.f_102811_.f_104203_ = (Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * 0.9F * swing) - 0.2F;
        this.f_102811_.f_104205_ = 0.2F;
        this.f_102811_.f_104204_ = 0.0F;
        this.f_102812_.f_104203_ = (Mth.m_14089_(limbSwing * 0.6662F) * 0.9F * swing) - 0.2F;
        this.f_102812_.f_104205_ = -0.2F;
        this.f_102812_.f_104204_ = 0.0F;
        // The legs use the same pair of arguments in swapped order: f_102813_ takes the unshifted
        // one that f_102812_ uses, and f_102814_ takes the π-shifted one.
        this.f_102813_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.2F * swing;
        this.f_102814_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * 1.2F * swing;
        
        // Idle pose when barely moving
        if (limbSwingAmount < 0.01F) {
            // Overwrites the walking values set above, so below the threshold the arms hold a
            // fixed stance whatever limbSwing is. Angles are written in degrees and converted;
            // 34.4105 degrees becomes about 0.6006 radians. The second arm repeats the first with
            // the last two signs flipped.
            f_102811_.f_104203_ = (float) Math.toRadians(34.4105);
            f_102811_.f_104204_ = (float) Math.toRadians(10.8501);
            f_102811_.f_104205_ = (float) Math.toRadians(-37.4774);

            f_102812_.f_104203_ = (float) Math.toRadians(34.9030);
            f_102812_.f_104204_ = (float) Math.toRadians(-11.2597);
            f_102812_.f_104205_ = (float) Math.toRadians(41.1540);

            // Only f_104203_ of the two legs is zeroed here.
            f_102813_.f_104203_ = 0.0F;
            f_102814_.f_104203_ = 0.0F;
        }

        // Yaw and pitch arrive in degrees and are multiplied by π/180, so a netHeadYaw of 90 gives
        // about 1.5708. This runs whatever the value of limbSwingAmount.
        this.f_102808_.f_104204_ = netHeadYaw * ((float)Math.PI / 180F);
        this.f_102808_.f_104203_ = headPitch * ((float)Math.PI / 180F);
        // Must stay after the two lines above, because f_102808_ is passed here only once they
        // have set it for this frame.
        this.f_102809_.m_104315_(this.f_102808_);
    }
}
