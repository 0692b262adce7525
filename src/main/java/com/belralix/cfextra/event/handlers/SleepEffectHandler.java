/*
 * Ends a sleep state kept in an entity's persistent data as a cfextra_sleeping flag plus a
 * cfextra_sleep_wakeup time. Any hurt event wakes the entity early; otherwise it wakes on the
 * first living tick at or after the stored time.
 */
package com.belralix.cfextra.event.handlers;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SleepEffectHandler {

    @SubscribeEvent
    public static void onEntityHurt(LivingHurtEvent event) {
        if (event.getEntity().getPersistentData().m_128471_("cfextra_sleeping")) {
            wakeUp(event.getEntity());
        }
    }

    // Check if wakeup time reached
    @SubscribeEvent
    public static void onEntityTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.getPersistentData().m_128471_("cfextra_sleeping")) {
            long wakeUpTime = entity.getPersistentData().m_128454_("cfextra_sleep_wakeup");
            // The comparison is inclusive, so the entity wakes on the very tick the stored time is
            // reached.
            if (entity.m_9236_().m_46467_() >= wakeUpTime) {
                wakeUp(entity);
            }
        }
    }

    /**
     * Sets the standing pose, removes both keys so later ticks skip this entity, and removes one
     * effect whether or not it is present.
     */
    private static void wakeUp(LivingEntity entity) {
        entity.m_20124_(net.minecraft.world.entity.Pose.STANDING);
        entity.getPersistentData().m_128473_("cfextra_sleeping");
        entity.getPersistentData().m_128473_("cfextra_sleep_wakeup");
        entity.m_21195_(MobEffects.f_19597_);
    }
}
