/*
 * Casts Judgment Cut End for a ServerPlayer holding a YamatoItem in the m_21205_ stack. A cooldown
 * is kept as a game-time stamp in "cfextra_yamato_last". If the cast is allowed, every living
 * entity other than the caster within 12 blocks of its box takes the configured damage, then
 * particles, a sound and a chat message follow. The stamp is written before targets are gathered,
 * so a cast that hits nothing still starts the cooldown.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.item.YamatoItem;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class JudgmentCutEndHandler {

    public static void execute(ServerPlayer player) {
        // Verificar si el jugador tiene Yamato equipado
        if (!(player.m_21205_().m_41720_() instanceof YamatoItem)) {
            player.m_5661_(
                Component.m_237113_("§cYou need Yamato in hand!"),
                true
            );
            return;
        }

        // Verificar cooldown configurable
        int cooldownSec = CFExtraConfig.YAMATO_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        long last = player.getPersistentData().m_128454_("cfextra_yamato_last");
        // A stamp of 0 or a stamp later than now skips the cooldown. For example, with a 10 s
        // cooldown (200 ticks), last = 1000 and now = 1150, 150 < 200 blocks the cast, and left =
        // (200 - 150) / 20 = 2 after integer division drops the half second.
        if (cooldownSec > 0 && last > 0 && last <= now && now - last < cooldownSec * 20L) {
            long left = (cooldownSec * 20L - (now - last)) / 20L;
            player.m_5661_(
                Component.m_237113_("§cJudgment Cut End on cooldown! " + left + "s left"),
                true
            );
            return;
        }
        // The stamp is saved before the damage, so the cooldown starts even if no targets are
        // found.
        player.getPersistentData().m_128356_("cfextra_yamato_last", now);

        // Buscar y dañar todas las entidades vivas en rango de 12 bloques
        AABB area = player.m_20191_().m_82400_(12.0D);
        // The caster and entities failing m_6084_ are filtered out.
        List<LivingEntity> targets = player.m_9236_().m_6443_(
            LivingEntity.class,
            area,
            e -> e != player && e.m_6084_()
        );

        int damage = CFExtraConfig.YAMATO_DAMAGE.get();
        for (LivingEntity target : targets) {
            // The integer config damage is widened to float, and each hit is attributed to the
            // caster through m_269075_.
            target.m_6469_(player.m_269291_().m_269075_(player), damage);
        }

        // Efectos visuales y sonoros
        if (player.m_9236_() instanceof ServerLevel level) {
            // Spawns 40 particles spread 6, 3 and 6 blocks on the three axes, centred one block
            // above the player's position.
            level.m_8767_(
                ParticleTypes.f_123766_,
                player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(),
                40,
                6.0D, 3.0D, 6.0D,
                0.0D
            );
            level.m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_12561_,
                SoundSource.PLAYERS,
                1.0f,
                0.5f
            );
        }

        // Mensaje de confirmación
        player.m_5661_(
            Component.m_237113_("§5Judgment Cut End!"),
            true
        );
    }
}
