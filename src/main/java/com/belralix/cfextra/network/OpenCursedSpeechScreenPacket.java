package com.belralix.cfextra.network;

import com.belralix.cfextra.client.ClientProxy;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells the client to open the Cursed Speech screen. It has no payload.
 */
public class OpenCursedSpeechScreenPacket {

    public OpenCursedSpeechScreenPacket() {
    }

    public static void encode(OpenCursedSpeechScreenPacket msg, FriendlyByteBuf buf) {
    }

    public static OpenCursedSpeechScreenPacket decode(FriendlyByteBuf buf) {
        return new OpenCursedSpeechScreenPacket();
    }

    public static void handle(OpenCursedSpeechScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The dist check keeps the client screen class off the server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientProxy.openCursedSpeechScreen()
                )
        );
        ctx.get().setPacketHandled(true);
    }
}
