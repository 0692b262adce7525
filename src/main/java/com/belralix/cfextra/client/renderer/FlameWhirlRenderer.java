/*
 * Renderer for the flame whirl entity that draws nothing; it only supplies a texture through
 * m_5478_.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.belralix.cfextra.entity.FlameWhirlEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class FlameWhirlRenderer extends EntityRenderer<FlameWhirlEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/world_slash.png");

    public FlameWhirlRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(FlameWhirlEntity entity) {
        return TEXTURE;
    }

    /**
     * Because super is not called either, the base renderer's own drawing is skipped as well as
     * any model.
     */
    @Override
    public void m_7392_(FlameWhirlEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Empty to ensure nothing is drawn
    }
}
