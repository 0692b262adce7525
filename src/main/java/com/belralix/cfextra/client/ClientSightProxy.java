/*
 * Client-only forwarder that passes the three sight flags unchanged to ClientSightData.update.
 */
package com.belralix.cfextra.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientSightProxy {
    public static void update(boolean sightActive, boolean sixEyes, boolean blocked) {
        ClientSightData.update(sightActive, sixEyes, blocked);
    }
}
