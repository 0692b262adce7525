/*
 * Armor piece that passes its material, slot type and properties unchanged to ArmorItem, draws
 * every slot from one fixed cfextra texture, and on the client gives Forge a TakabaArmorRenderer
 * as its item extensions.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.client.renderer.TakabaArmorRenderer;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class TakabaArmorItem extends ArmorItem {

    public TakabaArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // The material name has no namespace, so the cfextra path is given here for every slot.
        return "cfextra:textures/models/armor/takaba_layer_1.png";
    }

    /**
     * Forge calls this while the item is built, on the client only, so the renderer class is never
     * loaded on a dedicated server.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new TakabaArmorRenderer());
    }
}
