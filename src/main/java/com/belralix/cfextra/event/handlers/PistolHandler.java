/*
 * Fires a hitscan pistol shot for a server player. The shot hits the nearest living entity in a
 * box ahead of the eyes and deals fixed damage plus a share of the target's armor value. It then
 * plays a shot sound, spawns one particle 1.5 blocks in front of the eyes, and removes one item
 * from the stack. With no target it only shows a message and consumes nothing.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModSounds;

import java.util.Comparator;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PistolHandler {
    /**
     * Reach in blocks along the look direction.
     */
    private static final double RANGE = 30.0;
    private static final float DAMAGE = 10.0f;
    /**
     * Fraction of the target's armor value added as extra damage.
     */
    private static final float ARMOR_PENETRATION = 0.2f;

    public static void fire(ServerPlayer player, ItemStack stack) {
        LivingEntity target = findTarget(player, RANGE);
        if (target == null) {
            player.m_5661_(Component.m_237113_("§cNo target in sight!"), true);
            return;
        }

        // For example, a target with 10 armor takes 10 + 10 × 0.2 = 12 damage.
        float armorPierce = target.m_21230_() * ARMOR_PENETRATION;
        target.m_6469_(player.m_269291_().m_269425_(), DAMAGE + armorPierce);

        player.m_9236_().m_5594_(null, player.m_20183_(),
                ModSounds.PISTOL_SHOT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 look = player.m_20154_();
            Vec3 start = player.m_146892_().m_82549_(look.m_82490_(1.5));
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    start.f_82479_, start.f_82480_, start.f_82481_, 1, 0.0, 0.0, 0.0, 0.01);
        }

        stack.m_41774_(1);
    }

    private static LivingEntity findTarget(ServerPlayer player, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        eye.m_82549_(look.m_82490_(range));

        // Stretches the player's bounding box 30 blocks along the look vector and grows it by 1
        // block on every side. The filter keeps only live entities whose box center lies in front
        // of the eye plane, a positive dot product with look.
        AABB searchBox = player.m_20191_()
                .m_82369_(look.m_82490_(range))
                .m_82400_(1.0);

        // Picks the closest living entity in the box ahead of the eyes, other than the player, by
        // squared distance. This need not be the one under the crosshair.
        return player.m_9236_().m_6443_(
                        LivingEntity.class, searchBox, e -> e != player && e.m_6084_() && e.m_20191_().m_82399_().m_82546_(eye).m_82526_(look) > 0
                ).stream()
                .min(Comparator.comparingDouble(e -> e.m_20280_(player)))
                .orElse(null);
    }
}
