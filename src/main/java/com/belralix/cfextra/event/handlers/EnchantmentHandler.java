/*
 * Adds behaviour for items that carry the AWAKENED_INNATE enchantment. Right-clicking the Kamutoke
 * item spawns a KamutokeDamageZone, schedules a particle command two ticks later and puts the item
 * on a 400-tick cooldown. When a damage source resolves to a ServerPlayer whose weapon has the
 * enchantment, the weapon's registry path picks the bonus. Cleaver items get a doubled-damage
 * chance that grows with each miss and is stored in the item's own tag. Split_soul_katana items
 * have a 35% chance to apply cursedfate:soul_damaged for 100 ticks.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.entity.KamutokeDamageZone;
import com.belralix.cfextra.init.ModEnchantments;

import cursedfate.CursedfateMod;
import cursedfate.init.CursedfateModItems;

import java.util.Random;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
 public class EnchantmentHandler {
    private static final Random RANDOM = new Random();

    // 400 ticks = 20 seconds cooldown
    private static final int KAMUTOKE_COOLDOWN_TICKS = 400;

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = player.m_21120_(event.getHand());
        // Only zero versus non-zero matters here; a higher enchantment level changes nothing in
        // either handler.
        int enchLevel = stack.getEnchantmentLevel(ModEnchantments.AWAKENED_INNATE.get());
        if (enchLevel == 0) return;

        // Check if the item is Kamutoke
        if (stack.m_41720_() != CursedfateModItems.KAMUTOKE.get()) return;

        // Check item cooldown using Minecraft's ItemCooldowns
        if (player.m_36335_().m_41519_(stack.m_41720_())) {
            player.m_5661_(Component.m_237113_("§cKamutoke is recharging..."), true);
            return;
        }

        // Spawn damage zone (server only)
        if (!player.m_9236_().f_46443_) {
            ServerLevel serverLevel = (ServerLevel) player.m_9236_();

            // Spawn the damage zone entity
            KamutokeDamageZone zone = new KamutokeDamageZone(serverLevel, player);
            serverLevel.m_7967_(zone);

            // Also run the Photon bolt particle command at the player's position
            BlockPos blockPos = player.m_20183_();
            // The command runs two ticks later and only if zone.m_6084_() still holds then. It
            // uses a source with permission level 4 named KamutokeFX.
            CursedfateMod.queueServerWork(2, () -> {
                if (zone.m_6084_()) {
                    CommandSourceStack source = new CommandSourceStack(
                        CommandSource.f_80164_,
                        Vec3.m_82512_(blockPos),
                        player.m_20155_(),
                        serverLevel,
                        4,
                        "KamutokeFX",
                        player.m_5446_(),
                        serverLevel.m_7654_(),
                        player
                    );
                    // The coordinates come from blockPos, captured before scheduling and raised by
                    // 1 on the y axis. The effect therefore appears where the player stood when
                    // clicking, not where they are two ticks later.
                    serverLevel.m_7654_().m_129892_().m_230957_(source,
                        "photon fx photon:kamutoke block " +
                        blockPos.m_123341_() + " " +
                        (blockPos.m_123342_() + 1) + " " +
                        blockPos.m_123343_() + " 0 0 0 0 0 0 0 true true"
                    );
                }
            });
        }

        // Apply item cooldown
        player.m_36335_().m_41524_(stack.m_41720_(), KAMUTOKE_COOLDOWN_TICKS);
        player.m_5661_(Component.m_237113_("§bKamutoke: Lightning strikes around you!"), true);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        ItemStack weapon = player.m_21205_();
        int enchLevel = weapon.getEnchantmentLevel(ModEnchantments.AWAKENED_INNATE.get());
        if (enchLevel == 0) return;

        ResourceLocation id = ForgeRegistries.ITEMS.getKey(weapon.m_41720_());
        if (id == null) return;
        String path = id.m_135815_();
        LivingEntity target = event.getEntity();

        // Any registry path containing cleaver matches, so the nanamis_cleaver test adds no case
        // of its own.
        if (path.contains("nanamis_cleaver") || path.contains("cleaver")) {
            // An absent key reads as 0 and is treated as 5. Each miss adds 2 up to 50: 5, 7, 9,
            // and so on, so 23 misses reach 50 (22 misses give 49, the next min(51, 50)). A hit
            // resets the chance to 5.
            int currentChance = weapon.m_41784_().m_128451_("cfextra_ratio_chance");
            if (currentChance == 0) currentChance = 5;
            // nextInt(100) returns 0 to 99, so a stored chance of N gives an N percent roll.
            if (RANDOM.nextInt(100) < currentChance) {
                event.setAmount(event.getAmount() * 2.0f);
                weapon.m_41784_().m_128405_("cfextra_ratio_chance", 5);
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                        ParticleTypes.f_123797_,
                        target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                        15, 0.3, 0.3, 0.3, 0.1
                    );
                    serverLevel.m_5594_(null, target.m_20183_(),
                        SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0f, 1.0f);
                }
                player.m_5661_(Component.m_237113_("§6Ratio Critical Hit!"), true);
            } else {
                int newChance = Math.min(currentChance + 2, 50);
                weapon.m_41784_().m_128405_("cfextra_ratio_chance", newChance);
            }
        }
        else if (path.contains("split_soul_katana")) {
            // nextFloat() below 0.35 gives a 35 percent roll on each hurt event.
            if (RANDOM.nextFloat() < 0.35f) {
                MobEffectInstance soulDamage = new MobEffectInstance(
                    ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "soul_damaged")),
                    100, 0
                );
                target.m_7292_(soulDamage);
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                        ParticleTypes.f_123746_,
                        target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                        10, 0.3, 0.3, 0.3, 0.1
                    );
                }
            }
        }
    }
}
