// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerLevel: only the members cfextra calls, and the tick.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.util.ProgressListener;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.LogicalSide;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import standin.StandInServer;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }
    public ServerLevel m_6018_() { return this; }
    public DimensionDataStorage m_8895_() { return dataStorage; }

    public DifficultyInstance m_6436_(BlockPos pos) {
        // Always NORMAL with no inhabited time and a moon factor of 0.5, whatever the position or
        // world setting; Minecraft takes the world's difficulty, the chunk's inhabited time and
        // the moon phase.
        return new DifficultyInstance(Difficulty.NORMAL, m_46467_(), 0, 0.5F);
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    // addNewPlayer: a player entering the level joins like any other entity
    public void m_8834_(ServerPlayer player) {
        m_7967_(player);
    }

    // sendParticles: printed, one line per send (none is drawn)
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        StandInServer.printParticle(particle, count, x, y, z);
        // Always 0; Minecraft returns how many players the particles were sent to.
        return 0;
    }

    // stand-in internal: and the saved data it wrote
    @Override
    public void loadStandIn(Level saved) {
        super.loadStandIn(saved);
        dataStorage.savedStandIn().putAll(((ServerLevel) saved).dataStorage.savedStandIn());
    }

    // save: Forge's level save event, then the saved data that is dirty is written
    public void m_8643_(ProgressListener progress, boolean flush, boolean skipSave) {
        if (skipSave) return;
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(this));
        dataStorage.m_78151_();
    }

    // tick: level tick events around game time +1 and the entity ticks (players wrapped in their own tick events)
    public void m_8793_(BooleanSupplier haveTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, haveTime));
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) continue;
            if (e instanceof ServerPlayer p) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                p.m_8119_();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            } else {
                e.m_8119_();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, haveTime));
        entities.removeIf(Entity::m_213877_);
    }
}
