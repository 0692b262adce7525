/*
 * Fires a one-shot area attack for players whose technique names "Cursed Partners" or "Copy".
 * After the cooldown and cursed-energy checks it charges CE and records the cooldown. It then
 * damages every other living entity in a box around the player, applies two short effects, and
 * shows particles, a sound and a message. Cooldown state follows the same scheme as the seal
 * ability: an in-memory tick map backed by an end tick in persistent data.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class ShikigamiSwarmHandler {

    private static final Map<UUID, Long> lastUse = new HashMap<>();

    public static void execute(ServerPlayer player) {
        // Проверка техники
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A missing capability is reported the same way as a missing technique.
        if (vars == null || (!vars.Technique.contains("Cursed Partners") && !vars.Technique.contains("Copy"))) {
            player.m_5661_(Component.m_237113_("§cRequires Cursed Partners technique!"), true);
            return;
        }

        long now = player.m_9236_().m_46467_();
        UUID id = player.m_20148_();

        // Проверка перезарядки
        int cooldownSec = CFExtraConfig.SHIKIGAMI_COOLDOWN.get();
        if (cooldownSec > 0) {
            // Both sources give the last-use tick, since the stored value is the use tick plus the
            // cooldown ticks. With a cooldown of 0 or less this check is skipped, although the tag
            // is still written below.
            long last = lastUse.getOrDefault(id, player.getPersistentData().m_128454_("cfextra_cd_shikigami_swarm") - cooldownSec * 20L);
            if (player.getPersistentData().m_128441_("cfextra_cd_shikigami_swarm") && now - last < cooldownSec * 20L) {
                long secondsLeft = cooldownSec - (now - last) / 20;
                player.m_5661_(Component.m_237113_("§cShikigami on cooldown! " + secondsLeft + "s remaining"), true);
                return;
            }
        }

        // Стоимость CE
        int ceCost = CFExtraConfig.SHIKIGAMI_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }
        // CE and the cooldown are spent before targets are searched, so a cast that hits nothing
        // still costs both.
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);
        lastUse.put(id, now);
        // Обновляем данные в PlayerPersistentData
        player.getPersistentData().m_128356_("cfextra_cd_shikigami_swarm", now + cooldownSec * 20L);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("shikigami_swarm", player.m_9236_().m_46467_(), cooldownSec));

        int radius = CFExtraConfig.SHIKIGAMI_RADIUS.get();
        int damage = CFExtraConfig.SHIKIGAMI_DAMAGE.get();

        // Поиск целей в радиусе (исключая самого игрока)
        AABB area = player.m_20191_().m_82400_(radius);
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_());

        for (LivingEntity target : targets) {
            // The damage is credited to the player as the attacker.
            target.m_6469_(player.m_269291_().m_269075_(player), damage);
            // Дополнительно накладываем эффекты
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1, false, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19602_, 40, 0, false, false, true));
        }

        // Визуальные эффекты (частицы вокруг игрока)
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 center = player.m_20182_().m_82520_(0, 1.5, 0);
            for (int i = 0; i < 30; i++) {
                // Each of the 30 particles gets a random angle, a random horizontal distance up to
                // radius, and a height from 0.5 below to 1.5 above the center.
                double angle = player.m_217043_().m_188500_() * Math.PI * 2;
                double dist = player.m_217043_().m_188500_() * radius;
                double x = center.f_82479_ + Math.cos(angle) * dist;
                double z = center.f_82481_ + Math.sin(angle) * dist;
                double y = center.f_82480_ + (player.m_217043_().m_188500_() * 2 - 0.5);
                serverLevel.m_8767_(ParticleTypes.f_123755_, x, y, z, 1, 0, 0, 0, 0.02);
            }
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11735_, SoundSource.PLAYERS, 1.0f, 1.2f);
        player.m_5661_(Component.m_237113_("§f§lRika!"), true);
    }
}
