// Stand-in host start: does the part of Forge's loader and of an integrated server for cfextra, then reads console verbs.
package standin;

import com.mojang.authlib.GameProfile;
import cursedfate.network.CursedfateModVariables;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.lwjgl.glfw.GLFW;

public class StandInServer {
    private static String modId;

    public MinecraftServer server;
    public ServerPlayer player;
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final Map<String, ServerPlayer> left = new HashMap<>(); // the saves of players who left
    private ServerPlayer actor;

    public static void main(String[] args) throws IOException {
        StandInServer host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (!line.isBlank()) {
                host.run(line.trim());
            }
        }
    }

    // Loads the mod once per JVM, then gives a fresh server, world and player.
    public static StandInServer start() {
        try {
            if (modId == null) {
                loadMod();
            }
            return new StandInServer();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in start failed", e);
        }
    }

    // The one printer: everything goes to standard output, which run() captures.
    public static void print(String line) {
        System.out.println(line);
    }

    // A particle send (server) or spawn (client), one line each, as sounds are printed.
    public static void printParticle(ParticleOptions particle, int count, double x, double y, double z) {
        print(String.format(Locale.ROOT, "[particle] %s %d at %.2f %.2f %.2f", particle.m_6012_(), count, x, y, z));
    }

    // ---------------------------------------------------------------- loading, as Forge does it

    private static void loadMod() throws Exception {
        // No log4j backend here: the mod's loggers use log4j-api's own simple logger (to stderr).
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        modId = readModId();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        constructMod("cursedfate", "cursedfate", modBus);
        constructMod("com/belralix", modId, modBus);
        ForgeRegistries.postRegisterEvents(modBus);
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        modBus.post(new FMLCommonSetupEvent());
        Minecraft.m_91087_().registerClient(modBus, modId);
        modBus.post(new FMLClientSetupEvent());
    }

    // Constructs the @Mod class with that id found under the package path, then registers its
    // @Mod.EventBusSubscriber classes on the bus each names (client-only ones too: this is a client).
    private static void constructMod(String packagePath, String id, IEventBus modBus) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : listResources(packagePath)) {
            if (name.endsWith(".class")) {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
                        StandInServer.class.getClassLoader()));
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(id)) {
                c.getDeclaredConstructor().newInstance();
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().equals(id) || sub.modid().isEmpty())) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
    }

    private static String readModId() throws IOException {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            m.find();
            return m.group(1);
        }
    }

    // Paths of the files under prefix in every classpath entry (directory or jar) that holds prefix.
    private static List<String> listResources(String prefix) throws Exception {
        List<String> names = new ArrayList<>();
        for (URL url : java.util.Collections.list(StandInServer.class.getClassLoader().getResources(prefix))) {
            listResources(prefix, url, names);
        }
        return names;
    }

    private static void listResources(String prefix, URL url, List<String> names) throws Exception {
        if (url.getProtocol().equals("jar")) {
            String jarPath = url.getPath().substring("file:".length(), url.getPath().indexOf('!'));
            try (JarFile jar = new JarFile(java.net.URLDecoder.decode(jarPath, StandardCharsets.UTF_8))) {
                for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                    if (entry.getName().startsWith(prefix + "/") && !entry.isDirectory()) {
                        names.add(entry.getName());
                    }
                }
            }
        } else {
            Path dir = Path.of(url.toURI());
            try (Stream<Path> files = Files.walk(dir)) {
                files.filter(Files::isRegularFile).sorted()
                        .forEach(p -> names.add(prefix + "/" + dir.relativize(p).toString().replace('\\', '/')));
            }
        }
    }

    // ---------------------------------------------------------------- the integrated server

    private StandInServer() throws Exception {
        startServer(null);
        player = login("Dev", 4, 0.5, 64, 0.5, null);
        actor = player;
    }

    // A server on the save of the one before (null: a new world): each level loads its save.
    private void startServer(MinecraftServer save) throws Exception {
        server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        ServerLevel overworld = new ServerLevel(server, Level.f_46428_);
        server.addLevelStandIn(overworld);
        if (save != null) overworld.loadStandIn(save.m_129783_());
        Pattern dimension = Pattern.compile("data/([^/]+)/dimension/(.+)\\.json");
        for (String name : listResources("data")) {
            Matcher m = dimension.matcher(name);
            if (m.matches()) {
                ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(m.group(1), m.group(2)));
                server.addLevelStandIn(new ServerLevel(server, key));
                if (save != null) server.m_129880_(key).loadStandIn(save.m_129880_(key));
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        for (ServerLevel level : server.m_129785_()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
        for (int x = -16; x <= 16 && save == null; x++) {
            for (int z = -16; z <= 16; z++) {
                overworld.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
            }
        }
        server.m_5705_(() -> true); // the server ticks before a player joins, so its counter is past 0
    }

    // A player joins the overworld at (x, y, z), facing +z, with the given operator level; or, with a
    // save of the player (a restart), where and as the save has it.
    private ServerPlayer login(String name, int opLevel, double x, double y, double z, ServerPlayer saved) {
        ServerLevel level = saved == null ? server.m_129783_() : server.m_129880_(saved.m_9236_().m_46472_());
        ServerPlayer p = new ServerPlayer(server, level, saved == null ? new GameProfile(UUID.randomUUID(), name) : saved.m_36316_());
        p.setPermissionLevelStandIn(opLevel);
        p.m_7678_(x, y, z, 0, 0);
        server.m_6846_().addPlayerStandIn(p);
        level.m_8834_(p);
        players.put(name, p);
        if (players.size() == 1) {
            // The first player is this client's: its copy on the client joins before the login event.
            Minecraft mc = Minecraft.m_91087_();
            mc.setServer(server);
            mc.m_91152_(null);
            if (mc.isKeyHeld(GLFW.GLFW_KEY_LEFT_SHIFT)) {
                mc.holdKey(GLFW.GLFW_KEY_LEFT_SHIFT, false);
            }
            mc.f_91073_ = new ClientLevel(level.m_46472_());
            mc.f_91074_ = new LocalPlayer(mc.f_91073_, p.m_36316_());
            mc.f_91074_.m_7678_(x, y, z, 0, 0);
            mc.f_91073_.m_7967_(mc.f_91074_);
        }
        if (saved != null) {
            p.loadStandIn(saved);
            variables(p).readNBT(variables(saved).writeNBT());
            if (players.size() == 1) {
                for (EquipmentSlot slot : EquipmentSlot.values()) Minecraft.m_91087_().f_91074_.m_8061_(slot, p.m_6844_(slot).m_41777_());
            }
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        for (ServerPlayer other : players.values()) { // players in one level start tracking each other
            if (other != p && other.m_9236_() == level) {
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, p));
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, other));
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- console verbs

    // Runs one verb line, prints what it prints and returns that text.
    public String run(String verbLine) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                captured.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                captured.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8));
        try {
            verb(verbLine.trim());
        } catch (Exception e) {
            print("[error] " + e);
            if (!(e instanceof IllegalArgumentException)) {
                e.printStackTrace();
            }
        } finally {
            System.out.flush();
            System.setOut(out);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }

    private void verb(String line) throws Exception {
        if (line.startsWith("/")) {
            command(line);
            return;
        }
        String[] w = line.split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (w[0]) {
            case "key" -> key(Integer.parseInt(w[1]));
            case "sneak" -> sneak(w[1].equals("on") || w[1].equals("toggled"), w[1].equals("on"));
            case "sprint" -> sprint(w[1].equals("on"));
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "var" -> var(w[1], rest.substring(w[1].length()).trim());
            case "hold" -> hold(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
            case "offhand" -> offhand(w[1]);
            case "wear" -> wear(w[1]);
            case "use" -> use();
            case "useon" -> { if (w.length > 3) useOn(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]))); else useOn(); }
            case "spawn" -> spawn(w[1], offset(w));
            case "join" -> join(w[1], offset(w));
            case "as" -> as(w[1], rest.substring(w[1].length()).trim());
            case "attack" -> attack();
            case "hurt" -> hurt(Float.parseFloat(w[1]), w.length > 2 ? w[2] : null);
            case "creative" -> creative();
            case "slot" -> slot(Integer.parseInt(w[1]));
            case "close" -> close();
            case "drop" -> drop();
            case "leave" -> leave(w[1]);
            case "respawn" -> respawn();
            case "break" -> breakBlock(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
            case "place" -> place(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])), w[4]);
            case "loot" -> loot(w[1]);
            case "biome" -> actor.m_9236_().biome = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(w[1]));
            case "restart" -> restart();
            case "chat" -> chat(rest);
            case "click" -> click(rest);
            case "frame" -> frame();
            case "state" -> { if (w.length > 1) state(w[1]); else state(); }
            default -> print("[error] unknown verb: " + w[0]);
        }
    }

    private static double[] offset(String[] w) {
        return w.length >= 5 ? new double[] {Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])}
                : new double[] {0, 0, 2};
    }

    public ServerPlayer player(String name) {
        return players.get(name);
    }

    public void command(String line) {
        server.m_129892_().m_230957_(actor.m_20203_(), line);
        syncHands();
    }

    // Presses the ability key of a slot on the client; slots 6, 12 and 14 hold Shift with it. Another
    // player's press goes through the same client, its packets sent as from that player, with Shift as that player holds it.
    public void key(int slot) {
        int[] keys = {0, GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_F, GLFW.GLFW_KEY_G, GLFW.GLFW_KEY_H, GLFW.GLFW_KEY_J,
            GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_C, GLFW.GLFW_KEY_KP_1, GLFW.GLFW_KEY_KP_2, GLFW.GLFW_KEY_KP_3,
            GLFW.GLFW_KEY_KP_4, GLFW.GLFW_KEY_H, GLFW.GLFW_KEY_V, GLFW.GLFW_KEY_J};
        Minecraft mc = Minecraft.m_91087_();
        boolean held = mc.isKeyHeld(GLFW.GLFW_KEY_LEFT_SHIFT);
        boolean shift = slot == 6 || slot == 12 || slot == 14 || (actor == player ? held : actor.m_6144_());
        if (shift != held) {
            mc.holdKey(GLFW.GLFW_KEY_LEFT_SHIFT, shift);
        }
        SimpleChannel.senderStandIn = actor == player ? null : actor;
        try {
            mc.pressKey(keys[slot]);
        } finally {
            SimpleChannel.senderStandIn = null;
        }
        if (shift != held) {
            mc.holdKey(GLFW.GLFW_KEY_LEFT_SHIFT, held);
        }
    }

    // Crouching: the server player sneaks and, for this client's player, Shift is held unless Sneak is set
    // to toggle (`sneak toggled`: crouched with no key held).
    public void sneak(boolean on, boolean shift) {
        actor.m_20260_(on);
        if (actor == player) {
            Minecraft.m_91087_().f_91074_.m_20260_(on);
            Minecraft.m_91087_().holdKey(GLFW.GLFW_KEY_LEFT_SHIFT, shift);
        }
    }

    public void sprint(boolean on) {
        actor.m_6858_(on);
        if (actor == player) {
            Minecraft.m_91087_().f_91074_.m_6858_(on);
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.m_5705_(() -> true);
            Minecraft.m_91087_().tick();
        }
    }

    // Sets a base-mod variable, parsed by the field's type, then syncs it to the client; with no value, prints it.
    public void var(String field, String value) throws Exception {
        CursedfateModVariables.PlayerVariables vars = variables(actor);
        Field f = vars.getClass().getField(field);
        Class<?> t = f.getType();
        if (value.isEmpty()) {
            print("[var " + actor.m_7755_().getString() + "] " + field + " = " + f.get(vars));
            return;
        }
        if (t == double.class) {
            f.setDouble(vars, Double.parseDouble(value));
        } else if (t == boolean.class) {
            f.setBoolean(vars, Boolean.parseBoolean(value));
        } else if (t == ItemStack.class) {
            f.set(vars, stack(value, 1));
        } else {
            f.set(vars, value);
        }
        vars.syncPlayerVariables(actor);
    }

    private static CursedfateModVariables.PlayerVariables variables(Player p) {
        return p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    private static ItemStack stack(String id, int count) {
        if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation(id))) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), count);
    }

    public void hold(String id, int count) {
        equip(EquipmentSlot.MAINHAND, stack(id, count));
    }

    public void offhand(String id) {
        equip(EquipmentSlot.OFFHAND, stack(id, 1));
    }

    public void wear(String id) {
        ItemStack stack = stack(id, 1);
        if (stack.m_41720_() instanceof ArmorItem armor) {
            equip(armor.m_40402_(), stack);
        } else {
            print("[error] " + id + " is not armour");
        }
    }

    // The server player gets the stack; the client's copy of the player gets a copy, as a sync would.
    private void equip(EquipmentSlot slot, ItemStack stack) {
        actor.m_8061_(slot, stack);
        if (actor == player) {
            Minecraft.m_91087_().f_91074_.m_8061_(slot, stack.m_41777_());
        }
    }

    // Right-click in the air, as the game does: the main hand, then the off hand unless the main hand
    // took the click; each hand on the client first (for the player, whose result decides), then on the server.
    public void use() {
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResult r = actor == player ? useItem(Minecraft.m_91087_().f_91074_, Minecraft.m_91087_().f_91073_, hand) : null;
            InteractionResult s = useItem(actor, actor.m_9236_(), hand);
            syncHands();
            r = r == null ? s : r;
            if (r == InteractionResult.SUCCESS || r == InteractionResult.CONSUME || r == InteractionResult.CONSUME_PARTIAL) {
                return;
            }
        }
    }

    // The server's slot updates reach the client's copy of the player, as the menu's packets would.
    private void syncHands() {
        if (actor == player) {
            for (InteractionHand h : InteractionHand.values()) Minecraft.m_91087_().f_91074_.m_21008_(h, actor.m_21120_(h).m_41777_());
        }
    }

    // An empty hand or an item on cooldown does nothing; a cancelled event answers its cancellation result.
    private static InteractionResult useItem(Player p, Level level, InteractionHand hand) {
        ItemStack stack = p.m_21120_(hand);
        if (stack.m_41619_() || p.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(p, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, p, hand);
        if (result.m_19095_() != stack) {
            p.m_21008_(hand, result.m_19095_());
        }
        return result.m_19089_();
    }

    public void useOn() {
        LivingEntity target = nearest(null);
        if (target != null && !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(actor, InteractionHand.MAIN_HAND, target))) {
            actor.m_36157_(target, InteractionHand.MAIN_HAND);
        }
        syncHands();
    }

    // Right-click on that block with the main-hand item, as the game does where the block takes no click itself:
    // the item's useOn, unless the hand is empty or the item on cooldown
    public void useOn(BlockPos pos) {
        ItemStack stack = actor.m_21205_();
        if (!stack.m_41619_() && !actor.m_36335_().m_41519_(stack.m_41720_())) {
            stack.m_41720_().m_6225_(new UseOnContext(actor, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        }
        syncHands();
    }

    public void attack() {
        LivingEntity target = nearest(null);
        if (target != null && !MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(actor, target))) {
            actor.m_5706_(target);
        }
        syncHands();
    }

    public void hurt(float amount, String byId) {
        LivingEntity by = byId == null ? null : nearest(byId);
        if (byId != null && by == null) {
            throw new IllegalArgumentException("no " + byId + " nearby");
        }
        actor.m_6469_(by == null ? actor.m_269291_().m_269264_() : actor.m_269291_().m_269333_(by), amount);
    }

    // The dead player comes back as the death screen's Respawn does: the server makes the player anew at the
    // world spawn (Forge's clone event, with death, then its respawn event).
    public void respawn() {
        String name = actor.m_7755_().getString();
        if (!actor.m_21224_()) {
            throw new IllegalArgumentException(name + " is not dead");
        }
        ServerPlayer p = server.m_6846_().m_11236_(actor, false);
        player = actor == player ? p : player;
        players.put(name, p);
        actor = p;
    }

    // The player mines the block until it breaks (Forge's break event first); air, and blocks a survival
    // player cannot mine (bedrock), never break.
    public void breakBlock(BlockPos pos) {
        BlockState state = actor.m_9236_().m_8055_(pos);
        if (!state.m_60795_() && state.m_60800_(actor.m_9236_(), pos) >= 0) {
            actor.f_8941_.m_9280_(pos);
        }
    }

    // The player places the block into air there, as its item does (Forge's place event; a cancel undoes it).
    public void place(BlockPos pos, String id) {
        if (!ForgeRegistries.BLOCKS.containsKey(new ResourceLocation(id))) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        if (actor.m_9236_().m_8055_(pos).m_60795_()) {
            actor.f_8941_.placeBlockStandIn(pos, ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id)).m_49966_());
        }
    }

    // A chest with that loot table is opened: the table loads (Forge's LootTableLoadEvent), fills the chest
    // and the stacks are printed. The stand-in has no vanilla loot: only the pools mods add roll.
    public void loot(String id) {
        LootTable table = ForgeHooks.loadLootTable(new ResourceLocation(id), new LootTable());
        List<String> stacks = table == null ? List.of() : table.rollStandIn(actor.m_217043_());
        print("[loot] " + id + ": " + (stacks.isEmpty() ? "nothing" : String.join(", ", stacks)));
    }

    // The server stops (the players leave, every level saves its data) and a new one starts on that save;
    // the same players join again, where and as they were.
    public void restart() throws Exception {
        if (actor != player) {
            throw new IllegalArgumentException("only " + player.m_7755_().getString() + ", whose world it is, restarts it");
        }
        List<ServerPlayer> before = new ArrayList<>(players.values());
        for (ServerPlayer p : before) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        }
        for (ServerLevel level : server.m_129785_()) {
            level.m_8643_(null, true, false);
        }
        players.clear();
        startServer(server);
        for (ServerPlayer p : before) {
            login(p.m_7755_().getString(), 0, p.m_20185_(), p.m_20186_(), p.m_20189_(), p);
        }
        player = players.get(player.m_7755_().getString());
        actor = player;
    }

    // The creative inventory's tabs, built as it builds them (each tab's display items generator fills it, without
    // operator items), printed with title, icon and entries.
    public void creative() {
        IForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.of(Registries.f_279569_);
        for (ResourceLocation id : tabs.getKeys()) {
            CreativeModeTab tab = tabs.getValue(id);
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
            List<String> entries = tab.m_260957_().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).toList();
            print("[creative] " + id + " \"" + tab.titleStandIn().getString() + "\" icon " + ForgeRegistries.ITEMS.getKey(tab.m_40787_().m_41720_()));
            print("[creative] " + id + " entries " + entries.size() + ": " + String.join(", ", entries));
        }
    }

    // A click with the main-hand stack on slot n (from 1) of the open menu: it goes in, and what the slot held
    // (another item) comes back to the hand.
    public void slot(int n) {
        if (actor.f_36096_ == null || n < 1 || n > actor.f_36096_.f_38839_.size()) {
            throw new IllegalArgumentException("no slot " + n + " in an open menu");
        }
        equip(EquipmentSlot.MAINHAND, actor.f_36096_.f_38839_.get(n - 1).clickStandIn(actor.m_21205_()));
    }

    // Escape: the open screen closes (a menu's screen closes the server's menu); another player's menu closes on the server.
    public void close() {
        if (actor == player) {
            Minecraft.m_91087_().closeScreen();
        } else {
            actor.m_6915_();
        }
    }

    // Ctrl+Q: the main-hand stack leaves the hand and the player throws it ahead.
    public void drop() {
        ItemStack stack = actor.m_21205_();
        equip(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        actor.m_36176_(stack, true);
    }

    // A joined player logs out (the server's player list removes it, with Forge's logout event).
    public void leave(String name) {
        if (!players.containsKey(name) || players.get(name) == player) {
            throw new IllegalArgumentException("no joined player " + name + " (the client's player ends with quit)");
        }
        left.put(name, players.remove(name));
        server.m_6846_().removePlayerStandIn(left.get(name));
    }

    // The nearest other living entity within 64 blocks, of the given type if one is named.
    private LivingEntity nearest(String typeId) {
        return actor.m_9236_().m_6443_(LivingEntity.class, actor.m_20191_().m_82400_(64),
                        e -> e != actor && e.m_6084_() && (typeId == null
                                || new ResourceLocation(typeId).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))))
                .stream().min(Comparator.comparingDouble(e -> e.m_20280_(actor))).orElse(null);
    }

    public Entity spawn(String id, double[] d) {
        ServerLevel level = (ServerLevel) actor.m_9236_();
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(id))) {
            throw new IllegalArgumentException("unknown entity type " + id);
        }
        Entity e = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(level);
        e.m_7678_(actor.m_20185_() + d[0], actor.m_20186_() + d[1], actor.m_20189_() + d[2], 180, 0);
        level.m_7967_(e);
        return e;
    }

    public ServerPlayer join(String name, double[] d) {
        ServerPlayer saved = left.remove(name);
        if (saved != null) return login(name, 0, saved.m_20185_(), saved.m_20186_(), saved.m_20189_(), saved);
        return login(name, 0, actor.m_20185_() + d[0], actor.m_20186_() + d[1], actor.m_20189_() + d[2], null);
    }

    // Runs a verb as another player who joined.
    public void as(String name, String verbLine) throws Exception {
        if (!players.containsKey(name)) {
            throw new IllegalArgumentException("no player " + name);
        }
        ServerPlayer before = actor;
        actor = players.get(name);
        try {
            verb(verbLine);
        } finally {
            actor = before;
        }
    }

    public void chat(String text) {
        // The event carries the text alone; "<name> " is the chat type's frame, added on display.
        ServerChatEvent event = new ServerChatEvent(actor, text, Component.m_237113_(text));
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            for (ServerPlayer p : players.values()) {
                p.m_213846_(Component.m_237113_("<" + actor.m_7755_().getString() + "> " + event.getMessage().getString()));
            }
        }
    }

    public void click(String label) {
        if (!Minecraft.m_91087_().click(label)) {
            print("[error] no button '" + label + "' on the open screen");
        }
    }

    public void frame() {
        Minecraft.m_91087_().renderFrame();
    }

    // Health, food, position, movement speed (with its modifiers), experience (level, points into it), effects, CE
    // and every cfextra_* persistent key of the acting player.
    public void state() {
        String name = actor.m_7755_().getString();
        print("[state " + name + "] health " + actor.m_21223_() + "/" + actor.m_21233_());
        print("[state " + name + "] food " + actor.m_36324_().m_38702_());
        print(String.format("[state %s] pos %.2f %.2f %.2f", name, actor.m_20185_(), actor.m_20186_(), actor.m_20189_()));
        print("[state " + name + "] speed " + actor.m_21133_(Attributes.f_22279_));
        print("[state " + name + "] experience level " + actor.f_36078_ + " points " + (int) (actor.f_36080_ * actor.m_36323_()));
        for (MobEffectInstance e : actor.m_21220_()) {
            print("[state " + name + "] effect " + ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_()) + " amplifier "
                    + e.m_19564_() + " ticks " + e.m_19557_());
        }
        CursedfateModVariables.PlayerVariables vars = variables(actor);
        print("[state " + name + "] CE " + (vars == null ? "none" : vars.CursedEnegry));
        CompoundTag data = actor.getPersistentData();
        for (String key : new java.util.TreeSet<>(data.m_128431_())) {
            if (key.startsWith("cfextra_")) {
                print("[state " + name + "] " + key + " = " + data.m_128423_(key).m_7916_());
            }
        }
    }

    // The nearest entity of that type (each one nearby for minecraft:item): id, position, its stack or its
    // health and effects, and its persistent data.
    public void state(String typeId) {
        ResourceLocation type = new ResourceLocation(typeId);
        List<Entity> found = actor.m_9236_().m_6443_(Entity.class, actor.m_20191_().m_82400_(512),
                e -> e != actor && type.equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())));
        found.sort(Comparator.comparingDouble(e -> e.m_20280_(actor)));
        if (found.isEmpty()) {
            print("[state " + typeId + "] none");
        }
        for (Entity e : found.subList(0, typeId.equals("minecraft:item") ? found.size() : Math.min(1, found.size()))) {
            String at = "[state " + typeId + " " + e.m_19879_() + "] ";
            print(String.format(at + "pos %.2f %.2f %.2f", e.m_20185_(), e.m_20186_(), e.m_20189_()));
            if (e instanceof ItemEntity item) {
                print(at + "item " + ForgeRegistries.ITEMS.getKey(item.m_32055_().m_41720_()) + " x" + item.m_32055_().m_41613_());
            } else if (e instanceof LivingEntity living) {
                print(at + "health " + living.m_21223_() + "/" + living.m_21233_());
                for (MobEffectInstance i : living.m_21220_()) {
                    print(at + "effect " + ForgeRegistries.MOB_EFFECTS.getKey(i.m_19544_()) + " amplifier " + i.m_19564_() + " ticks " + i.m_19557_());
                }
            }
            CompoundTag data = e.getPersistentData();
            for (String key : new java.util.TreeSet<>(data.m_128431_())) {
                print(at + key + " = " + data.m_128423_(key).m_7916_());
            }
        }
    }
}
