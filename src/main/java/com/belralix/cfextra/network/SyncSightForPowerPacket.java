/*
 * Sends three flags to the client, sight active, six eyes and blocked by accessory, as three
 * booleans in that fixed order. On the client, the flags are passed by reflection to
 * ClientSightProxy.update.
 */
package com.belralix.cfextra.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncSightForPowerPacket {
    private final boolean sightActive;
    private final boolean sixEyes;
    private final boolean blockedByAccessory;

    public SyncSightForPowerPacket(boolean sightActive, boolean sixEyes, boolean blockedByAccessory) {
        this.sightActive = sightActive;
        this.sixEyes = sixEyes;
        this.blockedByAccessory = blockedByAccessory;
    }

    public static void encode(SyncSightForPowerPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.sightActive);
        buf.writeBoolean(msg.sixEyes);
        buf.writeBoolean(msg.blockedByAccessory);
    }

    public static SyncSightForPowerPacket decode(FriendlyByteBuf buf) {
        return new SyncSightForPowerPacket(buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(SyncSightForPowerPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                try {
                    // Looks up the client class by name at run time, so this class holds no
                    // compile-time reference to it, and it is loaded only when this lambda runs on
                    // the client.
                    Class<?> clazz = Class.forName("com.belralix.cfextra.client.ClientSightProxy");
                    // A null target means update must be static, and the three boxed Booleans are
                    // unboxed into its boolean parameters.
                    clazz.getMethod("update", boolean.class, boolean.class, boolean.class)
                            .invoke(null, msg.sightActive, msg.sixEyes, msg.blockedByAccessory);
                } catch (Exception e) {
                    // A missing class, or no matching update method, is printed here and
                    // swallowed, so the packet is still marked handled.
                    e.printStackTrace();
                }
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
