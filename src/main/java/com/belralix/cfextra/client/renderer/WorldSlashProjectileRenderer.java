/*
 * Draws WorldSlashProjectile with the standard arrow renderer, changing only the texture. Every
 * instance uses the same world_slash texture, which WorldSlashRenderer also reports.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.entity.WorldSlashProjectile;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class WorldSlashProjectileRenderer extends ArrowRenderer<WorldSlashProjectile> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cfextra", "textures/entity/world_slash.png");

    public WorldSlashProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(WorldSlashProjectile entity) {
        return TEXTURE;
    }
}
