package com.belralix.cfextra.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Клиентская обёртка: сохраняет флаг Wing King у локального игрока.
 */
@OnlyIn(Dist.CLIENT)
public class WingKingClientProxy {
    /**
     * With f_91074_ null, the value is dropped and not kept for later.
     */
    public static void update(boolean active) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // Сохраняем флаг в persistent data игрока
            player.getPersistentData().m_128379_("cfextra_wing_king_active", active);
        }
    }
}
