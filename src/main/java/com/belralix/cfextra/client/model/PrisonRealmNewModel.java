/*
 * Builds and animates a client-side model for PrisonRealmNewEntity, made of one root part named
 * bone with twelve eye parts hung under it on a 128 by 128 texture. createBodyLayer defines that
 * part tree, and the constructor looks the same parts up again by the same names from the baked
 * root. On each animation call the model reads the entity's animation progress and evaluates three
 * keyframe curves through interpolate and lerp. The results set bone's spin, height and uniform
 * scale, and the eyes follow because they sit beneath bone. Rendering then draws bone with
 * whatever pose the last animation call left on it.
 */
package com.belralix.cfextra.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.entity.PrisonRealmNewEntity;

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
 * Accepts any Entity type, but the animation method only acts on PrisonRealmNewEntity; for any
 * other entity the parts keep whatever pose they last held, since nothing resets them.
 */
public class PrisonRealmNewModel<T extends Entity> extends EntityModel<T> {
	/**
	 * Key that pairs the definition from createBodyLayer with the baked root later passed to the
	 * constructor, so both sides have to use this same constant.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("cfextra", "prisonrealmnewmodel"), "main");
	/**
	 * The only part the animation method writes to; every eye is its child, so bone's rotation,
	 * offset and scale carry over to all twelve of them.
	 */
	private final ModelPart bone;
	/**
	 * The eye fields are filled in the constructor but never posed or drawn directly in this
	 * class; they move only as children of bone.
	 */
	private final ModelPart eye1;
	private final ModelPart eye2;
	private final ModelPart eye3;
	private final ModelPart eye4;
	private final ModelPart eye5;
	private final ModelPart eye6;
	private final ModelPart eye7;
	private final ModelPart eye8;
	private final ModelPart eye9;
	private final ModelPart eye10;
	private final ModelPart eye11;
	private final ModelPart eye12;

	/**
	 * Expects the root baked from createBodyLayer: each name used here must match a name given
	 * there. Each eye is looked up under bone rather than under root, because createBodyLayer
	 * attaches it to bone.
	 */
	public PrisonRealmNewModel(ModelPart root) {
		this.bone = root.m_171324_("bone");
		this.eye1 = this.bone.m_171324_("eye1");
		this.eye2 = this.bone.m_171324_("eye2");
		this.eye3 = this.bone.m_171324_("eye3");
		this.eye4 = this.bone.m_171324_("eye4");
		this.eye5 = this.bone.m_171324_("eye5");
		this.eye6 = this.bone.m_171324_("eye6");
		this.eye7 = this.bone.m_171324_("eye7");
		this.eye8 = this.bone.m_171324_("eye8");
		this.eye9 = this.bone.m_171324_("eye9");
		this.eye10 = this.bone.m_171324_("eye10");
		this.eye11 = this.bone.m_171324_("eye11");
		this.eye12 = this.bone.m_171324_("eye12");
	}

	/**
	 * One point of a curve. time is on the same scale as the entity's animation progress; value
	 * is in degrees for rotation, in model units with up positive for position, and a factor for
	 * scale.
	 */
	private static class Keyframe {
	    /**
	     * interpolate compares progress against neighbouring times in array order and divides by
	     * their difference, so two neighbours that form a bracket need distinct times.
	     */
	    float time;
	    /**
	     * Returned as is at the ends of a curve; between two times it is blended linearly by lerp.
	     */
	    float value;
	    
	    Keyframe(float time, float value) {
	        this.time = time;
	        this.value = value;
	    }
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		// Root of the mesh; only bone is attached here directly, and every other part goes under
		// bone.
		PartDefinition partdefinition = meshdefinition.m_171576_();

		// The pivot height 24 here is the same 24.0F the animation subtracts posY from, so at
		// progress 0 (posY 0) bone stays at its built height. The negative deformation of -2 pulls
		// the body cube's faces inward.
		PartDefinition bone = partdefinition.m_171599_("bone",
				CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-6.0F, -12.0F, -6.0F, 12.0F, 12.0F, 12.0F,
						new CubeDeformation(-2.0F)),
				
				PartPose.m_171419_(0.0F, 24.0F, 0.0F));

		// Pattern repeated for all twelve eyes: four cubes from texture offsets 51,14, 52,18 and
		// 52,10 with small negative deformations, then four small child cubes from 51,10. Only the
		// final pose differs between eyes, so a change to the eye shape has to be made in all
		// twelve blocks alike.
		PartDefinition eye1 = bone.m_171599_("eye1",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(-6.0F, -3.0F, 0.0F, 0.0F, 0.0F, 0.6109F));

		// The four children form two mirrored pairs about x = 0.5, the centre of the first cube,
		// which starts at -1 and is 3 wide. cube_r1 at 1.6188 and cube_r3 at -0.6188 both lie
		// 1.1188 from 0.5, with opposite angle terms -0.1745 and 0.1745.
		eye1.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		// cube_r2 at -0.3584 and cube_r4 at 1.3584 form the second mirrored pair, each 0.8584 from
		// 0.5. They sit at the higher -5.8812 offset, again with angle terms of opposite sign.
		eye1.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(-1.0F,
				-1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, -0.1745F));

		eye1.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye1.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(-1.0F,
				-1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		// Same cubes and children as eye1; only the pose differs, here the offset -2, 0, 0 and the
		// angle term 0.6981 in place of 0.6109. The child names keep counting on, four per eye, up
		// to cube_r48.
		PartDefinition eye2 = bone.m_171599_("eye2",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(-2.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.6981F));

		eye2.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye2.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(-1.0F,
				-1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, -0.1745F));

		eye2.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye2.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(-1.0F,
				-1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		// eye3 and eye4 add a 3.1416 term to their pose, half a turn, besides their own offsets
		// and third angle terms 0.7418 and 0.6545.
		PartDefinition eye3 = bone.m_171599_("eye3",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(-6.0F, -3.0F, 0.0F, 0.0F, 3.1416F, 0.7418F));

		eye3.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye3.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F,
						-5.8812F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye3.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye3.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		PartDefinition eye4 = bone.m_171599_("eye4",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(-1.0F, 1.0F, 0.0F, 0.0F, 3.1416F, 0.6545F));

		eye4.m_171599_("cube_r13", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye4.m_171599_("cube_r14", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F,
						-5.8812F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye4.m_171599_("cube_r15", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye4.m_171599_("cube_r16", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		// Eyes 5 to 8 share the angle triple -1.5708, -0.8727, 1.5708 and differ only in offset.
		// Their second and third offset values form a 2 by 2 grid of 0 or -3 against -6 or -2.
		PartDefinition eye5 = bone.m_171599_("eye5",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(0.0F, 0.0F, -6.0F, -1.5708F, -0.8727F, 1.5708F));

		eye5.m_171599_("cube_r17", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye5.m_171599_("cube_r18", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F,
						-5.8812F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye5.m_171599_("cube_r19", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye5.m_171599_("cube_r20", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		PartDefinition eye6 = bone.m_171599_("eye6",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(0.0F, -3.0F, -6.0F, -1.5708F, -0.8727F, 1.5708F));

		eye6.m_171599_("cube_r21", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye6.m_171599_("cube_r22", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F,
						-5.8812F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye6.m_171599_("cube_r23", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye6.m_171599_("cube_r24", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		PartDefinition eye7 = bone.m_171599_("eye7",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(0.0F, -3.0F, -2.0F, -1.5708F, -0.8727F, 1.5708F));

		eye7.m_171599_("cube_r25", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye7.m_171599_("cube_r26", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F,
						-5.8812F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye7.m_171599_("cube_r27", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye7.m_171599_("cube_r28", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		PartDefinition eye8 = bone.m_171599_("eye8",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(0.0F, 0.0F, -2.0F, -1.5708F, -0.8727F, 1.5708F));

		eye8.m_171599_("cube_r29", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye8.m_171599_("cube_r30", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F,
						-5.8812F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye8.m_171599_("cube_r31", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye8.m_171599_("cube_r32", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		// Eyes 9 to 12 share the angle triple -1.5708, 0.9599, -1.5708. Their offsets form another
		// 2 by 2 grid, of -3 or 1 against -5 or -1.
		PartDefinition eye9 = bone.m_171599_("eye9",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(0.0F, -3.0F, -5.0F, -1.5708F, 0.9599F, -1.5708F));

		eye9.m_171599_("cube_r33", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye9.m_171599_("cube_r34", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F,
						-5.8812F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye9.m_171599_("cube_r35", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye9.m_171599_("cube_r36", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		PartDefinition eye10 = bone.m_171599_("eye10",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(0.0F, -3.0F, -1.0F, -1.5708F, 0.9599F, -1.5708F));

		eye10.m_171599_("cube_r37", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye10.m_171599_("cube_r38", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F,
						-5.8812F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye10.m_171599_("cube_r39", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		// Same values as the fourth child of every other eye, only laid out over more lines.
		eye10.m_171599_("cube_r40",
				CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F,
						new CubeDeformation(-0.25F)),
				PartPose.m_171423_(1.3584F, -5.8812F, 3.0F, 0.0F, 0.0F, 0.1745F));

		PartDefinition eye11 = bone.m_171599_("eye11",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(0.0F, 1.0F, -1.0F, -1.5708F, 0.9599F, -1.5708F));

		eye11.m_171599_("cube_r41", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye11.m_171599_("cube_r42", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F,
						-5.8812F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye11.m_171599_("cube_r43", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye11.m_171599_("cube_r44", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		PartDefinition eye12 = bone.m_171599_("eye12",
				CubeListBuilder.m_171558_().m_171514_(51, 14)
						.m_171488_(-1.0F, -6.5F, 2.2F, 3.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(52, 18)
						.m_171488_(0.0F, -6.5F, 3.6F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)).m_171514_(52, 10)
						.m_171488_(0.0F, -7.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(52, 10)
						.m_171488_(0.0F, -6.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(0.0F, 1.0F, -5.0F, -1.5708F, 0.9599F, -1.5708F));

		eye12.m_171599_("cube_r45", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0888F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye12.m_171599_("cube_r46", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.3584F,
						-5.8812F, 3.0F, 0.0F, 0.0F, -0.1745F));

		eye12.m_171599_("cube_r47", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-0.9112F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(-0.6188F,
						-5.1416F, 3.0F, 0.0F, 0.0F, 0.1745F));

		eye12.m_171599_("cube_r48", CubeListBuilder.m_171558_().m_171514_(51, 10).m_171488_(
				-1.0F, -1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.m_171423_(1.3584F, -5.8812F,
						3.0F, 0.0F, 0.0F, 0.1745F));

		// The UV offsets used above, such as 51,14 or 52,18, are read against this 128 by 128
		// texture size.
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}

	// 보간 함수
    private float lerp(float a, float b, float t) {
        // Gives a at t 0 and b at t 1; for example, lerp(-27.5, -115, 0.5) gives -71.25. t is not
        // clamped here, but interpolate only passes a t taken from a pair that encloses progress,
        // which keeps it between 0 and 1.
        return a + (b - a) * t;
    }
    
    // 보간
    private float interpolate(float progress, Keyframe... keyframes) {
        // An empty curve yields 0 instead of failing. The varargs array is built anew on every
        // call, so the curves in the animation method are recreated per frame.
        if (keyframes.length == 0) return 0.0f;
        // Progress at or before the first time clamps to the first value, so a negative progress
        // gives each curve's start value, for example scale 1.
        if (progress <= keyframes[0].time) return keyframes[0].value;
        
        // 보간
        for (int i = 0; i < keyframes.length - 1; i++) {
            Keyframe current = keyframes[i];
            Keyframe next = keyframes[i + 1];
            
            // The first pair in array order whose times enclose progress decides the result. A
            // progress exactly on a shared time matches the earlier pair, with t of 1, which gives
            // the same value the later pair would give with t of 0. If no pair encloses progress,
            // the loop ends and the last element's value is returned: -217.5 for rotY past 1.0, -4
            // for posY past 1.4167, and 0 for scale past 1.5833.
            if (progress >= current.time && progress <= next.time) {
                // t is the fraction of the way from current to next. For posY at progress 1.25, t
                // = (1.25 - 1.0833) / (1.4167 - 1.0833) = 0.5, so lerp gives 20 + (-4 - 20) * 0.5
                // = 8.
                float t = (progress - current.time) / (next.time - current.time);
                return lerp(current.value, next.value, t);
            }
        }
        
        // 구간을 찾지 못하면 마지막 키프레임 값
        return keyframes[keyframes.length - 1].value;
    }

	/**
	 * 키프레임 기반으로 보간 계산
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {
		// Only this entity type supplies the progress value, and pattern matching binds it as
		// prison. rotY, in degrees, eases from 0 to -27.5 by progress 0.625, then turns faster: at
		// 0.6875 it is halfway from -27.5 to -115, so -71.25. It reaches -217.5 at 0.9167 and
		// stays there.
		if (entity instanceof PrisonRealmNewEntity prison) {
            // 애니메이션 진행도 가져오기
            float progress = prison.getAnimationProgress();
            
            // 0. 회전 애니메이션
            float rotY = interpolate(progress,
                new Keyframe(0.0F, 0.0F),
                new Keyframe(0.625F, -27.5F),
                new Keyframe(0.7500F, -115.0F),
                new Keyframe(0.8333F, -192.5F),
                new Keyframe(0.9167F, -217.5F),
                new Keyframe(1.0F, -217.5F)
            );
            
            // 1. Y 위치 애니메이션
            float posY = interpolate(progress,
                new Keyframe(0.0F, 0.0F),
                new Keyframe(0.5000F, 5.0F),
                new Keyframe(1.0833F, 20.0F),
                new Keyframe(1.4167F, -4.0F),
                new Keyframe(1.0F, -4.0F)
            );
            
            // 2. 스케일 애니메이션
            float scale = interpolate(progress,
                new Keyframe(0.0F, 1.0F),
                new Keyframe(1.0833F, 0.8F),
                new Keyframe(1.2917F, 0.4F),
                new Keyframe(1.5833F, 0.0F),
                new Keyframe(1.0F, 0.0F)
            );
            
            // 모든 애니메이션을 bone에 적용
            bone.f_104204_ = (float) Math.toRadians(rotY);    // Y축 회전
            // Subtracting from the built pivot height of 24 makes a positive posY lift bone, in
            // line with the up-positive note on Keyframe. At progress 0.25, posY is halfway from 0
            // to 5, so 2.5, and this field becomes 21.5. The rotation just above goes through
            // Math.toRadians because the curve is in degrees, so -71.25 becomes about -1.2435.
            bone.f_104201_ = 24.0F - posY;    // Y축 위치
            
            // 스케일 적용 (모든 축에 동일하게 스케일 적용)
            bone.f_233553_ = scale;   // X축 스케일
            // One factor goes to all three scale fields, so the body and eyes shrink evenly. At
            // progress 0.5, scale is 1 - 0.2 * (0.5 / 1.0833), about 0.908. From 1.5833 on it is
            // 0, which gives the whole model zero size.
            bone.f_233554_ = scale;   // Y축 스케일
            bone.f_233555_ = scale;   // Z축 스케일
        }
	}

	/**
	 * Draws bone only; the eyes are its children, so they are drawn with bone's rotation, offset
	 * and scale applied. The light, overlay, colour and alpha arguments are passed through
	 * unchanged.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay,
			float red, float green, float blue, float alpha) {
		bone.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
