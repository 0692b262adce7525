// Stand-in for Forge 47 net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: only the members cfextra calls (vanilla overlays draw nothing).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CHAT_PANEL("chat_panel");

    private final ResourceLocation id;

    VanillaGuiOverlay(String id) {
        this.id = new ResourceLocation("minecraft", id);
    }

    public ResourceLocation id() {
        return id;
    }

    public NamedGuiOverlay type() {
        return new NamedGuiOverlay(id, (gui, g, partialTick, w, h) -> { });
    }
}
