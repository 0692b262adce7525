// Stand-in for Minecraft 1.20.1 net.minecraft.core.MappedRegistry: a registry over a map.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;
import java.util.LinkedHashMap;
import java.util.Map;

public class MappedRegistry<T> implements Registry<T> {
    /**
     * Nothing is ever put in this map here, so every lookup gives null.
     */
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    public T m_7745_(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation m_7981_(T value) {
        for (Map.Entry<ResourceLocation, T> e : byId.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
}
