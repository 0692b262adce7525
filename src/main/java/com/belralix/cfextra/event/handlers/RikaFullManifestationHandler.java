/*
 * Validates and starts Rika Full Manifestation for a server player. The checks run in a fixed
 * order: the technique must contain "cursed partners", mastery must be high enough, the accessory
 * slot must hold cursedfate:ring_of_promises, no cooldown may be running and the effect must not
 * already be active. Each failed check shows a red message and returns before any state changes.
 * On success it applies the manifestation effect and regeneration, stores a cooldown end tick in
 * persistent data and sends that cooldown to the client, while RikaFullManifestationTickHandler
 * applies burnout when the effect ends.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class RikaFullManifestationHandler {
    /**
     * Persistent-data key that holds the absolute game tick at which the cooldown ends.
     */
    private static final String COOLDOWN_TAG = "cfextra_rika_manifest_cooldown";

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A missing capability is refused here, and lower-casing first lets any capitalisation of
        // the technique name match.
        if (vars == null || !vars.Technique.toLowerCase().contains("cursed partners")) {
            player.m_5661_(Component.m_237113_(
                    "§cRequires Cursed Partners technique!"), true);
            return;
        }

        // Both thresholds must hold, so Innate Mastery 75 with CE Mastery 60 is still refused.
        if (vars.InnateMastery < 70 || vars.CEMastery < 65) {
            player.m_5661_(Component.m_237113_(
                    "§cYour mastery is too low! Requires Innate Mastery 70 and CE Mastery 65"), true);
            return;
        }

        ItemStack accessory = vars.CursedAccessories;
        // An empty slot is rejected before its item is looked up in the registry.
        if (accessory.m_41619_()) {
            player.m_5661_(Component.m_237113_(
                    "§cYou must wear Ring of Promises in the Curse Accessory slot!"), true);
            return;
        }

        ResourceLocation ringId = ForgeRegistries.ITEMS.getKey(accessory.m_41720_());
        // Both the path and the namespace must match, so an item called ring_of_promises from
        // another namespace is refused.
        if (ringId == null || !ringId.m_135815_().equals("ring_of_promises") || !ringId.m_135827_().equals("cursedfate")) {
            player.m_5661_(Component.m_237113_(
                    "§cYou must wear Ring of Promises in the Curse Accessory slot!"), true);
            return;
        }
        long now = player.m_9236_().m_46467_();
        long cooldownEnd = player.getPersistentData().m_128454_(COOLDOWN_TAG);
        // This blocks only if the second key exists and its end tick is still ahead; both keys are
        // written together below, and the integer division truncates, so 90 ticks left shows as
        // 4s.
        if (player.getPersistentData().m_128441_("cfextra_cd_rika_full_manifestation") && cooldownEnd > now) {
            long remaining = (cooldownEnd - now) / 20;
            player.m_5661_(Component.m_237113_(
                    "§cRika Full Manifestation is on cooldown! " + remaining + "s remaining"), true);
            return;
        }
        // Stops a second activation from restarting the effect and resetting the cooldown while it
        // is still running.
        if (player.m_21023_(ModMobEffects.RIKA_FULL_MANIFESTATION.get())) {
            player.m_5661_(Component.m_237113_(
                    "§cRika Full Manifestation is already active!"), true);
            return;
        }

        int durationSec = CFExtraConfig.RIKA_FULL_MANIFESTATION_DURATION_SECONDS.get();
        // Seconds become ticks at 20 per second, so 30 s gives 600 ticks.
        int durationTicks = durationSec * 20;
        int regenAmp = CFExtraConfig.RIKA_FULL_MANIFESTATION_REGEN_AMPLIFIER.get();

        // Amplifier 0, not ambient, particles hidden and the icon shown.
        player.m_7292_(new MobEffectInstance(ModMobEffects.RIKA_FULL_MANIFESTATION.get(), durationTicks, 0, false,
                false, true));
        // The amplifier comes from config and counts from zero, so 1 gives level II; the effect
        // lasts as long as the manifestation.
        player.m_7292_(new MobEffectInstance(
                ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft:regeneration")),
                durationTicks, regenAmp, false, false, true));

        player.m_5661_(Component.m_237113_(
                "§6Rika Full Manifestation! §aRegeneration II & CE restoration for " + durationSec + "s."), true);

        int burnoutDuration = CFExtraConfig.RIKA_FULL_MANIFESTATION_BURNOUT_DURATION_SECONDS.get();
        int extraCooldown = CFExtraConfig.RIKA_FULL_MANIFESTATION_COOLDOWN_SECONDS.get();
        // The cooldown covers the active time, the burnout and the extra wait, all counted from
        // activation; 30 + 10 + 60 s gives 2000 ticks, and 20L keeps the product in long
        // arithmetic.
        long totalCooldownTicks = (durationSec + burnoutDuration + extraCooldown) * 20L;
        long newCooldownEnd = now + totalCooldownTicks;
        player.getPersistentData().m_128356_(COOLDOWN_TAG, newCooldownEnd);
        // The check above requires this key to exist, so it is stored with the same end tick as
        // COOLDOWN_TAG.
        player.getPersistentData().m_128356_("cfextra_cd_rika_full_manifestation", newCooldownEnd);

        // The client gets the current game time and the total cooldown in whole seconds, for
        // example 2000 / 20 = 100.
        CFExtraMod.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("rika_full_manifestation", player.m_9236_().m_46467_(), (int) (totalCooldownTicks / 20)));
    }
}
