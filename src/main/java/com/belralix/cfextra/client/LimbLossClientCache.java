/*
 * Static client cache that records, by player UUID, which players have limb loss, stored in a
 * ConcurrentHashMap and cleared all at once by clear.
 */
package com.belralix.cfextra.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LimbLossClientCache {
    private static final Map<UUID, Boolean> cache = new ConcurrentHashMap<>();

    /**
     * A false value removes the entry instead of storing false, so the map only ever holds true
     * values. A null playerId throws, because ConcurrentHashMap rejects null keys.
     */
    public static void setLimbLoss(UUID playerId, boolean hasLimbLoss) {
        if (hasLimbLoss) {
            cache.put(playerId, true);
        } else {
            cache.remove(playerId);
        }

        System.out.println("Cache updated for " + playerId + " -> " + hasLimbLoss);
    }

    public static boolean hasLimbLoss(UUID playerId) {
        // Players that were never set, or were cleared, read as false through the default.
        return cache.getOrDefault(playerId, false);
    }

    public static void clear() {
        cache.clear();
    }
}
