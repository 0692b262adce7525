// Stand-in for the base mod cursedfate: cursedfate.init.CursedfateModItems, plain items (and swords) under the cursedfate: ids cfextra names.
package cursedfate.init;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateModItems {
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "cursedfate");

    /** Cloth: the blindfold is worn on the head and protects nothing. */
    private static final ArmorMaterial CLOTH = new ArmorMaterial() {
        public int m_266425_(ArmorItem.Type type) { return 100; }
        public int m_7366_(ArmorItem.Type type) { return 0; }
        public int m_6646_() { return 0; }
        public SoundEvent m_7344_() { return SoundEvents.f_11678_; }
        public Ingredient m_6230_() { return Ingredient.f_43901_; }
        public String m_6082_() { return "cursedfate:cloth"; }
        public float m_6651_() { return 0.0F; }
        public float m_6649_() { return 0.0F; }
    };

    public static final RegistryObject<Item> BLIND_FOLD_ARMOR_HELMET = REGISTRY.register("blind_fold_armor_helmet",
            () -> new ArmorItem(CLOTH, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> DEATH_PAINTING = register("death_painting");
    public static final RegistryObject<Item> INVERTED_SPEAROF_HEAVEN = register("inverted_spearof_heaven");
    public static final RegistryObject<Item> KAMUTOKE = sword("kamutoke");

    static {
        for (String id : List.of("ring_of_promises", "inventory_cursed_spirit_item", "sukunas_finger"))
            register(id);
        sword("nanamis_cleaver");
        sword("split_soul_katana");
    }

    // The weapons cfextra's awakened_innate (a WEAPON enchantment) is made for: swords, as an iron sword.
    private static RegistryObject<Item> sword(String id) {
        return REGISTRY.register(id, () -> new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    }

    private static RegistryObject<Item> register(String id) {
        return REGISTRY.register(id, () -> new Item(new Item.Properties()));
    }
}
