// Stand-in for Forge 47 net.minecraftforge.network.PacketDistributor: who receives a server packet.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The stand-in has one client: a target says whether that client's player receives the packet. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((sp, client) -> sp.m_20148_().equals(client.m_20148_()));
    /** Everyone who sees the entity, but not the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((e, client) -> !e.m_20148_().equals(client.m_20148_()));

    private final BiPredicate<T, Player> reaches;

    private PacketDistributor(BiPredicate<T, Player> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(client -> reaches.test(input.get(), client));
    }

    public static class PacketTarget {
        public final Predicate<Player> reachesClient;

        PacketTarget(Predicate<Player> reachesClient) {
            this.reachesClient = reachesClient;
        }
    }
}
