// Stand-in for Minecraft 1.20.1 net.minecraft.core.Registry: only the members cfextra calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    T m_7745_(ResourceLocation id);

    ResourceLocation m_7981_(T value);
}
