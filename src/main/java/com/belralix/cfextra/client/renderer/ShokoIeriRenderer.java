/*
 * Renders EntityShokoIeri as a mob with a ShokoIeriModel and a single texture, and shrinks it
 * uniformly before the standard mob rendering runs. The 0.5f passed to the superclass is the
 * shadow radius.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.belralix.cfextra.client.model.ShokoIeriModel;
import com.belralix.cfextra.entity.EntityShokoIeri;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ShokoIeriRenderer extends MobRenderer<EntityShokoIeri, ShokoIeriModel<EntityShokoIeri>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/shoko_ieri.png");

    public ShokoIeriRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ShokoIeriModel<>(ctx.m_174023_(ShokoIeriModel.LAYER_LOCATION)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(EntityShokoIeri entity) {
        // Every instance gets the same texture, whatever its state.
        return TEXTURE;
    }
    
    @Override
    public void m_7392_(EntityShokoIeri entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 0.9375 is 15/16 on each axis, so a model two blocks tall is drawn 1.875 blocks tall.
        poseStack.m_85841_(0.9375f, 0.9375f, 0.9375f);
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }
}
