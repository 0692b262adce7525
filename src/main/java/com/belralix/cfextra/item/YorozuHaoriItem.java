/*
 * An armor item whose texture path is built from a name given at construction, and which hands a
 * YorozuArmorRenderer to the client item extensions consumer.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.client.renderer.YorozuArmorRenderer;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class YorozuHaoriItem extends ArmorItem {
    /**
     * A bare file name, without folder or extension; getArmorTexture adds both.
     */
    private final String textureName;

    public YorozuHaoriItem(ArmorMaterial material, Type type, Item.Properties properties, String textureName) {
        super(material, type, properties);
        this.textureName = textureName;
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // For example, textureName yorozu_haori gives
        // cfextra:textures/models/armor/yorozu_haori.png whatever the slot, entity or type, so
        // every piece made with that name shares one texture.
        return "cfextra:textures/models/armor/" + this.textureName + ".png";
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // A new renderer instance is made on each call.
        consumer.accept(new YorozuArmorRenderer());
    }
}
