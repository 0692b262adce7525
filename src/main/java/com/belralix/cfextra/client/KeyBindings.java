/*
 * Declares the mod's ability key mappings and registers them on the mod event bus when the client
 * fires RegisterKeyMappingsEvent. Each mapping is a public static constant that KeyInputHandler
 * polls on key input. Their names do not always match the ability index that gets sent, and no
 * ABILITY_6 mapping exists.
 */
package com.belralix.cfextra.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KeyBindings {

    /**
     * Each mapping takes a translation key, the KEYSYM input type, a default GLFW key and the
     * shared category key, so all of them appear under one category in the controls list. Players
     * can rebind them, so the GLFW keys are only defaults.
     */
    public static final KeyMapping ABILITY_1 = new KeyMapping("key.cfextra.ability_1", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.cfextra");
    public static final KeyMapping ABILITY_2 = new KeyMapping("key.cfextra.ability_2", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F, "key.categories.cfextra");
    public static final KeyMapping ABILITY_3 = new KeyMapping("key.cfextra.ability_3", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.cfextra");
    public static final KeyMapping ABILITY_4 = new KeyMapping("key.cfextra.ability_4", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, "key.categories.cfextra");
    public static final KeyMapping ABILITY_5 = new KeyMapping("key.cfextra.ability_5", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, "key.categories.cfextra");
    public static final KeyMapping ABILITY_7 = new KeyMapping("key.cfextra.ability_7", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, "key.categories.cfextra");
    /**
     * ABILITY_12 defaults to V, but KeyInputHandler sends index 13 for it. Index 12 comes from
     * ABILITY_4 with the modifier held.
     */
    public static final KeyMapping ABILITY_12 = new KeyMapping("key.cfextra.ability_12", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, "key.categories.cfextra");
    /**
     * ABILITY_8 through ABILITY_11 default to numpad keys 1 to 4, in that order.
     */
    public static final KeyMapping ABILITY_8 = new KeyMapping("key.cfextra.ability_8", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_1, "key.categories.cfextra");
    public static final KeyMapping ABILITY_9 = new KeyMapping("key.cfextra.ability_9", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_2, "key.categories.cfextra");
    public static final KeyMapping ABILITY_10 = new KeyMapping("key.cfextra.ability_10", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_3, "key.categories.cfextra");
    public static final KeyMapping ABILITY_11 = new KeyMapping("key.cfextra.ability_11", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_4, "key.categories.cfextra");

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ABILITY_1);
        event.register(ABILITY_2);
        event.register(ABILITY_3);
        event.register(ABILITY_4);
        event.register(ABILITY_5);
        event.register(ABILITY_7);
        event.register(ABILITY_8);
        event.register(ABILITY_9);
        event.register(ABILITY_10);
        event.register(ABILITY_11);
        event.register(ABILITY_12);
    }
}
