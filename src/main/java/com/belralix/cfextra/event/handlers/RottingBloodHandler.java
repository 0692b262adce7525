/*
 * Casts Rotting Blood for a player with a Blood technique. It checks the technique, then the
 * cooldown, then the CE cost. On success it spends the CE, records the cooldown both in memory and
 * in persistent data, and sends the cooldown to the client. It then draws a ring of red dust,
 * plays the cast sound, and damages, poisons and blocks CE regeneration for every other living
 * entity within the radius box.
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
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class RottingBloodHandler {

    /**
     * Holds the last use tick for each player in memory. It is not saved; after a restart the
     * check falls back to the saved end tick less the cooldown.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    public static void execute(ServerPlayer player) {
        var vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // The match is case-sensitive, so the technique name must contain "Blood" exactly.
        if (vars == null || !vars.Technique.contains("Blood")) {
            player.m_5661_(Component.m_237113_("§cRequires Blood Manipulation!"), true);
            return;
        }

        int cooldownSec = CFExtraConfig.ROTTING_BLOOD_COOLDOWN.get();
        long now = player.m_284548_().m_46467_();
        // With no entry in memory, the last use is rebuilt from the saved end tick; an end of 1200
        // with a 30 s cooldown (600 ticks) gives a last use of 600.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_rotting_blood_cd") - cooldownSec * 20L);
        // The check applies only once the key has been written; with now = 900 and last = 600, 300
        // ticks have passed, which is fewer than 600, so the cast is blocked.
        if (player.getPersistentData().m_128441_("cfextra_rotting_blood_cd") && now - last < cooldownSec * 20L) {
            player.m_5661_(Component.m_237113_("§cRotting Blood on cooldown!"), true);
            return;
        }

        int cost = CFExtraConfig.ROTTING_BLOOD_CE_COST.get();
        // CE exactly equal to the cost passes and leaves zero.
        if (vars.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
            return;
        }
        vars.CursedEnegry -= cost;
        // Runs after the deduction so the client receives the reduced CE.
        vars.syncPlayerVariables(player);

        // Both cooldown records are written before any effects run, so a failure later in the cast
        // still leaves the cooldown in place.
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_rotting_blood_cd", now + cooldownSec * 20L);

        CFExtraMod.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("rotting_blood", player.m_9236_().m_46467_(), cooldownSec));

        double radius = CFExtraConfig.ROTTING_BLOOD_RADIUS.get();
        float damage = CFExtraConfig.ROTTING_BLOOD_DAMAGE.get().floatValue();
        // Seconds become ticks, and the same length is reused for both poison and the regeneration
        // block.
        int poisonDuration = CFExtraConfig.ROTTING_BLOOD_POISON_DURATION.get() * 20;

        if (player.m_9236_() instanceof ServerLevel level) {
            DustParticleOptions redDust = new DustParticleOptions(new Vector3f(1.0F, 0.0F, 0.0F), 1.0F);
            // 36 particles at 10-degree steps trace a circle of the configured radius, half a
            // block above the feet, each with a count of 1 and no spread.
            for (int i = 0; i < 36; i++) {
                double angle = 2 * Math.PI * i / 36;
                double x = player.m_20185_() + Math.cos(angle) * radius;
                double z = player.m_20189_() + Math.sin(angle) * radius;
                level.m_8767_(redDust, x, player.m_20186_() + 0.5, z, 1, 0, 0, 0, 0);
            }
            level.m_5594_(null, player.m_20183_(), ModSounds.ROTTING_BLOOD.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        }

        // The player's bounding box grows by the radius on every side, so the area is a box and
        // can reach entities in its corners that lie farther away than the radius.
        AABB area = player.m_20191_().m_82400_(radius);

        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                e -> e != player && e.m_6084_());
        for (LivingEntity target : targets) {
            // The configured damage uses a damage source taken from the player's damage sources.
            target.m_6469_(player.m_269291_().m_269425_(), damage);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, poisonDuration, 0, false, true, true));

            // The effect is looked up again for each target; if it is not registered, targets get
            // only the damage and poison.
            MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
            if (stopRegen != null) target.m_7292_(new MobEffectInstance(stopRegen, poisonDuration, 0, false, true, true));
        }
    }
}
