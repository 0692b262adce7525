/*
 * Declares the mod's items as RegistryObject fields on one DeferredRegister, so nothing is built
 * when the class loads. Each supplier runs only when the item registry event fires, which needs
 * ITEMS to be hooked onto the mod event bus. Until then the fields are empty handles, and calling
 * get() on them throws. Entries either pass a no-argument constructor reference, which leaves the
 * item's settings to that class, or a lambda that builds an Item.Properties chain here and hands
 * it to the constructor.
 */
package com.belralix.cfextra.init;

import com.belralix.cfextra.item.AbilityBookItem;
import com.belralix.cfextra.item.AdaptationWheelItem;
import com.belralix.cfextra.item.BlackRopeItem;
import com.belralix.cfextra.item.DomainAmplifScrollItem;
import com.belralix.cfextra.item.DragonScrollItem;
import com.belralix.cfextra.item.FbeScrollItem;
import com.belralix.cfextra.item.GakuganjiGuitarItem;
import com.belralix.cfextra.item.GojoGlassesItem;
import com.belralix.cfextra.item.GojoPendantItem;
import com.belralix.cfextra.item.HWBScrollItem;
import com.belralix.cfextra.item.HeianEnergyItem;
import com.belralix.cfextra.item.KiraraPiercingItem;
import com.belralix.cfextra.item.MakiGlassesItem;
import com.belralix.cfextra.item.MechamaruHeadItem;
import com.belralix.cfextra.item.MegaphoneItem;
import com.belralix.cfextra.item.ModArmorMaterials;
import com.belralix.cfextra.item.NaoyaArmorItem;
import com.belralix.cfextra.item.OwnerScrollItem;
import com.belralix.cfextra.item.PistolItem;
import com.belralix.cfextra.item.PlayfulCloudItem;
import com.belralix.cfextra.item.PrisonRealmItem;
import com.belralix.cfextra.item.RikaCurseHeadItem;
import com.belralix.cfextra.item.SealTeleportScrollItem;
import com.belralix.cfextra.item.SecretArtsCursedTraitsItem;
import com.belralix.cfextra.item.SpatialManipulationScrollItem;
import com.belralix.cfextra.item.SukunaTechniqueScroll;
import com.belralix.cfextra.item.TakabaArmorItem;
import com.belralix.cfextra.item.TantoItem;
import com.belralix.cfextra.item.TechniqueStealScrollItem;
import com.belralix.cfextra.item.VibroSlapItem;
import com.belralix.cfextra.item.VoiceRecorderItem;
import com.belralix.cfextra.item.WardenScrollItem;
import com.belralix.cfextra.item.WitherScrollItem;
import com.belralix.cfextra.item.YamatoItem;
import com.belralix.cfextra.item.YorozuHaoriItem;
import com.belralix.cfextra.item.YutaKatanaItem;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Every entry gets the cfextra namespace, so a name such as "yamato" becomes cfextra:yamato.
     * Names must be unique within this register, because registering the same name twice throws,
     * and they must be valid lowercase resource-location paths. DeferredRegister keeps entries in
     * insertion order, so the suppliers run in the order the fields are declared.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "cfextra");

    /**
     * A constructor reference fits here because register wants a Supplier, so each item class used
     * this way must have a no-argument constructor that sets its own properties.
     */
    public static final RegistryObject<Item> SUKUNA_TECHNIQUE_SCROLL = ITEMS.register("sukuna_technique_scroll", SukunaTechniqueScroll::new);
    public static final RegistryObject<Item> HWB_SCROLL = ITEMS.register("hwb_scroll", HWBScrollItem::new);
    public static final RegistryObject<Item> RIKA_CURSE_HEAD = ITEMS.register("rika_curse_head", RikaCurseHeadItem::new);
    public static final RegistryObject<Item> BLACK_ROPE = ITEMS.register("black_rope", BlackRopeItem::new);
    /**
     * Plain Item with no behaviour of its own. BROKEN_BLACK_ROPE and ANCIENT_ROPE differ only in
     * the number passed to m_41487_, 1 versus 8.
     */
    public static final RegistryObject<Item> BROKEN_BLACK_ROPE = ITEMS.register("broken_black_rope",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ANCIENT_ROPE = ITEMS.register("ancient_rope",
            () -> new Item(new Item.Properties().m_41487_(8)));

    /**
     * Plain item whose only extra is m_41497_ with Rarity.EPIC, the rarity vanilla uses to pick
     * the colour of the item's name.
     */
    public static final RegistryObject<Item> STEEL_ARM = ITEMS.register("steel_arm",
            () -> new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> PRISON_REALM = ITEMS.register("prison_realm", PrisonRealmItem::new);
    public static final RegistryObject<Item> SEAL_TELEPORT_SCROLL = ITEMS.register("seal_teleport_scroll",
            SealTeleportScrollItem::new);

    /**
     * These lambda entries build their Item.Properties in this file, so a change to m_41487_ or
     * m_41497_ for them belongs here rather than in the item class.
     */
    public static final RegistryObject<Item> MECHAMARU_HEAD = ITEMS.register("mechamaru_head",
            () -> new MechamaruHeadItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> FBE_SCROLL = ITEMS.register("fbe_scroll",
            () -> new FbeScrollItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> YAMATO = ITEMS.register("yamato",
            () -> new YamatoItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SPATIAL_MANIPULATION_SCROLL = ITEMS.register("spatial_manipulation_scroll",
            () -> new SpatialManipulationScrollItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> YUTA_KATANA = ITEMS.register("yuta_katana", YutaKatanaItem::new);
    public static final RegistryObject<Item> PRISON_REALM_FRAGMENT = ITEMS.register("prison_realm_fragment",
            () -> new Item(new Item.Properties().m_41487_(8)));
    public static final RegistryObject<Item> ABILITY_BOOK = ITEMS.register("ability_book",
            () -> new AbilityBookItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> VOICE_RECORDER = ITEMS.register("voice_recorder",
            () -> new VoiceRecorderItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> MEGAPHONE = ITEMS.register("megaphone",
            () -> new MegaphoneItem(new Item.Properties().m_41487_(1)));

    /**
     * Both glasses entries share the GOJO_GLASSES material and the helmet slot. They differ only
     * in the final string, which repeats each one's registry name, so a new variant needs its name
     * written in both places.
     */
    public static final RegistryObject<Item> GOJO_GLASSES_HIDDEN_INVENTORY = ITEMS.register("gojo_glasses_hidden_inventory",
            () -> new GojoGlassesItem(ModArmorMaterials.GOJO_GLASSES, ArmorItem.Type.HELMET,
                    new Item.Properties().m_41487_(1), "gojo_glasses_hidden_inventory"));
    /**
     * Built with default Item.Properties and no m_41487_ call, unlike most of the plain items
     * around it.
     */
    public static final RegistryObject<Item> GARUDA_BALL_ITEM = ITEMS.register("garuda_ball_item",
            () -> new Item(new Item.Properties()));
    // 普通版：普通的方形眼镜展示效果
    public static final RegistryObject<Item> GOJO_GLASSES_RECTANGULAR = ITEMS.register("gojo_glasses_rectangular",
            () -> new GojoGlassesItem(ModArmorMaterials.GOJO_GLASSES, ArmorItem.Type.HELMET,
                    new Item.Properties().m_41487_(1), "gojo_glasses_rectangular"));
    public static final RegistryObject<Item> VIBRASLAP = ITEMS.register("vibraslap",
            () -> new VibroSlapItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TANTO = ITEMS.register("tanto", TantoItem::new);
    public static final RegistryObject<Item> PISTOL = ITEMS.register("pistol", PistolItem::new);
    /**
     * The three creature scrolls differ in rarity: DRAGON_SCROLL gets EPIC, while WARDEN_SCROLL
     * and WITHER_SCROLL get RARE.
     */
    public static final RegistryObject<Item> DRAGON_SCROLL = ITEMS.register("dragon_scroll",
            () -> new DragonScrollItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> WARDEN_SCROLL = ITEMS.register("warden_scroll",
            () -> new WardenScrollItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> WITHER_SCROLL = ITEMS.register("wither_scroll",
            () -> new WitherScrollItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> CURSED_HUNGER_CHARM = ITEMS.register("cursed_hunger_charm",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> BROKEN_SHARD = ITEMS.register("broken_shard",
            () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ADAPTATION_WHEEL = ITEMS.register("adaptation_wheel",
            AdaptationWheelItem::new);

    public static final RegistryObject<Item> SECRET_ARTS_CURSED_TRAITS = ITEMS.register("secret_arts_cursed_traits",
            () -> new SecretArtsCursedTraitsItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    /**
     * Vanilla sword on the iron tier. The damage argument 3 plus the iron bonus of 2 gives 5,
     * shown as 6 once the player's base of 1 is added. The speed of -2.4 on the base of 4.0 gives
     * 1.6 attacks per second, which are the same figures as an iron sword.
     */
    public static final RegistryObject<Item> BATTO_SWORD = ITEMS.register("batto_sword",
            () -> new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));

    public static final RegistryObject<Item> PLAYFUL_CLOUD = ITEMS.register("playful_cloud",
                    PlayfulCloudItem::new);

    public static final RegistryObject<Item> OWNER_SCROLL = ITEMS.register("owner_scroll",
                    () -> new OwnerScrollItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> TECHNIQUE_STEAL_SCROLL = ITEMS.register("technique_steal_scroll",
                    () -> new TechniqueStealScrollItem(new Item.Properties().m_41487_(1)));

    /**
     * Armor entries take a material from ModArmorMaterials and an ArmorItem.Type slot. Like
     * GojoGlassesItem, YorozuHaoriItem also takes a string equal to its registry name.
     */
    public static final RegistryObject<Item> YOROZU_HAORI = ITEMS.register("yorozu_haori",
            () -> new YorozuHaoriItem(ModArmorMaterials.YOROZU_HAORI, ArmorItem.Type.CHESTPLATE,
                    new Item.Properties().m_41487_(1), "yorozu_haori"));

    /**
     * The entity type is passed as its RegistryObject, which ForgeSpawnEggItem accepts as a
     * supplier and resolves later, so the egg can be built before the entity type exists. Both
     * eggs use the same pair of colour values.
     */
    public static final RegistryObject<Item> SHOKO_IERI_SPAWN_EGG = ITEMS.register("shoko_ieri_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.SHOKO_IERI, 0xffffff, 0x000000, new Item.Properties()));
    public static final RegistryObject<Item> GRADE_EXAMINER_SPAWN_EGG = ITEMS.register("grade_examiner_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.GRADE_EXAMINER, 0xffffff, 0x000000, new Item.Properties()));

    public static final RegistryObject<Item> HEIAN_ENERGY = ITEMS.register("heian_energy",
            HeianEnergyItem::new);
    /**
     * These three accessories use no-argument constructors, so their stack limits and rarity are
     * set in their own classes.
     */
    public static final RegistryObject<Item> MAKI_GLASSES = ITEMS.register("maki_glasses", MakiGlassesItem::new);
    public static final RegistryObject<Item> GOJO_PENDANT = ITEMS.register("gojo_pendant", GojoPendantItem::new);
    public static final RegistryObject<Item> KIRARA_PIERCING = ITEMS.register("kirara_piercing", KiraraPiercingItem::new);

    /**
     * Declared as RegistryObject<RecordItem> so callers get the disc type without a cast.
     * ModSounds.MUSIC_DISC_AIZO.get() runs inside the supplier, so that sound must already be
     * registered when items are. The first argument, 1, is the comparator output, and 4300 is the
     * length in ticks: 4300 / 20 = 215 seconds of play.
     */
    public static final RegistryObject<RecordItem> MUSIC_DISC_AIZO = ITEMS.register("music_disc_aizo",
            () -> new RecordItem(1, ModSounds.MUSIC_DISC_AIZO.get(),
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 4300));

    //高羽
    public static final RegistryObject<Item> TAKABA_CHESTPLATE = ITEMS.register("takaba_chestplate",
            () -> new TakabaArmorItem(ModArmorMaterials.TAKABA, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * Together with the chestplate above and the boots below, this makes a set without a helmet.
     * All three pieces share ModArmorMaterials.TAKABA and differ only in slot.
     */
    public static final RegistryObject<Item> TAKABA_LEGGINGS = ITEMS.register("takaba_leggings",
            () -> new TakabaArmorItem(ModArmorMaterials.TAKABA, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> TAKABA_BOOTS = ITEMS.register("takaba_boots",
            () -> new TakabaArmorItem(ModArmorMaterials.TAKABA, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

    //直哉
    public static final RegistryObject<Item> NAOYA_CHESTPLATE = ITEMS.register("naoya_chestplate",
            () -> new NaoyaArmorItem(ModArmorMaterials.NAOYA, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * Same three-piece, helmet-less layout as the Takaba set, built on ModArmorMaterials.NAOYA.
     */
    public static final RegistryObject<Item> NAOYA_LEGGINGS = ITEMS.register("naoya_leggings",
            () -> new NaoyaArmorItem(ModArmorMaterials.NAOYA, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> NAOYA_BOOTS = ITEMS.register("naoya_boots",
            () -> new NaoyaArmorItem(ModArmorMaterials.NAOYA, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

    /**
     * Lambda entries such as this one fix the stack setting here with m_41487_(1), while the item
     * class only receives the finished properties.
     */
    public static final RegistryObject<Item> GAKUGANJI_GUITAR = ITEMS.register("gakuganji_guitar",
            () -> new GakuganjiGuitarItem(new Item.Properties().m_41487_(1)));

    //增幅术式
    public static final RegistryObject<Item> DOMAIN_AMPLIF_SCROLL = ITEMS.register("domain_amplif_scroll",
            ()->new DomainAmplifScrollItem(new Item.Properties().m_41487_(1)));
}
