// Stand-in for Minecraft 1.20.1 net.minecraft.client.Minecraft: only the members cfextra calls, and the stand-in's client entry points.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import standin.StandInServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final ForgeGui f_91065_ = new ForgeGui(this);
    public final ParticleEngine f_91061_ = new ParticleEngine();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final Map<ResourceLocation, IGuiOverlay> overlays = new HashMap<>();
    private final List<ResourceLocation> overlayOrder = new ArrayList<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<String, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();
    private final Set<Integer> heldKeys = new HashSet<>();
    private MinecraftServer server;
    private int frames;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public void m_91152_(Screen screen) {
        // A null screen simply closes here, whereas real Minecraft opens the title screen when
        // there is no level, or the death screen for a dead player.
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public Window m_91268_() {
        return window;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /**
     * Returns whatever setServer last set, and null before that call, whereas real Minecraft
     * returns the integrated server it started itself.
     */
    public MinecraftServer m_91092_() {
        return server;
    }

    // ---- stand-in entry points (called by the start and by tests) ----

    public void setServer(MinecraftServer server) {
        this.server = server;
    }

    /** The server made that player anew (respawn): if it is this client's, the client's player is made anew where it now is. */
    public void respawnStandIn(Player p) {
        if (f_91074_ == null || !f_91074_.m_20148_().equals(p.m_20148_())) return;
        f_91073_.removeEntityStandIn(f_91074_);
        f_91074_ = new LocalPlayer(f_91073_, p.m_36316_());
        f_91074_.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_());
        f_91073_.m_7967_(f_91074_);
    }

    /** Posts the client registration events on the mod bus, as Forge's client loader does. */
    public void registerClient(IEventBus modBus, String modId) {
        modBus.post(new RegisterKeyMappingsEvent(f_91066_));
        for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) {
            overlays.put(o.id(), o.type().overlay());
            overlayOrder.add(o.id());
        }
        modBus.post(new RegisterGuiOverlaysEvent(overlays, overlayOrder, modId));
        // Only the player and armour layers are defined here, whereas real Minecraft builds a root
        // for every vanilla model layer before posting this event.
        Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
        layers.put(PlayerRenderer.PLAYER, LayerDefinition.m_171565_(PlayerModel.m_170825_(CubeDeformation.f_171458_, false), 64, 64));
        layers.put(PlayerRenderer.PLAYER_SLIM, LayerDefinition.m_171565_(PlayerModel.m_170825_(CubeDeformation.f_171458_, true), 64, 64));
        layers.put(PlayerRenderer.INNER_ARMOR, LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(0.5F), 0), 64, 32));
        layers.put(PlayerRenderer.OUTER_ARMOR, LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0), 64, 32));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        entityModels.setRoots(layers);
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(entityModels);
        // Only types registered through the event get a renderer here, unlike real Minecraft,
        // which also has renderers for every vanilla entity type. Other entities find no renderer
        // and are skipped when drawn.
        providers.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
        modBus.post(new EntityRenderersEvent.AddLayers(renderers, playerRenderers, context));
    }

    /** One client tick: ClientTickEvent START, the local player's tick (with its PlayerTickEvents), END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null) f_91073_.m_104726_(() -> true);
        if (f_91074_ != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, f_91074_));
            f_91074_.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, f_91074_));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public boolean isKeyHeld(int key) {
        return heldKeys.contains(key);
    }

    /** Holds or releases a key (e.g. GLFW_KEY_LEFT_SHIFT for sneaking), as the keyboard would. */
    public void holdKey(int key, boolean down) {
        if (down) heldKeys.add(key);
        else heldKeys.remove(key);
        KeyMapping.m_90837_(InputConstants.Type.KEYSYM.m_84895_(key), down);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, down ? 1 : 0, modifiers()));
    }

    /** Presses and releases a key: its key mappings count a click (unless a screen takes the key), and
     *  InputEvent.Key is posted for the press and the release. */
    public void pressKey(int key) {
        InputConstants.Key k = InputConstants.Type.KEYSYM.m_84895_(key);
        if (f_91080_ == null) {
            KeyMapping.m_90837_(k, true);
            KeyMapping.m_90835_(k);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 1, modifiers()));
        KeyMapping.m_90837_(k, false);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 0, modifiers()));
    }

    private int modifiers() {
        return Screen.m_96638_() ? 1 : 0;
    }

    /** Closes the open screen as Escape would. */
    public void closeScreen() {
        if (f_91080_ != null) f_91080_.m_7379_();
    }

    /** Presses the button with that label on the open screen; false if there is none. */
    public boolean click(String label) {
        return f_91080_ != null && f_91080_.clickButton(label);
    }

    /** Renders one frame: the level's entities (with the level stage events), the HUD overlays, the open screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFrame() {
        // Always 1.0 here, whereas real frames pass the fraction of a tick elapsed since the last
        // tick.
        float partialTick = 1.0F;
        frames++;
        // Each render type (its texture) the entity renderers ask for is printed once per frame.
        Set<String> types = new HashSet<>();
        MultiBufferSource buffers = type -> {
            if (types.add(type.toString())) StandInServer.print("[render] " + type);
            return new VertexConsumer() {
            };
        };
        PoseStack poseStack = new PoseStack();
        if (f_91073_ != null) {
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ALL) {
                if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                    for (Entity e : f_91073_.m_104735_()) {
                        // Every player is drawn with the default (wide-arm) renderer, whereas real
                        // Minecraft picks the slim renderer for players whose skin model is slim.
                        EntityRenderer r = e instanceof AbstractClientPlayer ? playerRenderers.get("default") : renderers.get(e.m_6095_());
                        // The packed light 0xF000F0 is full brightness, so every entity is lit
                        // fully here instead of by the level's block and sky light.
                        if (r != null) r.m_7392_(e, e.m_146908_(), partialTick, poseStack, buffers, 0xF000F0);
                    }
                }
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, frames, partialTick));
            }
        }
        GuiGraphics graphics = new GuiGraphics();
        if (f_91074_ != null) {
            for (ResourceLocation id : overlayOrder) {
                NamedGuiOverlay overlay = new NamedGuiOverlay(id, overlays.get(id));
                if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, graphics, partialTick, overlay))) continue;
                overlay.overlay().render(f_91065_, graphics, partialTick, window.m_85445_(), window.m_85446_());
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, partialTick, overlay));
            }
        }
        if (f_91080_ != null) f_91080_.m_88315_(graphics, 0, 0, partialTick);
        // The held item's tooltip, as hovering its slot in the inventory shows it.
        if (f_91074_ != null && !f_91074_.m_21205_().m_41619_()) {
            graphics.m_280666_(f_91062_, f_91074_.m_21205_().m_41651_(f_91074_, TooltipFlag.f_256752_), 0, 0);
        }
    }
}
