/*
 * Registers a renderer for the damage-zone entity that adds no drawing of its own; it overrides
 * only the texture lookup, which returns null.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.entity.KamutokeDamageZone;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class KamutokeDamageZoneRenderer extends EntityRenderer<KamutokeDamageZone> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/world_slash.png");

    public KamutokeDamageZoneRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * No texture location is returned, so this renderer never binds the texture constant above.
     */
    @Override
    public ResourceLocation m_5478_(KamutokeDamageZone e) { return null; }
}
