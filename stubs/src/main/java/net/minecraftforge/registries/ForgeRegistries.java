// Stand-in for Forge 47 net.minecraftforge.registries.ForgeRegistries: the registries cfextra names, in vanilla order.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;

public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("sound_event", null, "net.minecraft.sounds.SoundEvents");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>("mob_effect", null, "net.minecraft.world.effect.MobEffects");
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("block", "minecraft:air", "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = new ForgeRegistry<>("enchantment", null, "net.minecraft.world.item.enchantment.Enchantments");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("entity_type", "minecraft:pig", "net.minecraft.world.entity.EntityType");
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item", "minecraft:air", "net.minecraft.world.item.Items");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>("menu", null, "net.minecraft.world.inventory.MenuType");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>("attribute", null, "net.minecraft.world.entity.ai.attributes.Attributes");

    /** The start calls this on the mod bus: one RegisterEvent per registry, in order. */
    public static void postRegisterEvents(IEventBus modBus) {
        // Only registries that exist when this runs get an event, because the copy is taken first;
        // one first made by ForgeRegistry.of during posting gets none, whereas Forge fires for
        // every registry.
        for (ForgeRegistry<?> r : List.copyOf(ForgeRegistry.BY_NAME.values())) modBus.post(new RegisterEvent(r));
    }
}
