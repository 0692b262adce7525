/*
 * Toggles a combat stance for a player holding a sword or the Battō Sword, gated by a config
 * switch and CE Mastery of at least 75. The on-state lives in a boolean in the player's persistent
 * data. execute sets or clears it, and the two hurt listeners read it to scale the damage taken
 * and dealt. Each server tick, the tick listener ends the stance once the simple_domain effect is
 * gone, and otherwise drains cursed energy by a configured amount. deactivate is the shared
 * teardown: it clears the flag, removes both granted effects and resets the SimpleDomain
 * capability field.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Logic of the none-amplified-simple-domain ability (with the
 * simple_domain effect).
 * - Requires: CE Mastery >= 75, held sword or Battō Sword
 * - Effect: toggle with configurable damage reduction and configurable
 *   damage dealt multiplier
 * - CE drain: configurable per tick
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class AmplifiedSimpleDomainHandler {

    /**
     * Persistent-data key for the on flag; every listener in this class returns early unless it is
     * true.
     */
    private static final String ACTIVE_TAG = "cfextra_none_amplified_sd_active";

    private static final ResourceLocation SIMPLE_DOMAIN_EFFECT = new ResourceLocation("cursedfate", "simple_domain");
    private static final ResourceLocation STOP_CE_REGEN = new ResourceLocation("cursedfate",
            "stop_cursed_energy_regen");

    /**
     * Lifetime of both granted effects. The tick listener deactivates once simple_domain is
     * missing, so the stance ends about 80 ticks after activation unless the effect is renewed.
     */
    private static final int DURATION_TICKS = 80; // 4s

    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.NONE_AMPLIFIED_SIMPLE_DOMAIN_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cAmplified Simple Domain is disabled."), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        if (vars == null)
            return;

        if (vars.CEMastery < 75.0) {
            player.m_5661_(Component.m_237113_("§cRequires CE Mastery 75."), true);
            return;
        }

        ItemStack heldItem = player.m_21205_();
        if (!(heldItem.m_41720_() instanceof SwordItem) &&
                heldItem.m_41720_() != ModItems.BATTO_SWORD.get()) {
            player.m_5661_(Component.m_237113_("§cYou must hold a sword, katana or Battō Sword."), true);
            return;
        }

        // The flag sets the direction of the toggle, so a second call while active turns the
        // stance off instead of restarting it.
        boolean alreadyActive = player.getPersistentData().m_128471_(ACTIVE_TAG);

        if (alreadyActive) {
            // Toggle off: deactivate immediately
            player.getPersistentData().m_128379_(ACTIVE_TAG, false);
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.SIMPLE_DOMAIN_SF.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            deactivate(player);
            player.m_5661_(Component.m_237113_("§aAmplified Simple Domain deactivated."), true);
        } else {
            // Toggle on
            player.getPersistentData().m_128379_(ACTIVE_TAG, true);
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    ModSounds.SIMPLE_DOMAIN_SF.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

            // Effects are looked up by id. If one is not registered, it is skipped and the stance
            // still activates without it.
            MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(STOP_CE_REGEN);
            MobEffect simpleDomain = ForgeRegistries.MOB_EFFECTS.getValue(SIMPLE_DOMAIN_EFFECT);

            if (stopRegen != null) {
                player.m_7292_(new MobEffectInstance(stopRegen, DURATION_TICKS, 0, false, false, true));
            }
            if (simpleDomain != null) {
                player.m_7292_(new MobEffectInstance(simpleDomain, DURATION_TICKS, 0, false, false, true));
            }

            player.m_5661_(Component.m_237113_("§aAmplified Simple Domain activated!"), true);
        }
    }

    /**
     * CE drain when active + safety check for the effect flag.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Filtering to END and the server side means the drain runs once per tick, not once per
        // phase or on the client copy.
        if (event.phase != TickEvent.Phase.END)
            return;
        if (event.player.m_9236_().f_46443_)
            return;

        if (!(event.player instanceof ServerPlayer player))
            return;

        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128471_(ACTIVE_TAG))
            return;

        MobEffect domainEffect = ForgeRegistries.MOB_EFFECTS.getValue(SIMPLE_DOMAIN_EFFECT);
        // The effect's presence acts as the timer: when it runs out or is removed, the stance is
        // torn down here. If the effect id is not registered, this check is skipped and only the
        // CE drain can end the stance.
        if (domainEffect != null && !player.m_21023_(domainEffect)) {
            deactivate(player);
            player.m_5661_(Component.m_237113_("§cAmplified Simple Domain expired."), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        if (vars == null)
            return;

        // The drain is all-or-nothing: with 3 CE left and a drain of 5, nothing is subtracted and
        // the stance is deactivated instead.
        int drain = CFExtraConfig.AMPLIFIED_SD_CE_PER_TICK.get();
        if (vars.CursedEnegry < drain) {
            deactivate(player);
            return;
        }

        vars.CursedEnegry -= drain;
        vars.syncPlayerVariables(player);
    }

    /**
     * Apply the damage reduction when the player takes damage while the ability is
     * active.
     */
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        if (!player.getPersistentData().m_128471_(ACTIVE_TAG))
            return;

        float reduction = CFExtraConfig.AMPLIFIED_SD_DAMAGE_REDUCTION.get().floatValue();
        // Scales the hit by the configured fraction; with a reduction of 0.4, a 10-point hit
        // becomes 6.
        event.setAmount(event.getAmount() * (1.0F - reduction));
    }

    /**
     * Apply the damage bonus when the player deals damage while the ability is
     * active.
     */
    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // Listens to the same LivingHurtEvent as onPlayerHurt but keys on the damage source's
        // entity. A flagged player who damages themselves gets both the reduction and the bonus,
        // and because both only multiply the amount, their order does not change the result.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player))
            return;
        if (!player.getPersistentData().m_128471_(ACTIVE_TAG))
            return;

        float multiplier = CFExtraConfig.AMPLIFIED_SD_DAMAGE_DEALT_MULT.get().floatValue();
        // With a multiplier of 1.5, a 10-point hit on the target becomes 15.
        event.setAmount(event.getAmount() * multiplier);
    }

    /**
     * Shared by toggle-off, effect expiry and running out of CE; repeated calls leave the same end
     * state.
     */
    private static void deactivate(ServerPlayer player) {
        player.getPersistentData().m_128379_(ACTIVE_TAG, false);

        MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(STOP_CE_REGEN);
        if (stopRegen != null)
            player.m_21195_(stopRegen);
        MobEffect simpleDomain = ForgeRegistries.MOB_EFFECTS.getValue(SIMPLE_DOMAIN_EFFECT);
        if (simpleDomain != null)
            player.m_21195_(simpleDomain);

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        if (vars != null) {
            // Also clears cursedfate's own simple-domain field, so that state does not stay on
            // after the stance ends.
            vars.SimpleDomain = false;
            vars.syncPlayerVariables(player);
        }
    }
}
