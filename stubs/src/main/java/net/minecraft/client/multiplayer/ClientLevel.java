// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel: only the members cfextra calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final Map<UUID, RemotePlayer> players = new HashMap<>();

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
    // the non-player entities of the server level of the same dimension, and a copy of each other player
    // there, where it stands and with what it wears and holds.
    public Iterable<Entity> m_104735_() {
        List<Entity> out = new ArrayList<>(entities);
        ServerLevel level = serverLevel();
        if (level != null)
            for (Entity e : level.entitiesStandIn()) {
                if (e.m_213877_() || e.m_20148_().equals(Minecraft.m_91087_().f_91074_.m_20148_())) continue;
                if (!(e instanceof Player p)) {
                    out.add(e);
                    continue;
                }
                RemotePlayer copy = players.computeIfAbsent(p.m_20148_(), id -> new RemotePlayer(this, p.m_36316_()));
                copy.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_());
                copy.m_20260_(p.m_6144_());
                for (EquipmentSlot slot : EquipmentSlot.values()) copy.m_8061_(slot, p.m_6844_(slot).m_41777_());
                out.add(copy);
            }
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
