/*
 * Arrow-style renderer for the guitar sound wave projectile that keeps the base arrow drawing and
 * only supplies its texture. That texture is the same world_slash one used by FlameWhirlRenderer.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.entity.GuitarSoundWaveProjectile;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class GuitarSoundWaveRenderer extends ArrowRenderer<GuitarSoundWaveProjectile> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/world_slash.png");

    public GuitarSoundWaveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(GuitarSoundWaveProjectile entity) {
        return TEXTURE;
    }
}
