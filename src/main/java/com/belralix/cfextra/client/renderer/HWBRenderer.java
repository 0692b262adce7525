/*
 * Entity renderer that draws the HWB model at half alpha in a red or a white texture, chosen each
 * frame from the entity's colour string. It then calls the base renderer.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.HWBModel;
import com.belralix.cfextra.entity.EntityHWB;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class HWBRenderer extends EntityRenderer<EntityHWB> {
    private static final ResourceLocation TEXTURE_RED = new ResourceLocation("cfextra", "textures/entity/hwb_red.png");
    private static final ResourceLocation TEXTURE_WHITE = new ResourceLocation("cfextra", "textures/entity/hwb_white.png");
    private final HWBModel<EntityHWB> model;

    public HWBRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new HWBModel<>(ctx.m_174023_(HWBModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(EntityHWB entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The owner's colour, synced by EntityHWB. Only the exact string "white" picks the white
        // texture; any other stored value ends up red.
        ResourceLocation texture = entity.getColor().equals("white") ? TEXTURE_WHITE : TEXTURE_RED;
        
        // The RenderType is built from the chosen texture, and no transform is applied before
        // drawing, so the model sits at the entity's origin.
        RenderType renderType = RenderType.m_110473_(texture);
        VertexConsumer vertexConsumer = buffer.m_6299_(renderType);

        poseStack.m_85836_();
        
        // Red, green and blue are full, so the colour comes only from the texture; 0.5 is the
        // alpha.
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.5F);

        poseStack.m_85849_();

        // The base renderer runs after the pose is restored.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(EntityHWB entity) {
        // Returns the red texture whatever the entity's colour, so m_5478_ reports red even for a
        // white entity. The drawing above picks its texture directly and does not use this method.
        return TEXTURE_RED;
    }
}
