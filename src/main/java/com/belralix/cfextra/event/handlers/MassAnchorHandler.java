/*
 * Spends one mass-charge level for an area attack around the player. It reads the same persistent
 * mass level that MassChargeHandler raises and lowers, needs at least level 4, writes back one
 * less and sends the new level to the client. When the level drops from 5, it lifts the regen-stop
 * effect that level 5 gave. Every other living server player within the box is hurt and slowed.
 * Particles and a sound play at the caster's position.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.MassChargeLevelPacket;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class MassAnchorHandler {

    /**
     * The area is the player's bounding box grown by 10 blocks on every side, so it is a cube, not
     * a sphere.
     */
    private static final double RADIUS = 10.0;
    private static final float DAMAGE = 12.0F;
    /**
     * Slowness lasts 120 ticks (6 s); amplifier 2 is the third level of the effect.
     */
    private static final int SLOWNESS_DURATION = 120;
    private static final int SLOWNESS_AMPLIFIER = 2;
    private static final int REQUIRED_MASS = 4;
    /**
     * Must match the key in MassChargeHandler, since both read and write the same stored level.
     */
    private static final String MASS_LEVEL_TAG = "cfextra_mass_charge_level";

    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.ABILITY_MASS_ANCHOR_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cMass Anchor is disabled."), true);
            return;
        }

        // Проверяем уровень массы
        int mass = player.getPersistentData().m_128451_(MASS_LEVEL_TAG);
        // With REQUIRED_MASS = 4, only levels 4 and 5 pass; using it at 4 leaves 3, so a second
        // use needs another charge first.
        if (mass < REQUIRED_MASS) {
            player.m_5661_(Component.m_237113_("§cMass Anchor requires Mass level " + REQUIRED_MASS + ". Current: " + mass), true);
            return;
        }

        // Списываем 1 уровень массы
        player.getPersistentData().m_128405_(MASS_LEVEL_TAG, mass - 1);
        // The client is told the new level before the attack, so the HUD updates even if no one is
        // in range.
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new MassChargeLevelPacket(mass - 1));
        // Leaving level 5 lifts the regen stop that level 5 gave.
        if (mass == 5) {
            MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
            if (stopRegen != null) player.m_21195_(stopRegen);
        }

        // Зона вокруг игрока
        AABB area = player.m_20191_().m_82400_(RADIUS);
        // Only other living ServerPlayers are hit; mobs inside the box are ignored.
        List<ServerPlayer> targets = player.m_9236_().m_6443_(ServerPlayer.class, area,
                p -> p != player && p.m_6084_());

        for (ServerPlayer target : targets) {
            // Each target takes a flat 12 damage from a source built from the caster's damage
            // sources.
            target.m_6469_(player.m_269291_().m_269425_(), DAMAGE);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SLOWNESS_DURATION, SLOWNESS_AMPLIFIER, false, false, true));
        }

        // Визуальные и звуковые эффекты
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // 100 particles spread 2.5 blocks horizontally and 0.5 vertically around a point half
            // a block above the player's feet.
            serverLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                    100, 2.5, 0.5, 2.5, 0.1);
            serverLevel.m_5594_(null, player.m_20183_(), ModSounds.MASS_CHARGE.get(),
                    SoundSource.PLAYERS, 0.8f, 0.7f);
        }

        player.m_5661_(Component.m_237113_("§8Mass Anchor!"), true);
    }
}
