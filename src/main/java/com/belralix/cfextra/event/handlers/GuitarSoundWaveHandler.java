/*
 * Fires a one-shot sound-wave attack for a ServerPlayer. After a cooldown gate and a capability
 * lookup, it rolls a 1-in-100 epic variant that sets CE cost, range, damage and sound together. It
 * then spends CE and records the cooldown before any hit is resolved. Every living entity other
 * than the caster that passes m_6084_ inside a box swept along the look vector takes the chosen
 * damage and a knockback, followed by a particle line, an end burst and the sound. Cooldown state
 * lives in lastUse, the persistent tag and the ClientCooldownPacket.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Shoots a soundwave in the direction the caster is looking.
 * Hits entities in a line up to range, deals damage, applies knockback and VFX.
 *
 * 200 CE | 15-block range
 * 1% chance → epic variant: 500 CE | 20-block range | GUITAR_WAVE3 sound
 */
public class GuitarSoundWaveHandler {

    /**
     * Keyed by player UUID and held only in memory. A player with no entry counts as last using it
     * one cooldown before the stored end.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    /**
     * Shared across all players and casts; exactly one nextFloat per cast decides the variant.
     */
    private static final Random RANDOM = new Random();

    /**
     * These constants are paired by the isEpic flag: a normal cast is 200 CE, 15 range and 12
     * damage, while an epic cast is 500 CE, 20 range and 25 damage.
     */
    private static final int    BASE_CE_COST  = 200;
    private static final int    EPIC_CE_COST  = 500;
    private static final double NORMAL_RANGE  = 15.0;
    private static final double EPIC_RANGE    = 20.0;
    private static final float  NORMAL_DAMAGE = 12.0f;
    private static final float  EPIC_DAMAGE   = 25.0f;

    // ── Main execution ─────────────────────────────────────────────────────────
    public static void execute(ServerPlayer player) {
        int cooldownSec = CFExtraConfig.GUITAR_WAVE_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // Without a map entry, the stored expiry minus one cooldown stands in as the moment of
        // last use.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_guitar_wave") - cooldownSec * 20L);

        // Cooldown check
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_guitar_wave") && (now - last) < (cooldownSec * 20L)) {
            // Integer division drops the fraction: a 30 s cooldown with 250 elapsed gives (600 -
            // 250) / 20 = 17, not 17.5.
            long remaining = ((cooldownSec * 20L) - (now - last)) / 20L;
            player.m_5661_(
                    Component.m_237113_("§cGuitar wave on cooldown! " + remaining + "s remaining"),
                    true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .orElse(null);
        // A missing capability returns without a message or any cost.
        if (vars == null) return;

        // Roll for epic variant (1% chance)
        boolean isEpic = RANDOM.nextFloat() < 0.01f;
        // The roll comes before the CE check, so a player holding 300 CE succeeds on a normal roll
        // but is refused on an epic one, and that refusal costs nothing.
        int ceCost = isEpic ? EPIC_CE_COST : BASE_CE_COST;

        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(
                    Component.m_237113_("§cNot enough Cursed Energy! Need " + ceCost + " CE."),
                    true);
            return;
        }

        // Consume resources & mark cooldown
        vars.CursedEnegry -= ceCost;
        // From here on nothing returns early, so CE and the cooldown are committed even if the
        // wave hits no entity.
        vars.syncPlayerVariables(player);
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_cd_guitar_wave", now + (cooldownSec * 20L));
        
        // Sync with client
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new ClientCooldownPacket("guitar_wave", now, cooldownSec));

        double range  = isEpic ? EPIC_RANGE  : NORMAL_RANGE;
        float  damage = isEpic ? EPIC_DAMAGE : NORMAL_DAMAGE;

        // ── Hit detection: cone/line in look direction ─────────────────────────
        Vec3 look  = player.m_20154_();
        Vec3 start = player.m_20182_().m_82520_(0, player.m_20192_(), 0);

        // The box is grown around start by m_82400_(3.0) and then swept by m_82369_ along look
        // scaled to range. Every matching entity in it is hit, with no further line or angle
        // filter.
        AABB area = new AABB(start, start).m_82400_(3.0).m_82369_(look.m_82490_(range));

        ServerLevel serverLevel = player.m_284548_();
        List<LivingEntity> targets = serverLevel.m_6443_(
                LivingEntity.class, area, e -> e != player && e.m_6084_());

        for (LivingEntity target : targets) {
            // Each target is damaged with the m_269425_ source: 12 on a normal cast, 25 on an epic
            // one.
            target.m_6469_(player.m_269291_().m_269425_(), damage);
            // Extra knockback away from caster
            Vec3 knockback = target.m_20182_()
                    .m_82546_(player.m_20182_())
                    .m_82541_()
                    .m_82490_(1.5);
            // Only x and z come from the computed vector; the y argument is a fixed 0.4 whatever
            // the height difference.
            target.m_20334_(knockback.f_82479_, 0.4, knockback.f_82481_);
        }

        // ── VFX ───────────────────────────────────────────────────────────────
        // Particle line along the wave path
        int particleCount = (int)(range * 4);
        // Points step 0.25 along look: a range of 15 gives 60 points reaching 14.75, and a range
        // of 20 gives 80 points reaching 19.75.
        for (int i = 0; i < particleCount; i++) {
            Vec3 pos = start.m_82549_(look.m_82490_(i * 0.25));
            serverLevel.m_8767_(ParticleTypes.f_123758_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.1, 0.1, 0.1, 0.0);
        }

        // Big impact burst at end of wave
        Vec3 boomPos = start.m_82549_(look.m_82490_(range));
        // The burst sits at the full range along look, whether or not anything was hit.
        serverLevel.m_8767_(ParticleTypes.f_235902_,
                boomPos.f_82479_, boomPos.f_82480_, boomPos.f_82481_, 1, 0, 0, 0, 0);

        // ── Sound ─────────────────────────────────────────────────────────────
        SoundEvent sound = isEpic
                ? ModSounds.GUITAR_WAVE3.get()
                : ModSounds.GUITAR_WAVE.get();
        // The sound plays at the caster's m_20183_ position, with null as the first argument.
        serverLevel.m_5594_(null, player.m_20183_(),
                sound, SoundSource.PLAYERS, 1.0f, 1.0f);

        // ── Message ───────────────────────────────────────────────────────────
        if (isEpic) {
            // Normal casts end without any message.
            player.m_5661_(
                    Component.m_237113_("§d§lDi molto!!"),
                    true);
        }
    }
}
