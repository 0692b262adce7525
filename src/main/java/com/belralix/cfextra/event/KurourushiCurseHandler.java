/*
 * On every LivingHurtEvent whose source m_7640_() is a player, reads the Kurourushi Curse level on
 * the stack from m_21205_(). If that level is positive, it may apply MobEffects.f_19614_ to the
 * hurt entity for 100 ticks at amplifier 1, and the chance of this grows with the level.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.init.ModEnchantments;

import java.util.Random;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class KurourushiCurseHandler {
    /**
     * Shared across all hurt events for the chance roll.
     */
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Проверяем, что урон нанесён игроком
        if (!(event.getSource().m_7640_() instanceof Player player)) return;

        // Получаем оружие, которым был нанесён урон
        ItemStack weapon = player.m_21205_();

        // Проверяем, есть ли на оружии зачарование "Kurourushi Curse"
        int level = EnchantmentHelper.m_44843_(ModEnchantments.KUROURUSHI_CURSE.get(), weapon);
        // A level of 0 means the stack lacks the enchantment, so damage proceeds with no extra
        // effect.
        if (level <= 0) return;

        LivingEntity target = event.getEntity();
        // Level 1 gives 25, and each further level adds 5. At level 3 the chance is 35, so rolls
        // 0–34 succeed, which is 35 in 100. At level 16 or above it reaches 100 and always
        // applies.
        int chance = 25 + ((level - 1) * 5);
        if (RANDOM.nextInt(100) < chance) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1, false, false, true)); // 100 тиков = 5 сек, усиление 2
        }
    }
}
