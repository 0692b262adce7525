package com.belralix.cfextra.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no payload, so encode writes nothing and the buffer constructor reads nothing.
 */
public class ToggleFBEPacket {

    public ToggleFBEPacket() {}

    // Costruttore da buffer
    public ToggleFBEPacket(FriendlyByteBuf buf) {
        // Non serve leggere nulla
    }

    // Scrive nulla nel buffer
    public void encode(FriendlyByteBuf buf) {
        // Nessun dato
    }

    // Non fa nulla alla ricezione
    public void handle(Supplier<NetworkEvent.Context> ctx) {
    }
}
