// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel: only the members cfextra calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
        m_104726_(() -> true); // the join packet carries the server's time
    }

    // The client's clock follows the server level's (as the time packets make it), else counts on its own.
    public void m_104726_(BooleanSupplier hasTimeLeft) {
        ServerLevel level = serverLevel();
        gameTime = level != null ? level.m_46467_() : gameTime + 1;
    }

    private ServerLevel serverLevel() {
        MinecraftServer server = Minecraft.m_91087_().m_91092_();
        return server == null ? null : server.m_129880_(m_46472_());
    }

    // Stand-in for the spawn packets: besides its own entities (the local player), the client level shows
    // the non-player entities of the server level of the same dimension.
    public Iterable<Entity> m_104735_() {
        List<Entity> out = new ArrayList<>(entities);
        ServerLevel level = serverLevel();
        if (level != null)
            for (Entity e : level.entitiesStandIn()) if (!(e instanceof Player) && !e.m_213877_()) out.add(e);
        return out;
    }

    // addParticle: the client's particle engine makes it
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    // Looks among the same entities the client shows.
    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : m_104735_())
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
}
