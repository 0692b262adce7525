// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.RenderType: only the members cfextra calls (a name, no GL state).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    public RenderType(String name) {
        super(name);
    }

    private static RenderType of(String name, ResourceLocation texture) {
        // A new object each call; Minecraft caches one per texture.
        return new RenderType(name + "[" + texture + "]");
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return of("entity_translucent", texture);
    }

    public static RenderType m_110431_(ResourceLocation texture) {
        return of("armor_cutout_no_cull", texture);
    }
}
