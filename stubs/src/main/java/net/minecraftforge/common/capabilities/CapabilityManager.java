// Stand-in for Forge 47 net.minecraftforge.common.capabilities.CapabilityManager: one Capability per type.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public enum CapabilityManager {
    INSTANCE;

    private final Map<String, Capability<?>> providers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> type) {
        return (Capability<T>) INSTANCE.providers.computeIfAbsent(type.getType(), Capability::new);
    }
}
