/*
 * Declares no members, so its bus registration handles no events.
 */
package com.belralix.cfextra.event.handlers;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class HRShadowStepHandler {
}
