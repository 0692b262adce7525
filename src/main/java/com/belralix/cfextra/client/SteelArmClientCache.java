/*
 * Keeps, in a thread-safe map, which player UUIDs have the steel-arm flag; only true is stored, so
 * removal and absence both read back as false.
 */
package com.belralix.cfextra.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SteelArmClientCache {
    private static final Map<UUID, Boolean> cache = new ConcurrentHashMap<>();

    public static void setSteelArm(UUID playerId, boolean hasSteelArm) {
        if (hasSteelArm) {
            cache.put(playerId, true);
        } else {
            cache.remove(playerId);
        }
    }

    public static boolean hasSteelArm(UUID playerId) {
        return cache.getOrDefault(playerId, false);
    }
}
