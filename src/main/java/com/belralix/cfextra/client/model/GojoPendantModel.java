/*
 * Builds and draws a static neck pendant mesh for any entity type. createBodyLayer describes a
 * part tree with an empty Body root, a Pendant part under it holding one small box, and eleven
 * angled child boxes under Pendant, and returns it as a 128 by 128 layer. The constructor takes
 * the baked root of that layer and finds Body, then Pendant inside Body, by the same names.
 * Drawing goes through Body alone, which carries its children, and the pose-update method does
 * nothing, so the mesh never moves relative to the entity.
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

public class GojoPendantModel<T extends Entity> extends EntityModel<T> {
	/**
	 * Key for the layer built by createBodyLayer; its path differs from the keys of the other
	 * models shown here.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "gojopendantmodel"), "main");
	private final ModelPart Body;
	/**
	 * Child of Body, so drawing Body already covers it; it is never drawn on its own here.
	 */
	private final ModelPart Pendant;

	/**
	 * The root passed in must come from createBodyLayer's mesh, since the lookups use the same
	 * strings, so a part renamed in one place must be renamed in the other.
	 */
	public GojoPendantModel(ModelPart root) {
		this.Body = root.m_171324_("Body");
		this.Pendant = Body.m_171324_("Pendant");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// Body has no boxes and a zero offset; it only serves as the root the pendant hangs from,
		// so moving it shifts every part below.
		PartDefinition Body = partdefinition.m_171599_("Body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// The pendant's own box is 3 by 3 by 2 from (-1.5, 2, -3.2), and the negative 0.35
		// deformation shrinks it inward on every side, as it does for pp3 to pp8.
		PartDefinition Pendant = Body.m_171599_("Pendant", CubeListBuilder.m_171558_().m_171514_(58, 19).m_171488_(-1.5F, 2.0F, -3.2F, 3.0F, 3.0F, 2.0F, new CubeDeformation(-0.35F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

		// pp8 and pp7 form a mirrored pair: the same pivot (0, 6, -3) and texture spot, box x
		// starts of -0.8 and -0.2 so the 1-wide boxes span -0.8..0.2 and -0.2..0.8, and opposite y
		// angles.
		Pendant.m_171599_("pp8_r1", CubeListBuilder.m_171558_().m_171514_(59, 38).m_171488_(-0.8F, -2.0F, -0.3F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.35F)), PartPose.m_171423_(0.0F, 6.0F, -3.0F, -0.0436F, 0.1745F, 0.0F));

		Pendant.m_171599_("pp7_r1", CubeListBuilder.m_171558_().m_171514_(59, 38).m_171488_(-0.2F, -2.0F, -0.3F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.35F)), PartPose.m_171423_(0.0F, 6.0F, -3.0F, -0.0436F, -0.1745F, 0.0F));

		// pp6 and pp5 mirror each other the same way, with pivots at x 1 and -1 and opposite y and
		// z angles.
		Pendant.m_171599_("pp6_r1", CubeListBuilder.m_171558_().m_171514_(59, 32).m_171488_(-0.8F, -2.0F, -0.19F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.35F)), PartPose.m_171423_(1.0F, 6.0F, -3.0F, 0.0F, 0.3054F, -0.0873F));

		Pendant.m_171599_("pp5_r1", CubeListBuilder.m_171558_().m_171514_(59, 32).m_171488_(-0.2F, -2.0F, -0.19F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.35F)), PartPose.m_171423_(-1.0F, 6.0F, -3.0F, 0.0F, -0.3054F, 0.0873F));

		Pendant.m_171599_("pp4_r1", CubeListBuilder.m_171558_().m_171514_(59, 32).m_171488_(0.0F, -2.0F, -0.19F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.35F)), PartPose.m_171423_(-1.0F, 6.0F, -3.0F, 0.0F, 0.0436F, 0.0436F));

		Pendant.m_171599_("pp3_r1", CubeListBuilder.m_171558_().m_171514_(59, 32).m_171488_(0.0F, -2.0F, -0.19F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.35F)), PartPose.m_171423_(0.0F, 6.0F, -3.0F, 0.0F, 0.0436F, -0.0436F));

		// pp2 and pp1 shrink by only 0.15, so they come out slightly larger than the 0.35-shrunk
		// pieces, and they carry opposite angles on all three axes.
		Pendant.m_171599_("pp2_r1", CubeListBuilder.m_171558_().m_171514_(58, 27).m_171488_(0.45F, -2.2F, -0.8F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.15F)), PartPose.m_171423_(-2.0F, 6.0F, -2.0F, -0.0436F, 0.1309F, 0.1309F));

		Pendant.m_171599_("pp1_r1", CubeListBuilder.m_171558_().m_171514_(58, 27).m_171488_(0.5F, -2.0F, -1.0F, 1.0F, 2.0F, 2.0F, new CubeDeformation(-0.15F)), PartPose.m_171423_(0.0F, 6.0F, -2.0F, 0.0436F, -0.1309F, -0.1309F));

		// The strap pieces from here on use zero deformation, so they keep their full listed size.
		Pendant.m_171599_("necklace_r1", CubeListBuilder.m_171558_().m_171514_(73, 35).m_171488_(-5.0F, -1.5F, -0.8F, 6.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.0F, 1.0F, 1.0F, 0.2182F, 0.0F, 0.0F));

		// The two side straps tilt by opposite y and z angles but have different pivots, box
		// origins and texture rows, so editing one does not mirror the other.
		Pendant.m_171599_("necklaceright_r1", CubeListBuilder.m_171558_().m_171514_(72, 17).m_171488_(-5.25F, -3.5F, -0.6F, 5.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, 5.0F, -2.0F, 0.0F, 0.0873F, 0.6545F));

		Pendant.m_171599_("necklaceleft_r1", CubeListBuilder.m_171558_().m_171514_(72, 26).m_171488_(-4.0F, -3.0F, -1.2F, 5.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.0F, 2.0F, -1.0F, 0.0F, -0.0873F, -0.6545F));

		// Every UV offset above is read against this 128 by 128 texture size.
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}

	/**
	 * Left empty: none of the arguments changes any part, so the poses from createBodyLayer always
	 * hold.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Drawing Body draws Pendant and all its children with it; light, overlay and colour
		// values pass down unchanged.
		Body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
