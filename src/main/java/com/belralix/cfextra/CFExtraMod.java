/*
 * Bootstraps the mod when Forge constructs the @Mod class: it attaches the deferred registries and
 * config, wires lifecycle listeners and fills one network channel with every packet type. Events
 * arrive in two streams: mod-bus listeners (common setup, attribute creation) added by method
 * reference, and the game-bus @SubscribeEvent method found by registering this instance on
 * MinecraftForge.EVENT_BUS. The shared static state is CHANNEL, LOGGER and the gamerule key, which
 * other code reads through this class. The gamerule key stays null until the work queued in common
 * setup has run.
 */
package com.belralix.cfextra;

import com.belralix.cfextra.command.EventCommand;
import com.belralix.cfextra.command.GakuganjiQuestCommand;
import com.belralix.cfextra.command.HWBCommand;
import com.belralix.cfextra.command.InfoCommand;
import com.belralix.cfextra.command.PrisonRealmCommand;
import com.belralix.cfextra.command.ResetCooldownsCommand;
import com.belralix.cfextra.command.RikaCommand;
import com.belralix.cfextra.command.ShokoQuestCommand;
import com.belralix.cfextra.command.TengenCommand;
import com.belralix.cfextra.command.TraitCommand;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.EntityGradeExaminer;
import com.belralix.cfextra.entity.EntityShokoIeri;
import com.belralix.cfextra.init.ModContainers;
import com.belralix.cfextra.init.ModCreativeTabs;
import com.belralix.cfextra.init.ModEnchantments;
import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.AbilityUsePacket;
import com.belralix.cfextra.network.ClientCooldownPacket;
import com.belralix.cfextra.network.CursedSpeechPacket;
import com.belralix.cfextra.network.MarkedAllyPacket;
import com.belralix.cfextra.network.MassChargeLevelPacket;
import com.belralix.cfextra.network.OpenCursedSpeechScreenPacket;
import com.belralix.cfextra.network.OpenRikaArsenalPacket;
import com.belralix.cfextra.network.SyncCooldownPacket;
import com.belralix.cfextra.network.SyncLimbLossPacket;
import com.belralix.cfextra.network.SyncPersistentDataPacket;
import com.belralix.cfextra.network.SyncPrisonTimerPacket;
import com.belralix.cfextra.network.SyncSightForPowerPacket;
import com.belralix.cfextra.network.SyncSteelArmPacket;
import com.belralix.cfextra.network.WingKingSyncPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("cfextra")
public class CFExtraMod {

    public static final String MODID              = "cfextra";
    /**
     * Exchanged during the connection handshake; each peer checks that the other reports exactly
     * this string.
     */
    private static final String PROTOCOL_VERSION  = "1.0";

    /**
     * The last two arguments are the client-side and server-side acceptance tests, and both use
     * equals, so changing PROTOCOL_VERSION makes this side refuse any peer still reporting the old
     * value.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static final Logger LOGGER = LogManager.getLogger(MODID);

    /** Gamerule "infinityNoCost", registered during common setup. */
    public static GameRules.Key<GameRules.BooleanValue> INFINITY_NO_COST;

    public CFExtraMod() {
        // The two private handlers carry no @SubscribeEvent, so they are attached to the mod bus
        // explicitly here rather than through the register(this) call further down.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(this::commonSetup);
        bus.addListener(this::registerAttributes);

        // Each DeferredRegister has to be attached to the mod bus during construction; otherwise
        // its entries are never created and later get() calls on them fail.
        ModSounds.SOUND_EVENTS.register(bus);
        ModEntities.ENTITIES.register(bus);
        ModCreativeTabs.TABS.register(bus);
        ModItems.ITEMS.register(bus);
        ModMobEffects.MOB_EFFECTS.register(bus);
        ModContainers.MENUS.register(bus);
        ModEnchantments.ENCHANTMENTS.register(bus);
        CFExtraConfig.register();

        // Subscribes this instance on the game bus, so onRegisterCommands, the only
        // @SubscribeEvent method, receives its event; the private mod-bus handlers are not picked
        // up by this call.
        MinecraftForge.EVENT_BUS.register(this);

        // Discriminators follow registration order, from 0 for AbilityUsePacket up to 13 for
        // SyncPersistentDataPacket. Client and server both run this code, so inserting or
        // reordering a line shifts every later id, and both sides must carry the same change. Some
        // types decode through a buffer constructor (::new), others through a static decode
        // method.
        int id = 0;
        CHANNEL.registerMessage(id++, AbilityUsePacket.class,
                AbilityUsePacket::encode, AbilityUsePacket::decode, AbilityUsePacket::handle);
        CHANNEL.registerMessage(id++, MarkedAllyPacket.class,
                MarkedAllyPacket::encode, MarkedAllyPacket::new, MarkedAllyPacket::handle);
        CHANNEL.registerMessage(id++, OpenRikaArsenalPacket.class,
                OpenRikaArsenalPacket::encode, OpenRikaArsenalPacket::new, OpenRikaArsenalPacket::handle);
        CHANNEL.registerMessage(id++, SyncLimbLossPacket.class,
                SyncLimbLossPacket::encode, SyncLimbLossPacket::new, SyncLimbLossPacket::handle);
        CHANNEL.registerMessage(id++, SyncSteelArmPacket.class,
                SyncSteelArmPacket::encode, SyncSteelArmPacket::new, SyncSteelArmPacket::handle);
        CHANNEL.registerMessage(id++, SyncPrisonTimerPacket.class,
                SyncPrisonTimerPacket::encode, SyncPrisonTimerPacket::new, SyncPrisonTimerPacket::handle);
        CHANNEL.registerMessage(id++, CursedSpeechPacket.class,
                CursedSpeechPacket::encode, CursedSpeechPacket::decode, CursedSpeechPacket::handle);
        CHANNEL.registerMessage(id++, OpenCursedSpeechScreenPacket.class,
                OpenCursedSpeechScreenPacket::encode, OpenCursedSpeechScreenPacket::decode, OpenCursedSpeechScreenPacket::handle);
        CHANNEL.registerMessage(id++, ClientCooldownPacket.class,
                ClientCooldownPacket::encode, ClientCooldownPacket::decode, ClientCooldownPacket::handle);
        CHANNEL.registerMessage(id++, SyncCooldownPacket.class,
                SyncCooldownPacket::encode, SyncCooldownPacket::decode, SyncCooldownPacket::handle);
        CHANNEL.registerMessage(id++, SyncSightForPowerPacket.class,
                SyncSightForPowerPacket::encode, SyncSightForPowerPacket::decode, SyncSightForPowerPacket::handle);
        CHANNEL.registerMessage(id++, MassChargeLevelPacket.class,
                MassChargeLevelPacket::encode, MassChargeLevelPacket::decode, MassChargeLevelPacket::handle);
        CHANNEL.registerMessage(id++, WingKingSyncPacket.class,
                WingKingSyncPacket::encode, WingKingSyncPacket::decode, WingKingSyncPacket::handle);
        CHANNEL.registerMessage(id++, SyncPersistentDataPacket.class,
                SyncPersistentDataPacket::encode, SyncPersistentDataPacket::decode, SyncPersistentDataPacket::handle);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs the lambda on the main thread after the parallel setup phase, so the
        // gamerule is created outside the worker threads; until the lambda runs, INFINITY_NO_COST
        // is null.
        event.enqueueWork(() -> {
            INFINITY_NO_COST = GameRules.m_46189_("infinityNoCost",
                    GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(false));
        });
    }

    private void registerAttributes(final EntityAttributeCreationEvent event) {
        // Both custom entity types need an attribute set supplied here before any instance can
        // exist; their registry objects are already filled when this mod-bus event fires, so get()
        // is valid.
        event.put(ModEntities.GRADE_EXAMINER.get(), EntityGradeExaminer.createAttributes().m_22265_());
        event.put(ModEntities.SHOKO_IERI.get(), EntityShokoIeri.createAttributes().m_22265_());
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        RikaCommand.register(event.getDispatcher());
        ResetCooldownsCommand.register(event.getDispatcher());
        TengenCommand.register(event.getDispatcher());
        PrisonRealmCommand.register(event.getDispatcher());
        InfoCommand.register(event.getDispatcher());
        EventCommand.register(event.getDispatcher());
        TraitCommand.register(event.getDispatcher());
        HWBCommand.register(event.getDispatcher());
        ShokoQuestCommand.register(event.getDispatcher());
        GakuganjiQuestCommand.register(event.getDispatcher());
    }

}
