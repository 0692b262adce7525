package com.belralix.cfextra.network;

import com.belralix.cfextra.container.RikaArsenalContainer;
import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkEvent;

/**
 * Asks the server to open Rika's Arsenal for the sender, with the same check as /rika. It has no
 * payload.
 */
public class OpenRikaArsenalPacket {

    public OpenRikaArsenalPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // getSender is null on the client, so the menu only opens for packets sent to the
            // server.
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars != null && (vars.Technique.contains("Partners") || vars.Technique.contains("Copy"))) {
                player.m_9236_().m_5594_(null, player.m_20183_(),
                        ModSounds.RIKA_INVENTORY.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                player.m_5893_(new SimpleMenuProvider((id, inv, p) ->
                        new RikaArsenalContainer(id, inv), Component.m_237113_("Rika's Arsenal")));
            } else {
                player.m_5661_(Component.m_237113_("§cYou must have Cursed Partners technique to use Rika's Arsenal!"), true);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
