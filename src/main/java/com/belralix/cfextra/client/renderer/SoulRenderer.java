/*
 * Renders the cursed soul projectile as a SoulModel at half size with one fixed texture. The model
 * is baked once in the constructor and reused. Rendering draws only this model and never calls the
 * base entity renderer.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.belralix.cfextra.client.model.SoulModel;
import com.belralix.cfextra.entity.EntityCursedSoulProjectile;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class SoulRenderer extends EntityRenderer<EntityCursedSoulProjectile> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/soul.png");
    private final SoulModel<EntityCursedSoulProjectile> model;

    public SoulRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new SoulModel<>(context.m_174023_(SoulModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(EntityCursedSoulProjectile entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Paired with m_85849_ at the end, so the scale below affects only this model draw.
        poseStack.m_85836_();
        
        // 缩小魂的大小
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        
        // All four colour arguments are 1.0. At scale 0.5, a model part one block wide is drawn
        // half a block wide.
        this.model.m_7695_(poseStack, buffer.m_6299_(this.model.m_103119_(TEXTURE)),
                packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        
        // No super call follows, so nothing from the base renderer is drawn for the projectile.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(EntityCursedSoulProjectile entity) {
        return TEXTURE;
    }
}
