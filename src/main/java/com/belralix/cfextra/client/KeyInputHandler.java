/*
 * Runs on every client key event and, once both the player and the level are present, polls each
 * ability mapping in turn and sends an AbilityUsePacket with a fixed index. Three mappings send an
 * alternate index when the modifier check passes. The packets are sent directly, not through
 * ClientProxy.sendAbility, so no local cooldown starts on this path.
 */
package com.belralix.cfextra.client;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.network.AbilityUsePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class KeyInputHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // Both checks must pass, or no mapping is polled at all in this event.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // === Ability 1 (modifier held -> mark allies) ===
        if (KeyBindings.ABILITY_1.m_90859_()) {
            // The modifier check is made at the moment of the key event, so the same key sends 6
            // instead of 1 only while the modifier is held.
            if (Screen.m_96638_()) {
                CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(6)); // MARK_ALLIES
            } else {
                CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(1)); // DASH
            }
        }

        if (KeyBindings.ABILITY_2.m_90859_()) {
            CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(2)); // GOJO_TELEPORT
        }

        if (KeyBindings.ABILITY_3.m_90859_()) {
            CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(3)); // IMBUE
        }

        // === Ability 4 (modifier held -> spatial_manipulation) ===
        if (KeyBindings.ABILITY_4.m_90859_()) {
            // With the modifier the key sends 12 instead of 4. This is the only path in the
            // handler that produces index 12.
            if (Screen.m_96638_()) {
                CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(12)); // SPATIAL_MANIPULATION
            } else {
                CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(4)); // FLIGHT
            }
        }

        // With the modifier the key sends 14 instead of 5.
        if (KeyBindings.ABILITY_5.m_90859_()) {
            if (Screen.m_96638_()) {
                CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(14)); // REVERSAL_RED_BACKSIDE
            } else {
                CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(5)); // INFINITY
            }
        }

        if (KeyBindings.ABILITY_7.m_90859_()) {
            CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(7)); // REINFORCEMENT
        }

        // Each if is independent, so more than one mapping can send a packet in a single key
        // event.
        if (KeyBindings.ABILITY_8.m_90859_()) {
            CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(8));
        }

        if (KeyBindings.ABILITY_9.m_90859_()) {
            CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(9));
        }

        if (KeyBindings.ABILITY_10.m_90859_()) {
            CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(10));
        }

        if (KeyBindings.ABILITY_11.m_90859_()) {
            CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(11));
        }

        // Sends 13 even though the mapping is named ABILITY_12.
        if (KeyBindings.ABILITY_12.m_90859_()) {
            CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(13));
        }
    }
}
