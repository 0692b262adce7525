/*
 * Wires the mod's client-only rendering and screen hooks into Forge's mod event bus. Client setup
 * queues two registrations on the main thread: a screen factory for the Rika arsenal container,
 * and an active property for the prison realm item that reads a flag from the stack's tag. The
 * AddLayers handler attaches ten extra layers to each player renderer. The RegisterRenderers
 * handler maps each custom entity type to a renderer factory, and the RegisterLayerDefinitions
 * handler registers model factories under their layer locations. The only shared state is the
 * static layer locations at the top, which key the Rika head, Takaba and Naoya definitions.
 */
package com.belralix.cfextra.client;

import com.belralix.cfextra.client.model.AdaptationWheelModel;
import com.belralix.cfextra.client.model.BlackHoleModel;
import com.belralix.cfextra.client.model.CursedBeamModel;
import com.belralix.cfextra.client.model.GakuganjiModel;
import com.belralix.cfextra.client.model.GarudaBallModel;
import com.belralix.cfextra.client.model.GojoGlassesHiddenInventoryModel;
import com.belralix.cfextra.client.model.GojoGlassesRectangularModel;
import com.belralix.cfextra.client.model.GojoPendantModel;
import com.belralix.cfextra.client.model.HWBModel;
import com.belralix.cfextra.client.model.HeianMaskModel;
import com.belralix.cfextra.client.model.KamutokeMarkerModel;
import com.belralix.cfextra.client.model.KiraraPiercingModel;
import com.belralix.cfextra.client.model.MakiGlassesModel;
import com.belralix.cfextra.client.model.MeteoriteModel;
import com.belralix.cfextra.client.model.NaoyaModel;
import com.belralix.cfextra.client.model.PrisonRealmModelEntity;
import com.belralix.cfextra.client.model.PrisonRealmNewModel;
import com.belralix.cfextra.client.model.RikaCurseHeadModel;
import com.belralix.cfextra.client.model.SealTeleportModel;
import com.belralix.cfextra.client.model.ShokoIeriModel;
import com.belralix.cfextra.client.model.SoulModel;
import com.belralix.cfextra.client.model.TakabaModel;
import com.belralix.cfextra.client.model.WingKingModel;
import com.belralix.cfextra.client.model.YorozuHaoriModel;
import com.belralix.cfextra.client.renderer.AdaptationWheelLayer;
import com.belralix.cfextra.client.renderer.BlackHoleRenderer;
import com.belralix.cfextra.client.renderer.CursedBeamRenderer;
import com.belralix.cfextra.client.renderer.FlameWhirlRenderer;
import com.belralix.cfextra.client.renderer.ForeheadScarsLayer;
import com.belralix.cfextra.client.renderer.GakuganjiRenderer;
import com.belralix.cfextra.client.renderer.GarudaBallRenderer;
import com.belralix.cfextra.client.renderer.GojoPendantLayer;
import com.belralix.cfextra.client.renderer.HWBRenderer;
import com.belralix.cfextra.client.renderer.HeianMaskLayer;
import com.belralix.cfextra.client.renderer.KamutokeDamageZoneRenderer;
import com.belralix.cfextra.client.renderer.KamutokeMarkerRenderer;
import com.belralix.cfextra.client.renderer.KiraraPiercingLayer;
import com.belralix.cfextra.client.renderer.MakiGlassesLayer;
import com.belralix.cfextra.client.renderer.MeteoriteRenderer;
import com.belralix.cfextra.client.renderer.PiercingBloodProjRenderer;
import com.belralix.cfextra.client.renderer.PrisonRealmEntityRenderer;
import com.belralix.cfextra.client.renderer.PrisonRealmRenderer;
import com.belralix.cfextra.client.renderer.ScarsOverlayLayer;
import com.belralix.cfextra.client.renderer.SealTeleportRenderer;
import com.belralix.cfextra.client.renderer.ShokoIeriRenderer;
import com.belralix.cfextra.client.renderer.SimpleDomainRenderer;
import com.belralix.cfextra.client.renderer.SoulRenderer;
import com.belralix.cfextra.client.renderer.SteelArmLayer;
import com.belralix.cfextra.client.renderer.WingKingLayer;
import com.belralix.cfextra.client.renderer.WorldSlashProjectileRenderer;
import com.belralix.cfextra.client.renderer.WorldSlashRenderer;
import com.belralix.cfextra.client.renderer.YorozuHaoriLayer;
import com.belralix.cfextra.init.ModContainers;
import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.init.ModItems;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Subscribed on the mod event bus and only on the physical client, so these handlers receive
 * lifecycle and registration events and are never loaded on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "cfextra", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Layer locations in the cfextra namespace with layer name main; each must match the key its
     * definition is registered under below, and being public static they can be referenced from
     * elsewhere as the same key.
     */
    public static final ModelLayerLocation RIKA_CURSE_HEAD_LAYER = new ModelLayerLocation(
            new ResourceLocation("cfextra", "rika_curse_head"), "main");

    /**
     * Takaba and Naoya each get three separate locations, one per armour piece, because their
     * models supply a separate factory for chestplate, leggings and boots.
     */
    public static final ModelLayerLocation TAKABA_CHESTPLATE_LAYER = new ModelLayerLocation(
            new ResourceLocation("cfextra", "takaba_chestplate"), "main");
    public static final ModelLayerLocation TAKABA_LEGGINGS_LAYER = new ModelLayerLocation(
            new ResourceLocation("cfextra", "takaba_leggings"), "main");
    public static final ModelLayerLocation TAKABA_BOOTS_LAYER = new ModelLayerLocation(
            new ResourceLocation("cfextra", "takaba_boots"), "main");
    public static final ModelLayerLocation NAOYA_CHESTPLATE_LAYER = new ModelLayerLocation(
            new ResourceLocation("cfextra", "naoya_chestplate"), "main");
    public static final ModelLayerLocation NAOYA_LEGGINGS_LAYER = new ModelLayerLocation(
            new ResourceLocation("cfextra", "naoya_leggings"), "main");
    public static final ModelLayerLocation NAOYA_BOOTS_LAYER = new ModelLayerLocation(
            new ResourceLocation("cfextra", "naoya_boots"), "main");

    /**
     * Both tasks go through enqueueWork so they run on the main thread after the parallel setup
     * phase, since the screen and item property registries are not meant to be written from the
     * worker threads that fire this event.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Passes the RIKA_ARSENAL container type together with a factory that builds a
            // RikaArsenalScreen from the container, player inventory and title it receives.
            MenuScreens.m_96206_(
                    ModContainers.RIKA_ARSENAL.get(),
                    (container, inv, title) -> new RikaArsenalScreen(container, inv, title)
            );
        });

        event.enqueueWork(() -> {
            // Adds the cfextra:active property to the prison realm item, which item model
            // overrides can test to pick a different model.
            ItemProperties.register(
                    ModItems.PRISON_REALM.get(),
                    new ResourceLocation("cfextra", "active"),
                    (stack, level, entity, seed) -> {
                        // The && short-circuits, so m_41783_ is only called when m_41782_ returns
                        // true; a stack for which it returns false, or whose active key reads
                        // false, counts as inactive.
                        boolean active = stack.m_41782_() && stack.m_41783_().m_128471_("active");
                        // Maps the flag to a two-valued float: a stack whose tag has active set to
                        // true yields 1.0, any other stack yields 0.0.
                        return active ? 1.0F : 0.0F;
                    }
            );
        });
    }

    @SubscribeEvent
    public static void registerKeyBindings(RegisterKeyMappingsEvent event) {
    }

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
    }

    /**
     * Attaches the mod's ten extra render layers to each player renderer Forge exposes, once per
     * skin type, so every player model variant draws them.
     */
    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // getSkins yields the player model names, such as the default and slim arm variants, and
        // getSkin returns the renderer built for each.
        for (String skin : event.getSkins()) {
            LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>> renderer = event.getSkin(skin);
            // Renderers that are not PlayerRenderer instances are skipped, since the layers are
            // only added where this pattern match succeeds and binds playerRenderer.
            if (renderer instanceof PlayerRenderer playerRenderer) {
                // Each layer is constructed with the renderer as its parent and passed to
                // m_115326_ on that same renderer; fresh instances are made per skin, so no layer
                // object is shared between the variants.
                playerRenderer.m_115326_(new ScarsOverlayLayer((RenderLayerParent) playerRenderer));
                playerRenderer.m_115326_(new SteelArmLayer((RenderLayerParent) playerRenderer));
                playerRenderer.m_115326_(new YorozuHaoriLayer((RenderLayerParent) playerRenderer));
                playerRenderer.m_115326_(new ForeheadScarsLayer((RenderLayerParent) playerRenderer));
                playerRenderer.m_115326_(new WingKingLayer((RenderLayerParent) playerRenderer));
                playerRenderer.m_115326_(new HeianMaskLayer((RenderLayerParent) playerRenderer));
                playerRenderer.m_115326_(new AdaptationWheelLayer((RenderLayerParent) playerRenderer));
                playerRenderer.m_115326_(new MakiGlassesLayer((RenderLayerParent) playerRenderer));
                playerRenderer.m_115326_(new GojoPendantLayer((RenderLayerParent) playerRenderer));
                playerRenderer.m_115326_(new KiraraPiercingLayer((RenderLayerParent) playerRenderer));
            }
        }
    }

    /**
     * Maps each custom entity type to a renderer factory; Forge calls each factory with a
     * rendering context when renderers are built, and an entity type with no entry here has no
     * renderer to draw it.
     */
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.CURSED_BEAM.get(), CursedBeamRenderer::new);
        event.registerEntityRenderer(ModEntities.PRISON_REALM_ENTITY.get(), PrisonRealmEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.SEAL_TELEPORT_ENTITY.get(), SealTeleportRenderer::new);
        event.registerEntityRenderer(ModEntities.WORLD_SLASH.get(), WorldSlashRenderer::new);
        event.registerEntityRenderer(ModEntities.WORLD_SLASH_PROJECTILE.get(), WorldSlashProjectileRenderer::new);
        // The voice recorder projectile reuses the vanilla ThrownItemRenderer, which draws the
        // entity as a flat item sprite instead of a custom model.
        event.registerEntityRenderer(ModEntities.VOICE_RECORDER_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntities.HWB.get(), HWBRenderer::new);
        event.registerEntityRenderer(ModEntities.PIERCING_BLOOD_PROJECTILE.get(), PiercingBloodProjRenderer::new);
        event.registerEntityRenderer(ModEntities.GARUDA_BALL.get(), GarudaBallRenderer::new);
        event.registerEntityRenderer(ModEntities.BLACK_HOLE.get(), BlackHoleRenderer::new);
        event.registerEntityRenderer(ModEntities.SIMPLE_DOMAIN.get(), SimpleDomainRenderer::new);
        event.registerEntityRenderer(ModEntities.SHOKO_IERI.get(), ShokoIeriRenderer::new);
        event.registerEntityRenderer(ModEntities.KAMUTOKE_DAMAGE_ZONE.get(), KamutokeDamageZoneRenderer::new);
        // Renderer names do not always follow entity names: KAMUTOKE_VFX uses
        // KamutokeMarkerRenderer and GRADE_EXAMINER uses GakuganjiRenderer, so search by entity
        // type when tracing which renderer draws what.
        event.registerEntityRenderer(ModEntities.KAMUTOKE_VFX.get(), KamutokeMarkerRenderer::new);
        event.registerEntityRenderer(ModEntities.GRADE_EXAMINER.get(), GakuganjiRenderer::new);
        event.registerEntityRenderer(ModEntities.CURSED_SOUL_PROJECTILE.get(), SoulRenderer::new);
        event.registerEntityRenderer(ModEntities.FLAME_WHIRL.get(), FlameWhirlRenderer::new);
        event.registerEntityRenderer(ModEntities.METEORITE.get(), MeteoriteRenderer::new);
        event.registerEntityRenderer(ModEntities.PRISON_REALM_NEW.get(), PrisonRealmRenderer::new);
    }

    /**
     * Binds each ModelLayerLocation to the factory that builds its layer definition; when models
     * are baked, a location that a renderer or layer asks for but that was never registered here
     * makes baking fail, so each new model needs its line added.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Most models carry their own static LAYER_LOCATION, while the Rika head, Takaba and Naoya
        // use the locations declared at the top of this class.
        event.registerLayerDefinition(CursedBeamModel.LAYER_LOCATION, CursedBeamModel::createBodyLayer);
        event.registerLayerDefinition(RIKA_CURSE_HEAD_LAYER, RikaCurseHeadModel::createBodyLayer);
        event.registerLayerDefinition(PrisonRealmModelEntity.LAYER_LOCATION, PrisonRealmModelEntity::createBodyLayer);
        event.registerLayerDefinition(SealTeleportModel.LAYER_LOCATION, SealTeleportModel::createBodyLayer);
        event.registerLayerDefinition(HWBModel.LAYER_LOCATION, HWBModel::createBodyLayer);
        event.registerLayerDefinition(YorozuHaoriModel.LAYER_LOCATION, YorozuHaoriModel::createBodyLayer);
        event.registerLayerDefinition(GojoGlassesHiddenInventoryModel.LAYER_LOCATION, GojoGlassesHiddenInventoryModel::createBodyLayer);
        event.registerLayerDefinition(GojoGlassesRectangularModel.LAYER_LOCATION, GojoGlassesRectangularModel::createBodyLayer);
        event.registerLayerDefinition(GarudaBallModel.LAYER_LOCATION, GarudaBallModel::createBodyLayer);
        event.registerLayerDefinition(BlackHoleModel.LAYER_LOCATION, BlackHoleModel::createBodyLayer);
        event.registerLayerDefinition(ShokoIeriModel.LAYER_LOCATION, ShokoIeriModel::createBodyLayer);
        event.registerLayerDefinition(WingKingModel.LAYER_LOCATION, WingKingModel::createBodyLayer);
        event.registerLayerDefinition(HeianMaskModel.LAYER_LOCATION, HeianMaskModel::createBodyLayer);
        event.registerLayerDefinition(AdaptationWheelModel.LAYER_LOCATION, AdaptationWheelModel::createBodyLayer);
        event.registerLayerDefinition(MakiGlassesModel.LAYER_LOCATION, MakiGlassesModel::createBodyLayer);
        event.registerLayerDefinition(GojoPendantModel.LAYER_LOCATION, GojoPendantModel::createBodyLayer);
        event.registerLayerDefinition(KiraraPiercingModel.LAYER_LOCATION, KiraraPiercingModel::createBodyLayer);

        // The Takaba and Naoya armour models register one definition per piece, each under its own
        // location and built by a piece-specific factory method.
        event.registerLayerDefinition(TAKABA_CHESTPLATE_LAYER, TakabaModel::createChestplateLayer);
        event.registerLayerDefinition(TAKABA_LEGGINGS_LAYER, TakabaModel::createLeggingsLayer);
        event.registerLayerDefinition(TAKABA_BOOTS_LAYER, TakabaModel::createBootsLayer);
        event.registerLayerDefinition(NAOYA_CHESTPLATE_LAYER, NaoyaModel::createChestplateLayer);
        event.registerLayerDefinition(NAOYA_LEGGINGS_LAYER, NaoyaModel::createLeggingsLayer);
        event.registerLayerDefinition(NAOYA_BOOTS_LAYER, NaoyaModel::createBootsLayer);

        event.registerLayerDefinition(KamutokeMarkerModel.LAYER_LOCATION, KamutokeMarkerModel::createBodyLayer);
        event.registerLayerDefinition(GakuganjiModel.LAYER_LOCATION, GakuganjiModel::createBodyLayer);
        event.registerLayerDefinition(SoulModel.LAYER_LOCATION, SoulModel::createBodyLayer);
        event.registerLayerDefinition(MeteoriteModel.LAYER_LOCATION, MeteoriteModel::createBodyLayer);
        event.registerLayerDefinition(PrisonRealmNewModel.LAYER_LOCATION, PrisonRealmNewModel::createBodyLayer);
    }
}
