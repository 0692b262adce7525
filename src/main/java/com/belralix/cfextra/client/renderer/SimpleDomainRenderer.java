/*
 * Draws no model for EntitySimpleDomain. On each render call it looks up the particle type
 * registered under "photon:simpledomain" and spawns one such particle one block above the entity.
 * If no such type is registered, or the type is not usable as ParticleOptions, nothing is spawned
 * and only the base rendering runs.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.belralix.cfextra.entity.EntitySimpleDomain;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SimpleDomainRenderer extends EntityRenderer<EntitySimpleDomain> {

    public SimpleDomainRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void m_7392_(EntitySimpleDomain entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Particles are added only while f_91074_ on the client instance is non-null.
        if (Minecraft.m_91087_().f_91074_ != null) {
            ResourceLocation key = new ResourceLocation("photon", "simpledomain");
            // The registry lookup runs on every render call; a type that is not itself a
            // ParticleOptions is skipped by the check below.
            ParticleType<?> particleType = BuiltInRegistries.f_257034_.m_7745_(key);
            if (particleType instanceof ParticleOptions po) {
                double x = entity.m_20185_();
                // The y coordinate is raised by 1.0, so an entity at y 64.0 spawns its particle at
                // 65.0, with zero velocity on all three axes.
                double y = entity.m_20186_() + 1.0; 
                double z = entity.m_20189_();
                entity.m_9236_().m_7106_(po, x, y, z, 0, 0, 0);
            }
        }
        
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(EntitySimpleDomain entity) {
        // No texture is reported because this renderer draws no textured model of its own.
        return null;
    }
}
