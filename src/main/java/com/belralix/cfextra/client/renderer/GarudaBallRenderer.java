/*
 * Entity renderer that draws the Garuda ball model half a block above the entity's origin, using
 * the model's own RenderType for a fixed texture. It then calls the base renderer on the restored
 * pose.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.GarudaBallModel;
import com.belralix.cfextra.entity.EntityGarudaBall;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class GarudaBallRenderer extends EntityRenderer<EntityGarudaBall> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/garudaball.png");
    private final GarudaBallModel<EntityGarudaBall> model;

    public GarudaBallRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new GarudaBallModel<>(ctx.m_174023_(GarudaBallModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(EntityGarudaBall entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // Positive Y moves the model up by 0.5. No rotation is applied, so the ball keeps one
        // orientation whatever entityYaw is.
        poseStack.m_85837_(0, 0.5, 0);
        // The RenderType comes from the model for TEXTURE, not from a RenderType factory as in
        // BlackHoleRenderer.
        VertexConsumer vertexConsumer = buffer.m_6299_(model.m_103119_(TEXTURE));
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
        // super runs after the pose is restored, so the base renderer's drawing is not lifted.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(EntityGarudaBall entity) {
        return TEXTURE;
    }
}
