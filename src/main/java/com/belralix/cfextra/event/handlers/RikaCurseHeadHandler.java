/*
 * Toggles a cursed helmet with timed buffs for Heavenly Restriction players and handles its expiry
 * and cooldown. execute runs its checks in order (technique, accessory ring, cooldown, health
 * threshold), then either removes a worn helmet or equips a new one and starts a buff timer.
 * helmetTimers holds the remaining ticks per player, and onPlayerTick counts them down and removes
 * the helmet at zero. Every path that ends the helmet calls startCooldown, which writes the end
 * tick to cooldownEndTime, to persistent data and to the client.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Rika's Curse Head logic:
 * - Requires Heavenly Restriction and the Ring of Promises in the Curse Accessory slot.
 * - If Rika's Curse Head is already worn, it is removed and a cooldown starts.
 * - Otherwise, the cursed helmet is equipped with two enchantments at level 1.
 * - Buffs are applied for the configured duration.
 * - When the timer runs out, the helmet is removed from your head (if still there) and a cooldown starts.
 * - If RIKA_BREAK_ON_ACTIVATION is true, the helmet shatters as soon as you activate it.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class RikaCurseHeadHandler {
    /**
     * Remaining buff ticks per player, kept only in memory. An entry exists only while a positive
     * duration is running, and when there is none onPlayerTick does nothing.
     */
    private static final Map<UUID, Integer> helmetTimers = new HashMap<>();
    /**
     * Absolute cooldown end in game ticks. execute reads this map, or without an entry the
     * persistent-data copy, while that copy is present.
     */
    private static final Map<UUID, Long> cooldownEndTime = new HashMap<>();

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);

        if (vars == null || !vars.Technique.toLowerCase().contains("heavenly restriction")) {
            player.m_5661_(
                    Component.m_237113_("§cRequires Heavenly Restriction technique!"),
                    true);
            return;
        }

        // Check accessory
        ItemStack accessory = vars.CursedAccessories;
        // An empty slot gets the same message as a wrong item.
        if (accessory.m_41619_()) {
            player.m_5661_(
                    Component.m_237113_("§cYou must wear Ring of Promises in the Curse Accessory slot!"),
                    true);
            return;
        }
        ResourceLocation ringId = ForgeRegistries.ITEMS.getKey(accessory.m_41720_());
        // The ring is matched by both registry namespace and path, so any other item in the slot
        // fails.
        if (ringId == null ||
                !ringId.m_135815_().equals("ring_of_promises") ||
                !ringId.m_135827_().equals("cursedfate")) {
            player.m_5661_(
                    Component.m_237113_("§cYou must wear Ring of Promises in the Curse Accessory slot!"),
                    true);
            return;
        }

        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();

        // Check cooldown
        if (cooldownEndTime.containsKey(id) || player.getPersistentData().m_128441_("cfextra_cd_rika_curse_head")) {
            // The map value wins over persistent data, but blocking also needs the persistent key.
            // Otherwise, or once the end has passed, the map entry is dropped. Example: end 2400
            // and now 2000 gives (2400 - 2000) / 20 = 20 s remaining.
            long cooldownEnd = cooldownEndTime.getOrDefault(id, player.getPersistentData().m_128454_("cfextra_cd_rika_curse_head"));
            if (player.getPersistentData().m_128441_("cfextra_cd_rika_curse_head") && now < cooldownEnd) {
                long remaining = (cooldownEnd - now) / 20L;
                player.m_5661_(
                        Component.m_237113_("§cRika's Curse Head is on cooldown! " + remaining + "s remaining"),
                        true);
                return;
            } else {
                cooldownEndTime.remove(id);
            }
        }

        int threshold = CFExtraConfig.RIKA_HEALTH_THRESHOLD.get();
        // A threshold of 100 or more turns the check off. Otherwise health as a percent of max
        // must not exceed it: with 20 max health and threshold 30, 6 health (30%) passes and 7
        // (35%) fails. This check runs before the toggle-off branch, so it also applies when
        // removing the helmet.
        if (threshold < 100) {
            float percent = player.m_21223_() / player.m_21233_() * 100f;
            if (percent > threshold) {
                player.m_5661_(
                        Component.m_237113_("§cYour health is too high to activate the helmet (need ≤ " + threshold + "%)"),
                        true);
                return;
            }
        }

        // ----- Toggle Off logic -----
        if (player.m_6844_(EquipmentSlot.HEAD).m_41720_() == ModItems.RIKA_CURSE_HEAD.get()) {
            // Removing the helmet ends the timer and starts the cooldown, while effects already
            // applied keep running.
            player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            helmetTimers.remove(id);
            startCooldown(player);
            player.m_5661_(
                    Component.m_237113_("§cRika's Curse Head removed!"),
                    true);
            return;
        }

        // Check for conflicting helmet
        if (!player.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
            // Any other head item blocks activation, so an existing helmet is never replaced.
            player.m_5661_(
                    Component.m_237113_("§cYou already have a helmet equipped!"),
                    true);
            return;
        }

        // Equip the cursed helmet with enchantments
        ItemStack cursedHelmet = new ItemStack((ItemLike) ModItems.RIKA_CURSE_HEAD.get());
        // A fresh stack gets both enchantments at level 1.
        cursedHelmet.m_41663_(Enchantments.f_44975_, 1);
        cursedHelmet.m_41663_(Enchantments.f_44963_, 1);
        player.m_8061_(EquipmentSlot.HEAD, cursedHelmet);

        // Apply buffs
        int duration = CFExtraConfig.RIKA_BUFF_DURATION.get() * 20;
        // With a duration of zero or less, no buffs are given and no timer is stored, so the
        // helmet stays on until it is toggled off.
        if (duration > 0) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, 2, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, duration, 1, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, 1, false, false, true));
            helmetTimers.put(id, duration);
        }

        if (CFExtraConfig.RIKA_BREAK_ON_ACTIVATION.get()) {
            // The helmet is removed right after being equipped, but the buffs just applied remain
            // and the cooldown starts at once.
            player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            helmetTimers.remove(id);
            startCooldown(player);
            player.m_5661_(
                    Component.m_237113_("§cRika's Curse Head shattered!"),
                    true);
        } else {
            player.m_5661_(
                    Component.m_237113_("§6Rika's Curse Head activated! Buffs applied for " + (duration / 20) + "s."),
                    true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        Integer remaining = helmetTimers.get(player.m_20148_());
        if (remaining == null) return;

        // One tick is counted per END-phase server tick, so a 600-tick duration ends on the 600th
        // tick after activation.
        remaining--;
        helmetTimers.put(player.m_20148_(), remaining);

        // At zero the entry is removed and the cooldown starts whether or not the helmet is still
        // worn. A different head item is left in place.
        if (remaining <= 0) {
            // Remove the helmet if still present
            if (player.m_6844_(EquipmentSlot.HEAD).m_41720_() == ModItems.RIKA_CURSE_HEAD.get()) {
                player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            }
            helmetTimers.remove(player.m_20148_());
            startCooldown(player);
            player.m_5661_(
                    Component.m_237113_("§cRika's Curse Head has worn off."),
                    true);
        }
    }

    /**
     * Does nothing when the configured cooldown is zero or less, leaving earlier map and
     * persistent values as they were. Example: 60 s at tick 1000 gives an end of 2200, stored in
     * both places, while the packet sends the start tick and the seconds.
     */
    private static void startCooldown(ServerPlayer player) {
        int cooldownSec = CFExtraConfig.RIKA_COOLDOWN.get();
        if (cooldownSec > 0) {
            long endTime = player.m_9236_().m_46467_() + cooldownSec * 20L;
            cooldownEndTime.put(player.m_20148_(), endTime);
            player.getPersistentData().m_128356_("cfextra_cd_rika_curse_head", endTime);
            CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new ClientCooldownPacket("rika_curse_head", player.m_9236_().m_46467_(), cooldownSec));
        }
    }
}
