/*
 * Handles the explosive cursed energy trait for callers that report an ability use. A player with
 * the trait flag has a 15% chance to deal 8 damage to every other living entity within 4 blocks of
 * their bounding box. The player also gets one particle at their position and takes 1 damage
 * themselves.
 */
package com.belralix.cfextra.event;

import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class ExplosiveCEHandler {

    private static final Random RANDOM = new Random();

    public static void onAbilityUsed(ServerPlayer player) {
        // Players without the persistent trait flag are never affected.
        if (!player.getPersistentData().m_128471_("cfextra_trait_explosive_ce"))
            return;

        // nextFloat is uniform in [0, 1), so values below 0.15 give a 15% chance per ability use;
        // the hit box is the player's box grown by 4 blocks on every side.
        if (RANDOM.nextFloat() < 0.15f) {
            // Explode!
            player.m_9236_().m_6443_(LivingEntity.class,
                    player.m_20191_().m_82400_(4.0),
                    e -> e != player && e.m_6084_())
                    .forEach(e -> e.m_6469_(player.m_269291_().m_269036_(player, null), 8.0f));

            // Count 1 with zero spread and speed places exactly one particle at the player's feet,
            // sent from the server level.
            player.m_284548_().m_8767_(ParticleTypes.f_123812_,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(), 1, 0, 0, 0, 0);
            // The self-damage follows the area damage, so the player is hurt on each explosion as
            // well.
            player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
        }
    }
}
