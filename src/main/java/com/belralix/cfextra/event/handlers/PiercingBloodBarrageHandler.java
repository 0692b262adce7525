/*
 * Casts the Piercing Blood Barrage ability for a server player. The checks run first, in this
 * order: config switch, a tick-based cooldown kept in persistent data, Innate Mastery of 100, the
 * Human-Curse Hybrid trait, and enough CE. A failed check shows a message, except a missing
 * capability, which returns silently, and costs nothing. A successful cast spends CE, stores the
 * use tick, sends the client a ClientCooldownPacket, and fires several projectiles in a random
 * cone. applySpread gives each projectile its own direction.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.PiercingBloodProjectile;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class PiercingBloodBarrageHandler {

    private static final Random RANDOM = new Random();

    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.ABILITY_PIERCING_BLOOD_BARRAGE_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cPiercing Blood Barrage is disabled."), true);
            return;
        }

        String cdKey = "cfextra_cd_piercing_blood_barrage";
        long now = player.m_9236_().m_46467_();
        long lastUse = player.getPersistentData().m_128454_(cdKey);
        int cooldownSeconds = CFExtraConfig.PIERCING_BLOOD_BARRAGE_COOLDOWN.get();
        // The cooldown is in seconds and game time is in ticks (20 per second). A missing key or
        // a configured cooldown of 0 turns the check off.
        if (cooldownSeconds > 0 && player.getPersistentData().m_128441_(cdKey) && now - lastUse < cooldownSeconds * 20L) {
            // For example, with a 10 s cooldown and 50 ticks elapsed, 50 / 20 = 2, which shows 8 s
            // left, because elapsed seconds round down.
            long remaining = cooldownSeconds - ((now - lastUse) / 20L);
            player.m_5661_(Component.m_237113_("§cPiercing Blood Barrage: " + remaining + "s cooldown left"), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (vars.InnateMastery < 100.0) {
            player.m_5661_(Component.m_237113_("§cRequires max Innate Mastery (100)."), true);
            return;
        }
        if (!player.getPersistentData().m_128471_("cfextra_trait_human_curse_hybrid")) {
            player.m_5661_(Component.m_237113_("§cYou must be a Human-Curse Hybrid."), true);
            return;
        }

        int ceCost = CFExtraConfig.PIERCING_BLOOD_BARRAGE_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE."), true);
            return;
        }

        // CE is spent only after every check has passed, and it is synced to the client at once.
        // The use tick is stored straight after, so the next cast is measured from now.
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);
        player.getPersistentData().m_128356_(cdKey, now);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("piercing_blood_barrage", now, cooldownSeconds));

        Vec3 eyePos = player.m_146892_();
        Vec3 lookDir = player.m_20154_();
        float baseDamage = CFExtraConfig.PIERCING_BLOOD_BARRAGE_DAMAGE.get().floatValue();
        // nextInt(3) returns 0 to 2, giving 6, 7 or 8 beams.
        int beamCount = 6 + RANDOM.nextInt(3);
        // The check above already returned when this flag is false, so it is true here.
        boolean hybrid = player.getPersistentData().m_128471_("cfextra_trait_human_curse_hybrid");

        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11932_, SoundSource.PLAYERS, 1.0F, 1.2F);

        for (int i = 0; i < beamCount; i++) {
            // Each beam leaves within 8 degrees of the look direction at 2.5 blocks per tick.
            Vec3 dir = applySpread(lookDir, 8.0);
            Vec3 velocity = dir.m_82490_(2.5);

            // The configured damage is the total for the volley: 30 damage over 6 beams gives 5
            // per beam.
            PiercingBloodProjectile beam = new PiercingBloodProjectile(player.m_9236_(), player, baseDamage / beamCount, hybrid);
            beam.m_146884_(eyePos);
            beam.m_20256_(velocity);
            player.m_9236_().m_7967_(beam);
        }

        // Stores the tick 40 ticks (2 s) after this cast under "cfextra_blood_ability_expire".
        player.getPersistentData().m_128356_("cfextra_blood_ability_expire", now + 40);
    }

    /**
     * Returns a unit vector picked uniformly over the cone of half-angle angleDeg around
     * direction, which is taken to be unit length, like a look vector.
     */
    private static Vec3 applySpread(Vec3 direction, double angleDeg) {
        double rad = Math.toRadians(angleDeg);
        // Draws cos(theta) uniformly between cos(rad) and 1, which spreads points evenly over the
        // cap. For 8 degrees that range is about 0.990 to 1.
        double theta = Math.acos(1 - RANDOM.nextDouble() * (1 - Math.cos(rad)));
        double phi = RANDOM.nextDouble() * 2 * Math.PI;
        Vec3 up = new Vec3(0, 1, 0);
        // A direction nearly parallel to up would give a near-zero cross product, so the x axis is
        // used as the helper instead.
        if (Math.abs(direction.m_82526_(up)) > 0.99) up = new Vec3(1, 0, 0);
        // u and v are unit vectors perpendicular to direction and to each other. phi rotates the
        // offset around direction within that plane.
        Vec3 u = direction.m_82537_(up).m_82541_();
        Vec3 v = direction.m_82537_(u).m_82541_();
        return direction.m_82490_(Math.cos(theta))
                .m_82549_(u.m_82490_(Math.sin(theta) * Math.cos(phi)))
                .m_82549_(v.m_82490_(Math.sin(theta) * Math.sin(phi)))
                .m_82541_();
    }
}
