/*
 * Registers an empty class on the mod's event bus; it handles nothing.
 */
package com.belralix.cfextra.event.handlers;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class FallingBlossomEmotionHandler {
}
