/*
 * Renders the seal teleport entity by drawing a SealTeleportModel with one fixed texture and then
 * calling the base entity renderer. The model is baked once in the constructor from its layer
 * location and reused for every entity drawn.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.belralix.cfextra.client.model.SealTeleportModel;
import com.belralix.cfextra.entity.SealTeleportEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class SealTeleportRenderer extends EntityRenderer<SealTeleportEntity> {
    private static final ResourceLocation TEXTURE = 
        new ResourceLocation("cfextra", "textures/block/seal_teleport.png");
    private final SealTeleportModel model;
    
    public SealTeleportRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Built once per renderer instance, so every SealTeleportEntity shares this model and its
        // part state.
        this.model = new SealTeleportModel(context.m_174023_(SealTeleportModel.LAYER_LOCATION));
    }
    
    @Override
    public void m_7392_(SealTeleportEntity entity, float entityYaw, float partialTick, 
            PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The model draw sits between m_85836_ and m_85849_, so the pose stack is back to its
        // entry state when the base call below uses it.
        poseStack.m_85836_();
        

        // All four colour arguments are 1.0, and the render type comes from the model's own
        // m_103119_ for TEXTURE.
        this.model.m_7695_(poseStack, 
            buffer.m_6299_(this.model.m_103119_(TEXTURE)),
            packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        
        poseStack.m_85849_();
        // The base call runs after the model draw, with the pose stack already restored.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
    
    @Override
    public ResourceLocation m_5478_(SealTeleportEntity entity) {
        return TEXTURE;
    }
}
