// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.systems.RenderSystem: only the members cfextra calls (no GPU: state calls do nothing).
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }
}
