// Stand-in for the base mod cursedfate: cursedfate.CursedfateMod, its mod class (registers the base mod's parts) and queueServerWork.
package cursedfate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cursedfate.init.CursedfateModBlocks;
import cursedfate.init.CursedfateModEntities;
import cursedfate.init.CursedfateModItems;
import cursedfate.init.CursedfateModMobEffects;
import cursedfate.network.CursedfateModVariables;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("cursedfate")
public class CursedfateMod {
    /** Queued work and the server ticks left before it runs. */
    private static final Map<Runnable, Integer> WORK = new LinkedHashMap<>();

    public CursedfateMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        CursedfateModMobEffects.REGISTRY.register(bus);
        CursedfateModItems.REGISTRY.register(bus);
        CursedfateModBlocks.REGISTRY.register(bus);
        CursedfateModEntities.REGISTRY.register(bus);
        bus.addListener(CursedfateModEntities::registerAttributes);
        MinecraftForge.EVENT_BUS.register(CursedfateModVariables.class);
        MinecraftForge.EVENT_BUS.register(CursedfateMod.class);
    }

    public static void queueServerWork(int tick, Runnable action) {
        WORK.put(action, tick);
    }

    /** `cursedfate Addon AddFocusTokens <targets> <amount>`: adds to each target's Focus and syncs. */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("cursedfate").requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("Addon").then(Commands.m_82127_("AddFocusTokens")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer()).executes(ctx -> {
                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                    for (ServerPlayer p : EntityArgument.m_91477_(ctx, "targets")) {
                                        CursedfateModVariables.PlayerVariables vars = p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                                        if (vars != null) {
                                            vars.Focus += amount;
                                            vars.syncPlayerVariables(p);
                                        }
                                    }
                                    return 1;
                                }))))));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        WORK.replaceAll((work, ticks) -> ticks - 1);
        List<Runnable> due = new ArrayList<>();
        WORK.forEach((work, ticks) -> {
            if (ticks <= 0) due.add(work);
        });
        for (Runnable work : due) {
            WORK.remove(work);
            work.run();
        }
    }
}
