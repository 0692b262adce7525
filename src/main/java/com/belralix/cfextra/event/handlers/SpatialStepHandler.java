/*
 * Gives players tagged with the spatial step trait a random horizontal hop whenever they hurt a
 * living entity, followed by a short buff. The hop happens at most once per 10 seconds, and that
 * cooldown lives only in memory, so it resets on restart.
 */
package com.belralix.cfextra.event.handlers;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SpatialStepHandler {

    private static final Map<UUID, Long> lastUse = new HashMap<>();
    private static final Random RAND = new Random();
    private static final int COOLDOWN_SECONDS = 10;
    private static final double TELEPORT_RADIUS = 10.0;
    private static final int DAMAGE_BOOST_DURATION_TICKS = 6 * 20;
    private static final int DAMAGE_BOOST_AMPLIFIER = 0;

    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // Only hurt events whose source entity is a ServerPlayer continue.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        if (!player.getPersistentData().m_128471_("cfextra_trait_spatial_step")) return;

        long now = player.m_9236_().m_46467_();
        Long last = lastUse.get(player.m_20148_());
        // 10 seconds is 200 ticks; a player with no entry passes.
        if (last != null && now - last < COOLDOWN_SECONDS * 20L) return;

        // 随机位移 5-10 格
        double angle = RAND.nextDouble() * 2 * Math.PI;
        // Distance runs from 5 up to, but not including, 10; angle 0 and distance 8 give dx 8, dz
        // 0.
        double distance = 5 + RAND.nextDouble() * 5;
        double dx = Math.cos(angle) * distance;
        double dz = Math.sin(angle) * distance;
        Vec3 newPos = player.m_20182_().m_82520_(dx, 0, dz);
        // If the shifted box would collide, nothing happens and no cooldown is recorded, so the
        // next hit tries again; height never changes.
        if (!player.m_9236_().m_45756_(player, player.m_20191_().m_82386_(dx, 0, dz))) return;

        player.m_6021_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);

        lastUse.put(player.m_20148_(), now);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, DAMAGE_BOOST_DURATION_TICKS, DAMAGE_BOOST_AMPLIFIER, false, false, true));
        player.m_5661_(Component.m_237113_("§5§l「Next attack +50% damage」"), true);
    }
}
