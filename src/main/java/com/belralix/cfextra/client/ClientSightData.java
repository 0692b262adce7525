/*
 * Holds three static sight flags that start as false; update replaces all three at once and the
 * getters return the last values written.
 */
package com.belralix.cfextra.client;

public class ClientSightData {
    private static boolean sightActive = false;
    private static boolean sixEyes = false;
    private static boolean blockedByAccessory = false;

    /**
     * Overwrites every flag on each call, so a caller must pass all three values even when only
     * one of them changed.
     */
    public static void update(boolean active, boolean eyes, boolean blocked) {
        sightActive = active;
        sixEyes = eyes;
        blockedByAccessory = blocked;
    }

    public static boolean isSightActive() {
        return sightActive;
    }

    public static boolean hasSixEyes() {
        return sixEyes;
    }

    public static boolean isBlockedByAccessory() {
        return blockedByAccessory;
    }
}
