/*
 * Performs a targeted soul strike for a server player. `execute` checks a cooldown, the Soul
 * technique, two fixed mastery minimums, the CE cost and six blocking effects before it searches
 * for a target in front of the player. On success it spends CE and records the use both in an
 * in-memory map keyed by UUID and in persistent data. It then sends a cooldown packet, runs a
 * photon command for visuals, plays a sound, damages the target, adds soul_damaged, pushes the
 * target and spawns particles.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class SoulCleaveHandler {
    /**
     * Holds the last use time per player UUID for this server run and is never cleared; when a
     * UUID has no entry, the persistent-data key is used instead.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    private static final int REQUIRED_INNATE = 75;
    private static final int REQUIRED_CE = 45;
    private static final String[] BLOCKED_EFFECTS = {
            "cursedfate:burnout",
            "cursedfate:ability_disable",
            "cursedfate:movement_stun",
            "cursedfate:flash",
            "minecraft:slowness",
            "minecraft:weakness"
    };

    public static void execute(ServerPlayer player) {
        int cooldownSec = CFExtraConfig.SOUL_DISMANTLE_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // With no map entry, the last use is rebuilt from the stored end time minus the cooldown
        // length, e.g. an end of 10600 with a 30 s cooldown gives 10000.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_soul_cleave") - cooldownSec * 20L);
        // A cooldown of 0 or less skips the check. With 30 s (600 ticks) and 150 ticks elapsed,
        // secondsLeft is (600 - 150) / 20 = 22, rounded down.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_soul_cleave") && now - last < cooldownSec * 20L) {
            long secondsLeft = (cooldownSec * 20L - (now - last)) / 20L;
            player.m_5661_(Component.m_237113_("§cDismantle on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        // Any technique containing "soul" in any case passes, and that test already covers "soul
        // shrine".
        if (!vars.Technique.toLowerCase().contains("soul shrine") && !vars.Technique.toLowerCase().contains("soul")) {
            player.m_5661_(Component.m_237113_("§cRequires Soul Shrine technique!"), true);
            return;
        }
        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " + REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), true);
            return;
        }
        int ceCost = CFExtraConfig.SOUL_DISMANTLE_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }
        // Effect ids not found in the registry are skipped, so a check for an absent mod's effect
        // never blocks.
        for (String effectId : BLOCKED_EFFECTS) {
            net.minecraft.world.effect.MobEffect effect = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getValue(new net.minecraft.resources.ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                player.m_5661_(Component.m_237113_("§cCannot use Dismantle under current effects!"), true);
                return;
            }
        }
        net.minecraft.world.phys.Vec3 eye = player.m_146892_();
        net.minecraft.world.phys.Vec3 look = player.m_20154_();
        // The search box is the player's bounding box stretched 5 blocks along the look vector and
        // grown 1.5 blocks on every side. The living entity ahead of the eyes closest to the player
        // wins.
        net.minecraft.world.phys.AABB box = player.m_20191_().m_82369_(look.m_82490_(5.0)).m_82400_(1.5);
        // A candidate must not be the player and must pass m_6084_. Its box centre, taken relative
        // to the eyes and tested against the look vector, must also give a value above zero, so
        // entities behind the eyes are dropped even when they are inside the box.
        LivingEntity target = player.m_9236_().m_6443_(LivingEntity.class, box, e -> e != player && e.m_6084_() && e.m_20191_().m_82399_().m_82546_(eye).m_82526_(look) > 0)
                .stream().min(java.util.Comparator.comparingDouble(e -> e.m_20280_(player))).orElse(null);
        if (target == null) {
            player.m_5661_(Component.m_237113_("§cNo target in range!"), true);
            return;
        }
        // CE is spent and synced only after a target is found, so a miss costs nothing and starts
        // no cooldown.
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);
        lastUse.put(player.m_20148_(), now);
        // Persistent data stores the end time while the map stores the start time, and the
        // fallback at the top converts one to the other.
        player.getPersistentData().m_128356_("cfextra_cd_soul_cleave", now + (cooldownSec * 20L));
        CFExtraMod.CHANNEL.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("soul_cleave", player.m_9236_().m_46467_(), cooldownSec));
        net.minecraft.commands.CommandSourceStack source = player.m_20194_().m_129893_().m_81325_(2).m_81324_();
        String photonCmd = "photon fx photon:heianeraworldcuttingslashhold entity " + player.m_7755_().getString() +
                " 0 1 0 0 0 0 1 1 1 0 true true";
        // The photon command uses the player's name as its entity argument. Its result is not
        // checked, and the damage below runs either way.
        player.m_20194_().m_129892_().m_230957_(source, photonCmd);
        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12090_, net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.0f);
        int damage = CFExtraConfig.SOUL_DISMANTLE_DAMAGE.get();
        target.m_6469_(player.m_269291_().m_269075_(player), damage);
        net.minecraft.world.effect.MobEffect soulDamaged = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getValue(new net.minecraft.resources.ResourceLocation("cursedfate", "soul_damaged"));
        if (soulDamaged != null) {
            target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(soulDamaged, 100, 1, false, true, true));
        }
        net.minecraft.world.phys.Vec3 knockback = player.m_20154_().m_82490_(2.5);
        // The look vector times 2.5 is added to the current motion, with a fixed 0.2 upward; e.g.
        // looking straight along +x adds (2.5, 0.2, 0).
        target.m_20256_(target.m_20184_().m_82520_(knockback.f_82479_, 0.2, knockback.f_82481_));
        target.f_19864_ = true;
        if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            net.minecraft.world.phys.Vec3 pos = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0f, 0);
            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123766_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123797_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 30, 0.5, 0.5, 0.5, 0.1);
        }
        player.m_5661_(Component.m_237113_("§4解"), true);
    }
}
