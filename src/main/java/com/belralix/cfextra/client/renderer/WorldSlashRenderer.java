/*
 * Gives WorldSlashEntity a renderer that produces no output. The render override has an empty body
 * and does not call the base method, so no model and no base-renderer output appear. It still
 * reports the same world_slash texture that WorldSlashProjectileRenderer draws.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.belralix.cfextra.entity.WorldSlashEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class WorldSlashRenderer extends EntityRenderer<WorldSlashEntity> {
    /**
     * This texture is only reported through m_5478_; the empty render method never uses it.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/world_slash.png");
    
    public WorldSlashRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    
    @Override
    public ResourceLocation m_5478_(WorldSlashEntity entity) {
        return TEXTURE;
    }
    
    @Override
    public void m_7392_(WorldSlashEntity entity, float entityYaw, float partialTick, 
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Intentionally renders nothing
    }
}
