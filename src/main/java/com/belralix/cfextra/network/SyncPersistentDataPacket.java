package com.belralix.cfextra.network;

import com.belralix.cfextra.client.ClientProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Hands the player's boolean and int cfextra_* persistent entries to its own client, whose copy of
 * the player has none of them: the trait overlay, the forehead scars layer and the ability book
 * gates read them there. Sent every 20 ticks by TraitsHandler, with the sight sync.
 */
public class SyncPersistentDataPacket {
    private final Map<String, Integer> values;

    public SyncPersistentDataPacket(Map<String, Integer> values) {
        this.values = values;
    }

    public static SyncPersistentDataPacket of(Player player) {
        Map<String, Integer> values = new HashMap<>();
        CompoundTag data = player.getPersistentData();
        for (String key : data.m_128431_()) {
            if (key.startsWith("cfextra_") && (data.m_128425_(key, 1) || data.m_128425_(key, 3))) {
                values.put(key, data.m_128451_(key));
            }
        }
        return new SyncPersistentDataPacket(values);
    }

    public static void encode(SyncPersistentDataPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.values.size());
        msg.values.forEach((key, value) -> {
            buf.m_130070_(key);
            buf.writeInt(value);
        });
    }

    public static SyncPersistentDataPacket decode(FriendlyByteBuf buf) {
        Map<String, Integer> values = new HashMap<>();
        for (int i = buf.m_130242_(); i > 0; i--) {
            values.put(buf.m_130277_(), buf.readInt());
        }
        return new SyncPersistentDataPacket(values);
    }

    public static void handle(SyncPersistentDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientProxy.syncPersistentData(msg.values)
                )
        );
        ctx.get().setPacketHandled(true);
    }
}
