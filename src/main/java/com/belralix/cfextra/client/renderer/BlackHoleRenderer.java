/*
 * Entity renderer that draws the black hole model with a fixed texture and shifts it vertically by
 * an amount tied to the entity's position. The base renderer then runs on the restored pose.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.BlackHoleModel;
import com.belralix.cfextra.entity.EntityBlackHole;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class BlackHoleRenderer extends EntityRenderer<EntityBlackHole> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/blackhole.png");
    private final BlackHoleModel<EntityBlackHole> model;

    public BlackHoleRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new BlackHoleModel<>(ctx.m_174023_(BlackHoleModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(EntityBlackHole entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        
        // Vertical offset that shifts slightly with the entity's height
        double absoluteOffset = -0.5 + entity.m_20186_() * 0.01;
        poseStack.m_85837_(0, absoluteOffset, 0);
        
        // This uses the m_110473_ RenderType factory, while the player layers in this package use
        // m_110458_.
        RenderType renderType = RenderType.m_110473_(TEXTURE);
        VertexConsumer vertexConsumer = buffer.m_6299_(renderType);
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        
        poseStack.m_85849_();
        // The base call runs after m_85849_, so it sees the pose without the vertical shift.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(EntityBlackHole entity) {
        // The same TEXTURE is used for drawing, so this lookup and the drawn model agree.
        return TEXTURE;
    }
}
