/*
 * Draws the marker effect entity with a baked model shrunk to one hundredth of its size. The
 * render call scales inside a push/pop pair, gets a buffer from the model's own render type for
 * the marker texture, and draws at full colour with no overlay. Unlike the meteorite and prison
 * renderers, it makes no base-class render call afterwards.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.KamutokeMarkerModel;
import com.belralix.cfextra.entity.KamutokeVFXEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class KamutokeMarkerRenderer extends EntityRenderer<KamutokeVFXEntity> {
    private final KamutokeMarkerModel<KamutokeVFXEntity> model;

    public KamutokeMarkerRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new KamutokeMarkerModel<>(ctx.m_174023_(KamutokeMarkerModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(KamutokeVFXEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();

        // A scale of 0.01 on every axis turns a model part 100 units across into one unit across.
        poseStack.m_85841_(0.01F, 0.01F, 0.01F);

        VertexConsumer vc = buffers.m_6299_(
                model.m_103119_(m_5478_(entity)));
        model.m_7695_(poseStack, vc, packedLight,
                OverlayTexture.f_118083_,
                1f, 1f, 1f, 1f);
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(KamutokeVFXEntity entity) {
        // A new location is built on each call, once per frame through the render method.
        return new ResourceLocation("cfextra", "textures/entity/kamutoke_marker.png");
    }
}
