/*
 * Checks, once the mod has started inside the HostTest game, what it registered, configured and
 * built. Most tests send text commands through run and look for tagged lines such as "[feedback]",
 * "[creative]" or "[failure]" in the returned output. Others read Forge registries through cf, or
 * reach private fields and methods of the network channel and the event buses by reflection. The
 * config test changes a shared static config value and restores it in a finally block, so later
 * tests see the original. Registry, tab and config counts are exact, so adding or removing one of
 * those entries fails a test.
 */
package com.belralix.cfextra;

import static org.junit.jupiter.api.Assertions.*;

import com.belralix.cfextra.ability.AbilityInfo;
import com.belralix.cfextra.ability.AbilityRegistry;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

/** What the start loads, registers and builds. */
class StartTest extends HostTest {
    /**
     * Looked up once from the creative tab registry key and shared by registries() and
     * resources(), which count and name its cfextra tabs.
     */
    private static final IForgeRegistry<CreativeModeTab> TABS = ForgeRegistry.of(Registries.f_279569_);

    // The registry's cfextra entries by path.
    private static <T> Map<String, T> cf(IForgeRegistry<T> registry) {
        // A fresh TreeMap sorts entries by path and belongs to the caller, so creativeTabs can
        // remove keys from it without touching the registry.
        Map<String, T> out = new TreeMap<>();
        registry.getKeys().stream().filter(k -> k.m_135827_().equals("cfextra")).forEach(k -> out.put(k.m_135815_(), registry.getValue(k)));
        return out;
    }

    @Test
    void registries() {
        assertTrue(run("state").contains("[state Dev] health 20.0/20.0"));
        // Expected counts in order: 48 sound events, 19 entity types, 3 creative tabs, 51 items,
        // 10 mob effects and 5 enchantments; one entry added or removed in any of them fails the
        // list equality.
        assertEquals(List.of(48, 19, 3, 51, 10, 5), List.of(cf(ForgeRegistries.SOUND_EVENTS).size(), cf(ForgeRegistries.ENTITY_TYPES).size(),
                cf(TABS).size(), cf(ForgeRegistries.ITEMS).size(), cf(ForgeRegistries.MOB_EFFECTS).size(), cf(ForgeRegistries.ENCHANTMENTS).size()));
        // Exactly one menu type is registered, and its path must be rika_arsenal.
        assertEquals(Set.of("rika_arsenal"), cf(ForgeRegistries.MENU_TYPES).keySet());
        // the five enchantments, each on an item it takes
        String out = run("hold minecraft:iron_sword", "/enchant @s cfextra:cursed_tool", "/enchant @s cfextra:kurourushi_curse",
                "/enchant @s cfextra:awakened_innate", "/enchant @s cfextra:cursed_object", "hold cfextra:takaba_chestplate",
                "/enchant @s cfextra:ce_reinforced");
        for (String name : List.of("Cursed Tool", "Kurourushi Curse", "Awakened Innate", "Cursed Object", "CE Reinforced")) {
            // The failure message carries the whole output, so a missing line shows what the game
            // reported instead.
            assertTrue(out.contains("[feedback] Applied enchantment " + name), name + ": " + out);
        }
    }

    @Test
    void creativeTabs() {
        String out = run("creative");
        // Each tab prints its id, quoted title and icon item, and all three lines must appear.
        assertTrue(out.contains("[creative] cfextra:cfextra_items \"CFExtra Items\" icon cfextra:ability_book")
                && out.contains("[creative] cfextra:cfextra_outfits \"CFExtra Outfits\" icon cfextra:gojo_pendant")
                && out.contains("[creative] cfextra:cfextra_scrolls \"CFExtra Scrolls\" icon cfextra:owner_scroll"), out);
        Map<String, Integer> counts = new HashMap<>();
        Set<String> shown = new HashSet<>();
        // For a line like "[creative] cfextra:cfextra_items entries 18: cfextra:a, cfextra:b",
        // group 1 is cfextra_items, group 2 is 18 and group 3 is the list, whose cfextra: prefixes
        // are stripped so the names match cf's paths; an entry from another namespace keeps its
        // prefix and never matches.
        java.util.regex.Pattern.compile("\\[creative\\] cfextra:(\\S+) entries (\\d+): (.*)").matcher(out).results().forEach(m -> {
            counts.put(m.group(1), Integer.parseInt(m.group(2)));
            shown.addAll(List.of(m.group(3).replace("cfextra:", "").split(", ")));
        });
        // Map equality also fails if any further cfextra tab prints an entries line.
        assertEquals(Map.of("cfextra_items", 18, "cfextra_outfits", 12, "cfextra_scrolls", 12), counts);
        Map<String, Item> none = cf(ForgeRegistries.ITEMS);
        // What is left are registered items shown in no tab: with 51 registered and these 9 left,
        // 42 distinct cfextra items appear across the tabs.
        none.keySet().removeAll(shown);
        assertEquals(Set.of("batto_sword", "garuda_ball_item", "grade_examiner_spawn_egg", "heian_energy", "music_disc_aizo",
                "pistol", "playful_cloud", "tanto", "yamato"), none.keySet());
    }

    @Test
    void config() {
        List<ModConfig> configs = ModLoadingContext.get().getConfigs();
        // Exactly one config is registered, of COMMON type, and assertSame requires its spec to be
        // the very object in CFExtraConfig.SPEC.
        assertEquals(1, configs.size());
        assertEquals(ModConfig.Type.COMMON, configs.get(0).getType());
        assertSame(CFExtraConfig.SPEC, configs.get(0).getSpec());
        Collection<ForgeConfigSpec.ConfigValue<?>> values = CFExtraConfig.SPEC.getValues().values();
        // 343 values in all, 107 of them booleans; adding or removing a config value changes these
        // counts.
        assertEquals(343, values.size());
        assertEquals(107, values.stream().filter(v -> v instanceof ForgeConfigSpec.BooleanValue).count());
        // a value the mod reads changes what an ability does: Cursed Reinforcement's cost
        int cost = CFExtraConfig.REINFORCEMENT_CE_COST.get();
        // If the ability read its cost only once at start, energy would fall by the old cost and
        // the assertion below would fail.
        CFExtraConfig.REINFORCEMENT_CE_COST.set(cost + 1234);
        try {
            combatReady();
            run("var Technique LimitLess", "key 7");
            // The expected value takes a start of 10000 energy: a stored cost of 500 gives 10000 -
            // 500 - 1234 = 8266, compared with a tolerance of 0.001.
            assertEquals(10000 - cost - 1234, vars().CursedEnegry, 0.001);
        } finally {
            // Restored even when an assertion throws.
            CFExtraConfig.REINFORCEMENT_CE_COST.set(cost);
        }
    }

    @Test
    void network() throws Exception {
        // The channel's private byId map is read by reflection: its keys are the Integer packet
        // ids, and each value's private type() method returns the packet class, whose simple name
        // is kept.
        Field byId = CFExtraMod.CHANNEL.getClass().getDeclaredField("byId");
        byId.setAccessible(true);
        Map<Integer, String> names = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) byId.get(CFExtraMod.CHANNEL)).entrySet()) {
            Method type = e.getValue().getClass().getDeclaredMethod("type");
            type.setAccessible(true);
            names.put((Integer) e.getKey(), ((Class<?>) type.invoke(e.getValue())).getSimpleName());
        }
        // ids 0-12 (packets added later come after them)
        assertEquals(List.of("AbilityUsePacket", "MarkedAllyPacket", "OpenRikaArsenalPacket", "SyncLimbLossPacket",
                "SyncSteelArmPacket", "SyncPrisonTimerPacket", "CursedSpeechPacket", "OpenCursedSpeechScreenPacket",
                "ClientCooldownPacket", "SyncCooldownPacket", "SyncSightForPowerPacket", "MassChargeLevelPacket",
                "WingKingSyncPacket"), IntStream.range(0, 13).mapToObj(names::get).toList());
    }

    @Test
    void commands() {
        String help = run("/help");
        for (String root : List.of("/rika [check]", "/cfextra (resetcooldowns|tengen|info|reset|v1|phase|domain_amplif|event|trait)",
                "/prison (status|release)", "/hwb (on|off|color)", "/shoko quest (set|reset|complete)", "/quest gakuganji (set|reset|complete)")) {
            // Each root must appear in the help output exactly as written, its alternatives
            // included.
            assertTrue(help.contains("[feedback] " + root), root);
        }
        // the merged cfextra root keeps ResetCooldowns' (no requirement); resetcooldowns keeps its own
        run("join Bob");
        // Bob can use the cfextra root but not its resetcooldowns child, so Brigadier parses the
        // root, finds text left over and reports an incorrect argument rather than an unknown
        // command.
        assertTrue(run("as Bob /cfextra resetcooldowns").contains("[failure] Incorrect argument for command"));
        // Bob fails the rika root's own requirement, so no node parses and the command is unknown.
        assertTrue(run("as Bob /rika").contains("[failure] Unknown or incomplete command"));
    }

    @Test
    void subscribers() throws Exception {
        // The test walks this location as a directory of class files, so the classes must load
        // from a folder rather than a jar.
        Path root = Path.of(CFExtraMod.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve("com/belralix"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // The path relative to the root becomes a class name, e.g.
                // com/belralix/cfextra/CFExtraMod.class gives com.belralix.cfextra.CFExtraMod;
                // passing false loads the class without running its static initializers.
                Class<?> c = Class.forName(root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", ""), false, getClass().getClassLoader());
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
            }
        }
        // 122 files in the first commit, two left out of the build; PrisonRealmTimer holds two
        assertTrue(subscribers.size() >= 121, "" + subscribers.size());
        // Owners of the listeners on the Forge bus and on the mod bus, gathered once for all
        // classes.
        Set<Object> forge = owners(MinecraftForge.EVENT_BUS), mod = owners(FMLJavaModLoadingContext.get().getModEventBus());
        Set<String> empty = new TreeSet<>();
        for (Class<?> c : subscribers) {
            // The annotation's bus setting picks which of the two owner sets must hold the class.
            boolean onMod = c.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD;
            // getMethods sees only public methods, inherited ones included; a class without an
            // annotated one registers nothing, so it is collected rather than looked for on a bus.
            if (Arrays.stream(c.getMethods()).noneMatch(m -> m.isAnnotationPresent(SubscribeEvent.class))) empty.add(c.getSimpleName());
            else assertTrue((onMod ? mod : forge).contains(c), c.getName());
        }
        // Exactly these three subscriber classes are expected to have no listener methods.
        assertEquals(Set.of("ExplosiveCEHandler", "FallingBlossomEmotionHandler", "HRShadowStepHandler"), empty);
        // The mod's own instance, not its class, must be among the Forge bus owners.
        assertTrue(forge.stream().anyMatch(o -> o instanceof CFExtraMod));
        assertNotNull(CFExtraMod.INFINITY_NO_COST); // commonSetup ran
    }

    // The classes or instances whose listeners the stand-in bus holds.
    private static Set<Object> owners(IEventBus bus) throws Exception {
        // Reads the bus's private listeners list and each listener's private owner field by
        // reflection; owners may be Class objects or instances, which is why the set holds Object
        // and can answer both contains(c) and the instanceof check above.
        Field f = bus.getClass().getDeclaredField("listeners");
        f.setAccessible(true);
        Set<Object> owners = new HashSet<>();
        for (Object l : (List<?>) f.get(bus)) {
            Field owner = l.getClass().getDeclaredField("owner");
            owner.setAccessible(true);
            owners.add(owner.get(l));
        }
        return owners;
    }

    @Test
    void entityAttributes() {
        LivingEntity examiner = (LivingEntity) host.spawn("cfextra:grade_examiner", new double[] {0, 0, 2});
        LivingEntity shoko = (LivingEntity) host.spawn("cfextra:shoko_ieri", new double[] {0, 0, 3});
        assertEquals(60.0f, examiner.m_21233_());
        assertEquals(40.0f, shoko.m_21223_());
        assertEquals(0.25, shoko.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        // Two ticks run first, so the check below covers both mobs after their first updates.
        run("tick 2");
        assertTrue(examiner.m_6084_() && shoko.m_6084_());
    }

    @Test
    void infinityNoCostGamerule() {
        assertFalse(player.m_9236_().m_46469_().m_46207_(CFExtraMod.INFINITY_NO_COST));
        assertTrue(run("/gamerule infinityNoCost true").contains("[feedback] Gamerule infinityNoCost is now set to: true"));
        assertTrue(player.m_9236_().m_46469_().m_46207_(CFExtraMod.INFINITY_NO_COST));
    }

    @Test
    void prisonRealmDimension() {
        // The level under the cfextra:prison_realm key must exist on the server once the start is
        // done.
        ServerLevel prison = host.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("cfextra", "prison_realm")));
        assertNotNull(prison);
        // floor y50 and roof y56 of bedrock, walls of bars on the ring x/z = ±7 at y51-55, air inside and out
        int[][] at = {{0, 50, 0}, {7, 50, -7}, {0, 56, 0}, {7, 51, 0}, {-3, 55, -7}, {0, 51, 0}, {8, 50, 0}};
        // Each entry pairs with the coordinates at the same index, and a mismatch names those
        // coordinates in the failure message.
        Object[] want = {Blocks.f_50752_, Blocks.f_50752_, Blocks.f_50752_, Blocks.f_50183_, Blocks.f_50183_, Blocks.f_50016_, Blocks.f_50016_};
        for (int i = 0; i < at.length; i++) {
            assertSame(want[i], prison.m_8055_(new BlockPos(at[i][0], at[i][1], at[i][2])).m_60734_(), Arrays.toString(at[i]));
        }
    }

    @Test
    void resources() {
        List<String> keys = new ArrayList<>(List.of("key.categories.cfextra", "gamerule.infinityNoCost"));
        // Ability keys 1 to 5 and 7 to 12 are checked, 11 in all; 6 is not in the list.
        for (int i : new int[] {1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12}) keys.add("key.cfextra.ability_" + i);
        for (String id : cf(TABS).keySet()) keys.add("itemGroup." + id);
        // Two keys per ability: its title and its description.
        for (AbilityInfo a : AbilityRegistry.ALL_ABILITIES) keys.addAll(List.of(a.titleKey(), a.descriptionKey()));
        cf(ForgeRegistries.ITEMS).values().forEach(v -> keys.add(v.m_5524_()));
        cf(ForgeRegistries.ENTITY_TYPES).values().forEach(v -> keys.add(v.m_20675_()));
        cf(ForgeRegistries.MOB_EFFECTS).values().forEach(v -> keys.add(v.m_19481_()));
        cf(ForgeRegistries.ENCHANTMENTS).values().forEach(v -> keys.add(v.m_44704_()));
        // Keeps each key whose component text is the key itself, unchanged, so the expected empty
        // list means every key turned into other text.
        assertEquals(List.of(), keys.stream().filter(k -> Component.m_237115_(k).getString().equals(k)).toList());
        assertEquals("Yamato", new ItemStack(ModItems.YAMATO.get()).m_41786_().getString());
        for (String adv : List.of("heian_era", "strongest_of_tomorrow", "what_is_this", "strongest_of_today",
                "great_job_gojo_satoru", "im_you", "gomen_amanai")) {
            // Each of the seven cfextra advancement ids must be found on the server.
            assertNotNull(host.server.m_129889_().m_136041_(new ResourceLocation("cfextra", adv)), adv);
        }
        // The frame command's output must carry no "[error]" line.
        assertFalse(run("frame").contains("[error]"));
    }
}
