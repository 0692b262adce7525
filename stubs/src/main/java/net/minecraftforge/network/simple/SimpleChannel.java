// Stand-in for Forge 47 net.minecraftforge.network.simple.SimpleChannel: packets really round-trip through a FriendlyByteBuf.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    /** stand-in entry point: while set, the client's packets reach the server as from this player (the start's `as <name> key`). */
    public static ServerPlayer senderStandIn;
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byId.containsKey(id) || byType.containsKey(type)) throw new IllegalArgumentException("Duplicate message " + id + " " + type);
        Message<M> m = new Message<>(id, type, encoder, decoder, handler);
        byId.put(id, m);
        byType.put(type, m);
    }

    /** From the client: handled on the server with the client's ServerPlayer as sender. */
    public <M> void sendToServer(M message) {
        Player client = clientPlayer();
        ServerPlayer sender = senderStandIn != null ? senderStandIn : client == null ? null : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(client.m_20148_());
        if (sender != null) deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Player client = clientPlayer();
        // Only the one client player can receive, so a target naming any other player delivers
        // nothing, where Forge would send to that player's connection.
        if (client != null && target.reachesClient.test(client)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    private static Player clientPlayer() {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null ? null : mc.f_91074_;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(out.id);
        out.encoder.accept(message, buf);
        Message<Object> in = (Message<Object>) byId.get(buf.m_130242_());
        Object decoded = in.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        // The handler runs at once, inside the send call and on the caller's thread; in Forge the
        // packet crosses the connection and is handled later on a network thread.
        in.handler.accept(decoded, () -> ctx);
    }
}
