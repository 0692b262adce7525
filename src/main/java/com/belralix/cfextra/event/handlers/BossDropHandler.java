/*
 * When an Ender Dragon, Warden or Wither dies on the server, hands that entity one matching scroll
 * stack to spawn, if the config toggle for that boss is on. The three checks are independent, and
 * any other death passes all of them without effect.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class BossDropHandler {
    
    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        // Client-side copies of the event return here, so scroll items are created only on the
        // server.
        if (event.getEntity().m_9236_().f_46443_) return;
        
        if (event.getEntity() instanceof EnderDragon && CFExtraConfig.BOSS_DROP_DRAGON_SCROLL.get()) {
            event.getEntity().m_19983_(new ItemStack(ModItems.DRAGON_SCROLL.get()));
        }
        
        if (event.getEntity() instanceof Warden && CFExtraConfig.BOSS_DROP_WARDEN_SCROLL.get()) {
            event.getEntity().m_19983_(new ItemStack(ModItems.WARDEN_SCROLL.get()));
        }

        if (event.getEntity() instanceof WitherBoss && CFExtraConfig.BOSS_DROP_WITHER_SCROLL.get()) {
            event.getEntity().m_19983_(new ItemStack(ModItems.WITHER_SCROLL.get()));
        }
    }
}
