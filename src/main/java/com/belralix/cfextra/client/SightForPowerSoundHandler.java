/*
 * On each client tick end, while ClientSightData reports Sight active without Six Eyes and not
 * blocked by an accessory, counts ticks and every 30th one plays a sound at the local player if
 * any other live LivingEntity is within 15 blocks. The checks come before the counter, so the
 * count pauses whenever they fail.
 */
package com.belralix.cfextra.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Пока Sight активен (без Six Eyes), периодически проигрывает звук, если рядом есть живые существа.
 */
@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class SightForPowerSoundHandler {

    /**
     * Counts only ticks on which every check passed, and is never reset, so a pause keeps the
     * phase of the 30-tick cycle.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!ClientSightData.isSightActive()) return;
        if (ClientSightData.hasSixEyes()) return;              // активному Six Eyes не нужно
        if (ClientSightData.isBlockedByAccessory()) return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        tickCounter++;
        if (tickCounter % 30 != 0) return; // каждые 30 тиков (1.5 сек)

        // The player's box grown by 15 in every direction, a cube rather than a sphere.
        AABB area = player.m_20191_().m_82400_(15.0);
        List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_());
        if (!entities.isEmpty()) {
            RandomSource rand = player.m_217043_();
            // Quiet volume 0.3, with the pitch spread 0.4 upward from 0.8 by the random value.
            player.m_5496_(SoundEvents.f_215762_, 0.3f, 0.8f + rand.m_188501_() * 0.4f);
        }
    }
}
