/*
 * Renders the blood projectile with the arrow renderer's shape and behaviour, changing only the
 * texture to a fixed constant.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.entity.PiercingBloodProjectile;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class PiercingBloodProjRenderer extends ArrowRenderer<PiercingBloodProjectile> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cfextra", "textures/entity/world_slash.png");

    public PiercingBloodProjRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(PiercingBloodProjectile entity) {
        // The same location instance is returned on every call, unlike the renderers that build a
        // new one on each lookup.
        return TEXTURE;
    }
}
