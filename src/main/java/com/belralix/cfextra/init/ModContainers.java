/*
 * Registers one cfextra menu type, which only takes effect once MENUS is added to the mod event
 * bus.
 */
package com.belralix.cfextra.init;

import com.belralix.cfextra.container.RikaArsenalContainer;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModContainers {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "cfextra");

    /**
     * The factory drops its third argument, the extra data buffer, so the menu is rebuilt from the
     * window id and player inventory alone.
     */
    public static final RegistryObject<MenuType<RikaArsenalContainer>> RIKA_ARSENAL =
            MENUS.register("rika_arsenal",
                    () -> IForgeMenuType.create((id, inv, data) ->
                            new RikaArsenalContainer(id, inv)));
}
