package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Convergence Red. No block placement.
 *
 * DOES NOT CONSUME CE.
 *
 * Normal cast: launches player upward with a small forward push.
 * Chant cast (vars.Chant):
 *   - Player dashes forward with an upward arc.
 *   - Any LivingEntity in the dash path takes 15 damage and is knocked back.
 *
 * Both versions share the same cooldown key so spamming alternates are prevented.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class ConvergenceRedHandler {

    private static final String METEOR_END_TAG = "cfextra_convergence_meteor_end";

    public static void execute(ServerPlayer player) {
        String cdKey = "cfextra_cd_convergence_red";
        long now = player.m_9236_().m_46467_();
        long lastUse = player.getPersistentData().m_128454_(cdKey);
        // Stores the tick of the last cast. An absent key, or a cooldown of 0 or less, disables the
        // check.
        int cooldownSeconds = CFExtraConfig.CONVERGENCE_RED_COOLDOWN.get();

        if (cooldownSeconds > 0 && player.getPersistentData().m_128441_(cdKey) && now - lastUse < cooldownSeconds * 20L) {
            // Integer division rounds elapsed seconds down. With a 10 s cooldown and 45 ticks
            // elapsed, this shows 10 - 2 = 8.
            long remaining = cooldownSeconds - (now - lastUse) / 20;
            player.m_5661_(Component.m_237113_("§cConvergence Red: " + remaining + "s cooldown left"), true);
            return;
        }

        // Blood ability window
        player.getPersistentData().m_128356_("cfextra_blood_ability_expire", now + 40L);

        // Red dust burst
        DustParticleOptions redDust = new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 1.0f);
        // Twenty sends of one particle each, all at the player's feet.
        for (int i = 0; i < 20; i++) {
            player.m_284548_().m_8767_(redDust, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    1, 0.5, 0.0, 0.5, 0.0);
        }

        // 1 second blood meteorite effect
        player.getPersistentData().m_128356_(METEOR_END_TAG, now + 20L);

        // Falls back to the normal cast when the capability is absent.
        boolean chantActive = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(v -> v.Chant).orElse(false);

        if (chantActive) {
            // Chant version: forward dash + damage all entities in path
            Vec3 look = player.m_20154_();
            double dashRange = 5.0;   // blocks to sweep
            double dashSpeed = 2.5;

            Vec3 dashVelocity = look.m_82490_(dashSpeed);
            // Slight upward arc so player clears blocks
            player.m_20256_(dashVelocity.m_82520_(0, 0.8, 0));
            player.f_19864_ = true;

            // Sweep: AABB along full dash path
            AABB area = new AABB(player.m_20182_(), player.m_20182_().m_82549_(look.m_82490_(dashRange)))
                    .m_82400_(1.5);
            List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                    e -> e != player && e.m_6084_());
            for (LivingEntity target : targets) {
                target.m_6469_(player.m_269291_().m_269425_(), 15.0f);
                // Knockback in look direction
                Vec3 knockback = look.m_82490_(2.0);
                // The horizontal knockback follows the look vector scaled by 2. The vertical part
                // is a fixed 0.5. Both are added to the target's existing velocity.
                target.m_20256_(target.m_20184_().m_82520_(knockback.f_82479_, 0.5, knockback.f_82481_));
                target.f_19864_ = true;
            }
            player.m_5661_(Component.m_237113_("§cConvergence Red: Chant"), true);
        } else {
            // Normal version: high hop with small forward push
            Vec3 look = player.m_20154_();
            // Horizontal push is half the look vector. The vertical speed is fixed at 1.5 whatever
            // the pitch.
            Vec3 boost = new Vec3(look.f_82479_ * 0.5, 1.5, look.f_82481_ * 0.5);
            player.m_20256_(boost);
            player.f_19864_ = true;
            player.f_19789_ = 0;
            player.m_5661_(Component.m_237113_("§cConvergence Red"), true);
        }

        // Sound
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0f, 1.2f);

        // Cooldown — same key for both versions so spamming alternates locked out
        player.getPersistentData().m_128356_(cdKey, now);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("convergence_red", now, cooldownSeconds));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer sp)) return;

        // Blood Meteorite particle effect for Convergence Red
        long meteorEnd = sp.getPersistentData().m_128454_(METEOR_END_TAG);
        if (meteorEnd > 0) {
            long now = sp.m_9236_().m_46467_();
            if (now <= meteorEnd) {
                // Looked up by id on every tick of the window. If the type is missing or is not
                // ParticleOptions, nothing spawns, but the tag is still cleared once the window
                // ends.
                ParticleType<?> type =
                        BuiltInRegistries.f_257034_.m_7745_(
                                new ResourceLocation("photon", "bloodmeteorite"));
                if (type instanceof ParticleOptions po) {
                    sp.m_284548_().m_8767_(po, sp.m_20185_(), sp.m_20186_() - 0.1, sp.m_20189_(), 1, 0.2, 0.0, 0.2, 0.0);
                }
            } else {
                sp.getPersistentData().m_128473_(METEOR_END_TAG);
            }
        }
    }
}
