/*
 * Performs the Reversal Red: Backside move for a server player. It checks technique, cast
 * selection, cooldown, CE and a nearby target, then charges CE, records the cooldown, moves the
 * player to an offset behind the target and pushes the target away. Cooldown state is split
 * between the in-memory lastUse map and a persistent end tick, and a ClientCooldownPacket gives
 * the client the start tick and length. findTarget picks the nearest eligible living entity. The
 * class has no event handlers; execute is its only entry point.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class ReversalRedBacksideHandler {
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    /**
     * Entities from the cursedfate namespace can be targeted only when their registry path is in
     * this list. Entities of any other namespace are always eligible.
     */
    private static final String[] WHITELISTED_CF_ENTITIES = {
        "rugby_curse", "mouth_curse", "elephant_curse",
        "shinjuku_showdown_sukunaa", "shinjuku_showdown_gojoa", "yuji_itadori"
    };

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (!vars.Technique.toLowerCase().contains("limitless")) {
            player.m_5661_(Component.m_237113_("\u00a7cRequires LimitLess technique!"), true);
            return;
        }

        // The cast value is truncated to int and must equal exactly 3.
        if ((int)vars.AbilityToCast != 3) {
            player.m_5661_(Component.m_237113_("\u00a7cYou must be using Reversal Red!"), true);
            return;
        }

        int cooldownSec = CFExtraConfig.RED_BACKSIDE_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // As in the vow handler, the fallback start time is the persistent end tick minus
        // cooldownSec * 20. Blocking also needs that persistent key to exist.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_reversal_red_backside") - cooldownSec * 20L);
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_reversal_red_backside") && now - last < cooldownSec * 20L) {
            long left = (cooldownSec * 20L - (now - last)) / 20L;
            player.m_5661_(Component.m_237113_("\u00a7cReversal Red: Backside on cooldown! " + left + "s left"), true);
            return;
        }

        int ceCost = CFExtraConfig.RED_BACKSIDE_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("\u00a7cNot enough CE!"), true);
            return;
        }

        // The target is found before anything is spent, so a failed search costs neither CE nor
        // cooldown.
        LivingEntity target = findTarget(player);
        if (target == null) {
            player.m_5661_(Component.m_237113_("\u00a7cNo valid target nearby!"), true);
            return;
        }

        vars.CursedEnegry -= (double)ceCost;
        vars.syncPlayerVariables(player);
        lastUse.put(player.m_20148_(), now);

        player.getPersistentData().m_128356_("cfextra_cd_reversal_red_backside", now + cooldownSec * 20L);
        // The packet carries the current game time and the cooldown in seconds, not the end tick.
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("reversal_red_backside", player.m_9236_().m_46467_(), cooldownSec));

        // Teleport player behind target
        Vec3 behind = target.m_20318_(1.0f).m_82546_(target.m_20154_().m_82490_(1.5));
        // The destination is the target's m_20318_(1.0f) position minus its m_20154_ vector scaled
        // by 1.5, so the player lands 1.5 units back along that vector.
        player.m_6021_(behind.f_82479_, behind.f_82480_, behind.f_82481_);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);

        // Spawn particles at the player's new position
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_(), player.m_20189_(), 30, 0.5, 1.0, 0.5, 0.1);
        }

        // Massive knockback on target
        Vec3 knockback = player.m_20154_().m_82490_(2.5);
        // The push takes its horizontal part from the player's m_20154_ vector times 2.5, and its
        // vertical part is fixed at 0.5.
        target.m_20334_(knockback.f_82479_, 0.5, knockback.f_82481_);
        target.f_19864_ = true;

        // Briefly stun the target if the effect is registered
        MobEffect movementStun = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "movement_stun"));
        if (movementStun != null) {
            // The stun lasts 40 ticks, two seconds at 20 ticks per second. It is skipped when the
            // movement_stun id is not registered.
            target.m_7292_(new MobEffectInstance(movementStun, 40, 0, false, true, true));
        }

        player.m_5661_(Component.m_237113_("\u00a7cReversal Red: Backside!"), true);
    }

    /**
     * Scans living entities in the player's bounding box grown by 20, skipping the player and any
     * cursedfate entity not on the whitelist. Returns the one with the smallest m_20280_ value
     * below 400, or null if none qualifies; on a tie the entity found first is kept.
     */
    private static LivingEntity findTarget(ServerPlayer player) {
        LivingEntity best = null;
        double bestDist = 400.0;
        for (LivingEntity e : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(20.0))) {
            if (e == player) continue;
            String modid = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135827_();
            String path = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135815_();
            if (modid.equals("cursedfate")) {
                boolean allowed = false;
                for (String w : WHITELISTED_CF_ENTITIES) {
                    if (path.equals(w)) { allowed = true; break; }
                }
                if (!allowed) continue;
            }
            double dist = e.m_20280_(player);
            if (dist < bestDist) { bestDist = dist; best = e; }
        }
        return best;
    }
}
