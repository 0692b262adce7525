// Stand-in for Minecraft 1.20.1 net.minecraft.advancements.Advancement: only the members cfextra calls.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Component title;

    public Advancement(ResourceLocation id, Component title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public String toString() {
        return id.toString();
    }

    // stand-in internal: the title from the JSON's display
    public Component titleStandIn() {
        return title;
    }
}
