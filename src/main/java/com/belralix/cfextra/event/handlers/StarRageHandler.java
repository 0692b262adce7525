/*
 * Runs the three Star Rage abilities on the server. toggleSelection cycles an index stored in the
 * player's persistent data, and activateSelected dispatches on that index. Each ability first
 * checks the mass charge level, then a per-ability cooldown, then acts, spends one mass level and
 * sends the client a cooldown packet. Mass Punches only starts a sequence: it fills two UUID-keyed
 * maps that onPlayerTick reads each server tick to deliver the hits and then clean up. All
 * tracking maps are static, so every player and level shares them.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.EntityGarudaBall;
import com.belralix.cfextra.network.ClientCooldownPacket;
import com.belralix.cfextra.network.MassChargeLevelPacket;

import java.util.HashMap;
import java.util.List;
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
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class StarRageHandler
{
    /**
     * Holds the selected ability index 0, 1 or 2 in persistent data; a missing tag reads as 0, so
     * Bombaye is selected by default.
     */
    private static final String SELECTED_TAG = "cfextra_starrage_selected";
    /**
     * Cooldowns in seconds; checkCooldown multiplies by 20 to compare against game ticks, so
     * Bombaye's 12 becomes 240 ticks.
     */
    private static final Map<String, Integer> COOLDOWNS = Map.of(
            "bombaye", 12,
            "garuda_ball", 8,
            "mass_punches", 20
    );

    /**
     * Last-use tick per ability. A missing entry never blocks. Entries are never removed.
     */
    private static final Map<UUID, Long> lastUseBombaye = new HashMap<>();
    private static final Map<UUID, Long> lastUseGarudaBall = new HashMap<>();
    private static final Map<UUID, Long> lastUseMassPunches = new HashMap<>();

    /**
     * An entry here means a Mass Punches sequence is running for that player, and its value is the
     * number of hits left. It and massPunchesNextAttack are filled together in activateMassPunches
     * and removed together in endMassPunches.
     */
    private static final Map<UUID, Integer> massPunchesAttackCount = new HashMap<>();
    /**
     * Game tick at or after which the next hit lands.
     */
    private static final Map<UUID, Long> massPunchesNextAttack = new HashMap<>();
    /**
     * Ticks between hits; six hits starting 7 ticks after activation finish 42 ticks in, well
     * before the 200-tick immobilising effect would run out, and endMassPunches removes that
     * effect then.
     */
    private static final int ATTACK_INTERVAL = 7;
    private static final int TOTAL_ATTACKS = 6;
    private static final double ATTACK_RADIUS = 3.0;
    private static final float ATTACK_DAMAGE = 5.0f;

    /**
     * Minimum mass charge level to activate each ability; every ability spends only one level
     * whatever its requirement.
     */
    private static final int MASS_REQUIRED_BOMBAYE = 1;
    private static final int MASS_REQUIRED_GARUDA_BALL = 2;
    private static final int MASS_REQUIRED_MASS_PUNCHES = 3;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        // Only the end phase on the server side is handled, so a sequence advances once per server
        // tick.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        if (massPunchesAttackCount.containsKey(id))
        {
            long now = player.m_9236_().m_46467_();
            // Long.MAX_VALUE as the default keeps a count with no scheduled time from ever firing.
            long next = massPunchesNextAttack.getOrDefault(id, Long.MAX_VALUE);
            if (now >= next)
            {
                int remaining = massPunchesAttackCount.get(id);
                // Guard for a count already at zero; on the normal path the sequence is ended
                // right after the last hit below.
                if (remaining <= 0)
                {
                    endMassPunches(player);
                    return;
                }
                doMassPunchAttack(player);
                massPunchesAttackCount.put(id, remaining - 1);
                massPunchesNextAttack.put(id, now + ATTACK_INTERVAL);
                // Ending straight after the final hit, rather than on the next due tick, lifts the
                // immobilising effect as soon as the sixth punch lands. Example: activation at
                // tick 100 gives hits at 107, 114 and so on up to 142, with cleanup at 142.
                if (remaining - 1 <= 0) endMassPunches(player);
            }
        }
    }

    public static void toggleSelection(ServerPlayer player)
    {
        if (!CFExtraConfig.STAR_RAGE_ENABLED.get())
        {
            player.m_5661_(Component.m_237113_("§cStar Rage abilities are disabled."), true);
            return;
        }
        // Example: current 2 gives (2 + 1) % 3 = 0, wrapping back to Bombaye; since a missing tag
        // reads 0, the first toggle selects Garuda Ball.
        int current = player.getPersistentData().m_128451_(SELECTED_TAG);
        int next = (current + 1) % 3;
        player.getPersistentData().m_128405_(SELECTED_TAG, next);
        String name = switch (next)
        {
            case 0 -> "Bombaye";
            case 1 -> "Garuda Ball";
            case 2 -> "Mass Punches";
            default -> "Bombaye";
        };
        player.m_5661_(Component.m_237113_("§dStar Rage selected: " + name), true);
    }

    public static void activateSelected(ServerPlayer player)
    {
        if (!CFExtraConfig.STAR_RAGE_ENABLED.get())
        {
            player.m_5661_(Component.m_237113_("§cStar Rage abilities are disabled."), true);
            return;
        }
        int selected = player.getPersistentData().m_128451_(SELECTED_TAG);
        // A stored value outside 0 to 2 matches no case, and nothing happens.
        switch (selected)
        {
            case 0 -> activateBombaye(player);
            case 1 -> activateGarudaBall(player);
            case 2 -> activateMassPunches(player);
        }
    }

    private static void activateBombaye(ServerPlayer player)
    {
        // Mass is checked before cooldown so a failed mass check records no use; checkCooldown
        // records the use as soon as it passes.
        if (!hasEnoughMass(player, MASS_REQUIRED_BOMBAYE, "Bombaye")) return;
        if (!checkCooldown(player, "starrage_bombaye", COOLDOWNS.get("bombaye"), lastUseBombaye)) return;

        Vec3 center = player.m_20182_();
        double radius = 5.0;
        // Box reaching 5 blocks horizontally each way, from one block below the feet to three
        // above.
        AABB area = new AABB(center.f_82479_ - radius, center.f_82480_ - 1, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + 3, center.f_82481_ + radius);
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_());

        for (LivingEntity target : targets)
        {
            // Each target takes 20 damage, burns for 5 seconds and is pushed away from the
            // player's position at speed 3 plus 1.5 upward, added to its current motion.
            target.m_6469_(player.m_269291_().m_269425_(), 20.0f);
            target.m_20254_(5);
            Vec3 dir = target.m_20182_().m_82546_(center).m_82541_();
            target.m_20256_(target.m_20184_().m_82549_(dir.m_82490_(3.0).m_82520_(0, 1.5, 0)));
            // Marks the target so its changed motion is sent to clients.
            target.f_19864_ = true;
        }

        if (player.m_9236_() instanceof ServerLevel level)
        {
            level.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_ + 1, center.f_82481_, 1, 0, 0, 0, 0);
            level.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_ + 1, center.f_82481_, 50, radius * 0.8, 0.5, radius * 0.8, 0.1);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.5f);
        }
        player.m_5661_(Component.m_237113_("§6Bombaye!"), true);
        decreaseMass(player, 1);
        sendCooldownPacket(player, "starrage_bombaye", COOLDOWNS.get("bombaye"));
    }

    private static void activateGarudaBall(ServerPlayer player)
    {
        if (!hasEnoughMass(player, MASS_REQUIRED_GARUDA_BALL, "Garuda Ball")) return;
        if (!checkCooldown(player, "starrage_garuda_ball", COOLDOWNS.get("garuda_ball"), lastUseGarudaBall)) return;

        EntityGarudaBall ball = new EntityGarudaBall(player.m_9236_(), player);
        // Aims the ball along the player's pitch and yaw with speed 1.5 and inaccuracy 1.0.
        ball.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
        player.m_9236_().m_7967_(ball);
        decreaseMass(player, 1);
        sendCooldownPacket(player, "starrage_garuda_ball", COOLDOWNS.get("garuda_ball"));
        player.m_5661_(Component.m_237113_("§6Garuda Ball!"), true);
    }

    private static void activateMassPunches(ServerPlayer player)
    {
        if (!hasEnoughMass(player, MASS_REQUIRED_MASS_PUNCHES, "Mass Punches")) return;
        if (!checkCooldown(player, "starrage_mass_punches", COOLDOWNS.get("mass_punches"), lastUseMassPunches)) return;

        UUID id = player.m_20148_();
        // Prefers the cursedfate movement stun; if that effect is not registered, a vanilla effect
        // at amplifier 9 is used instead. Both last 200 ticks, show no particles and show an icon.
        MobEffect stun = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "movement_stun"));
        if (stun != null) player.m_7292_(new MobEffectInstance(stun, 200, 0, false, false, true));
        else player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 9, false, false, true));

        massPunchesAttackCount.put(id, TOTAL_ATTACKS);
        // The first hit comes ATTACK_INTERVAL ticks after activation, not at once.
        massPunchesNextAttack.put(id, player.m_9236_().m_46467_() + ATTACK_INTERVAL);

        if (player.m_9236_() instanceof ServerLevel lvl)
        {
            lvl.m_8767_(ParticleTypes.f_123792_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 10, 0.5, 0.5, 0.5, 0.1);
            lvl.m_5594_(null, player.m_20183_(), SoundEvents.f_11667_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        player.m_5661_(Component.m_237113_("§6Mass Punches unleashed!"), true);
        decreaseMass(player, 1);
        sendCooldownPacket(player, "starrage_mass_punches", COOLDOWNS.get("mass_punches"));
    }

    private static boolean hasEnoughMass(ServerPlayer player, int required, String abilityName)
    {
        // Reads 0 when the tag is absent, so a player with no recorded mass fails every ability.
        int current = player.getPersistentData().m_128451_("cfextra_mass_charge_level");
        if (current < required)
        {
            player.m_5661_(Component.m_237113_("§c" + abilityName +
                    " requires Mass level " + required + ". Current: " + current), true);
            return false;
        }
        return true;
    }

    private static void decreaseMass(ServerPlayer player, int amount)
    {
        int level = player.getPersistentData().m_128451_("cfextra_mass_charge_level");
        // Clamped at 0, so repeated spending never goes negative.
        int newLevel = Math.max(0, level - amount);
        player.getPersistentData().m_128405_("cfextra_mass_charge_level", newLevel);
        // Leaving level 5 or reaching zero mass lifts the cursedfate regen-stop effect, if that
        // effect is registered.
        if (level == 5 || newLevel == 0)
        {
            MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(
                    new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
            if (stopRegen != null) player.m_21195_(stopRegen);
        }
        // Sends the new level to this player only, so the client display stays in step.
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MassChargeLevelPacket(newLevel));
    }

    private static void doMassPunchAttack(ServerPlayer player)
    {
        Vec3 look = player.m_20154_();
        // The hit centre is 1.5 blocks above the feet and 2 blocks along the look direction; the
        // box extends 3 blocks each way from it.
        Vec3 center = player.m_20182_().m_82520_(0, 1.5, 0).m_82549_(look.m_82490_(2.0));
        AABB area = new AABB(center.f_82479_ - ATTACK_RADIUS, center.f_82480_ - ATTACK_RADIUS, center.f_82481_ - ATTACK_RADIUS,
                center.f_82479_ + ATTACK_RADIUS, center.f_82480_ + ATTACK_RADIUS, center.f_82481_ + ATTACK_RADIUS);
        for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_()))
        {
            target.m_6469_(player.m_269291_().m_269425_(), ATTACK_DAMAGE);
            // This vector points from the target toward the player, scaled to 3, so hits pull
            // targets in horizontally with 0.5 upward. Each target also gets a 40-tick effect at
            // amplifier 1.
            Vec3 knock = player.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(3.0);
            target.m_20256_(target.m_20184_().m_82520_(knock.f_82479_, 0.5, knock.f_82481_));
            target.f_19864_ = true;
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1));
        }
        if (player.m_9236_() instanceof ServerLevel lvl)
        {
            lvl.m_8767_(ParticleTypes.f_123772_, center.f_82479_, center.f_82480_, center.f_82481_, 10, 0.3, 0.3, 0.3, 0.5);
            lvl.m_8767_(ParticleTypes.f_123796_, center.f_82479_, center.f_82480_, center.f_82481_, 3, 0.1, 0.1, 0.1, 0.2);
            lvl.m_5594_(null, player.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0f, 1.2f);
        }
    }

    private static void endMassPunches(ServerPlayer player)
    {
        UUID id = player.m_20148_();
        massPunchesAttackCount.remove(id);
        massPunchesNextAttack.remove(id);
        // Removes both the fallback effect and the cursedfate stun, because activateMassPunches
        // may have applied either one.
        player.m_21195_(MobEffects.f_19597_);
        MobEffect stun = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "movement_stun"));
        if (stun != null) player.m_21195_(stun);
    }

    private static boolean checkCooldown(ServerPlayer player, String key, int cooldownSec, Map<UUID, Long> lastMap)
    {
        long now = player.m_9236_().m_46467_();
        Long last = lastMap.get(player.m_20148_());
        // Example: Bombaye used at tick 1000 and retried at tick 1100 gives 100 < 240, so it is
        // blocked and shows 12 - 100 / 20 = 7s.
        if (last != null && now - last < cooldownSec * 20L)
        {
            long remaining = cooldownSec - (now - last) / 20;
            player.m_5661_(Component.m_237113_("§cCooldown: " + remaining + "s"), true);
            return false;
        }
        // The use is recorded here, before the ability acts, so the cooldown starts even though
        // the caller does its work afterwards.
        lastMap.put(player.m_20148_(), now);
        return true;
    }

    private static void sendCooldownPacket(ServerPlayer player, String key, int cooldownSec)
    {
        // Sends the key, the current game time and the cooldown in seconds to this player only.
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket(key, player.m_9236_().m_46467_(), cooldownSec));
    }
}
