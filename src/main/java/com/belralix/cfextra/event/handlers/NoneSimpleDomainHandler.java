package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.EntitySimpleDomain;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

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
 * None (New Shadow Style) — Simple Domain reskin.
 *
 * On activation, applies simple_domain + stop_cursed_energy_regen for 80 ticks.
 * On expiry, on toggle-off, when out of CE, or when hit hard enough, removes both effects.
 *
 * Activation:
 *   - Must hold a sword or the Batto Sword.
 *   - Must have CEMastery >= 30.
 *   - Drains a configured amount of CE per tick while active.
 *   - Incoming damage is scaled by a configured factor.
 *   - Outgoing damage is scaled by a configured multiplier.
 *   - The domain breaks if a single hit reaches the configured damage threshold.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class NoneSimpleDomainHandler {

    /**
     * Persistent-data flag for whether the domain is on. Every handler here keys off this flag,
     * not off the effect.
     */
    private static final String ACTIVE_TAG = "cfextra_none_simple_domain_active";
    private static final ResourceLocation SIMPLE_DOMAIN_EFFECT =
            new ResourceLocation("cursedfate", "simple_domain");
    private static final ResourceLocation STOP_CE_REGEN =
            new ResourceLocation("cursedfate", "stop_cursed_energy_regen");

    /**
     * 80 ticks is 4 seconds at 20 ticks per second.
     */
    private static final int DURATION_TICKS = 80;

    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.NONE_SIMPLE_DOMAIN_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cNew Shadow Style: Simple Domain is disabled."), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (vars.CEMastery < 30) {
            player.m_5661_(Component.m_237113_("§cRequires CE Mastery 30."), true);
            return;
        }

        // Must hold a sword or the Batto Sword
        ItemStack mainHand = player.m_21205_();
        // Any SwordItem, including subclasses, passes, as does the Batto Sword.
        if (!(mainHand.m_41720_() instanceof SwordItem)
                && !(mainHand.m_41720_() == ModItems.BATTO_SWORD.get())) {
            player.m_5661_(Component.m_237113_("§cYou must hold a sword, katana or Battō Sword."), true);
            return;
        }

        // Each call toggles the domain. The flag is flipped before any effect changes, and the
        // sound plays on both activation and deactivation.
        boolean active = player.getPersistentData().m_128471_(ACTIVE_TAG);
        player.getPersistentData().m_128379_(ACTIVE_TAG, !active);

        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.SIMPLE_DOMAIN_SF.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

        MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(STOP_CE_REGEN);
        MobEffect domainEffect = ForgeRegistries.MOB_EFFECTS.getValue(SIMPLE_DOMAIN_EFFECT);

        // active holds the state from before the flip, so false means the domain is being turned
        // on.
        if (!active) {
            // Activate: apply 80 ticks (4 seconds)
            if (stopRegen != null)
                player.m_7292_(new MobEffectInstance(stopRegen, DURATION_TICKS, 0, false, false, true));
            if (domainEffect != null)
                player.m_7292_(new MobEffectInstance(domainEffect, DURATION_TICKS, 0, false, false, true));
            player.m_5661_(Component.m_237113_("§aSimple Domain activated!"), true);
            // The marker sits on the player and removes itself once the flag is off.
            player.m_9236_().m_7967_(new EntitySimpleDomain(player.m_9236_(), player));
        } else {
            // Deactivate: remove effects immediately
            deactivate(player);
            player.m_5661_(Component.m_237113_("§aSimple Domain deactivated."), true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at END, on the server only, and only for flagged players.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (!player.getPersistentData().m_128471_(ACTIVE_TAG)) return;

        // Check if effect expired
        MobEffect domainEffect = ForgeRegistries.MOB_EFFECTS.getValue(SIMPLE_DOMAIN_EFFECT);
        // Once the 80-tick effect runs out, the flag is cleared here. If the effect is not
        // registered, expiry is never detected, and only CE running out or toggling ends the
        // domain.
        if (domainEffect != null && !player.m_21023_(domainEffect)) {
            deactivate(player);
            player.m_5661_(Component.m_237113_("§cSimple Domain expired."), true);
            return;
        }

        // Per-tick CE drain
        CursedfateModVariables.PlayerVariables vars = player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        int cost = CFExtraConfig.SIMPLE_DOMAIN_CE_PER_TICK.get();
        // When CE cannot cover a tick, the domain ends without a message and no partial amount is
        // drained.
        if (vars.CursedEnegry < cost) {
            deactivate(player);
            return;
        }

        // Drained and synced every tick. For example, 2 CE per tick costs 40 CE per second.
        vars.CursedEnegry -= cost;
        vars.syncPlayerVariables(player);
    }

    /**
     * Incoming damage scaling and break threshold.
     */
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(ACTIVE_TAG)) return;

        // Scale incoming damage
        float reduction = CFExtraConfig.SIMPLE_DOMAIN_DAMAGE_REDUCTION.get().floatValue();
        // The reduction is a multiplier, not a subtraction. A factor of 0.5 turns a 10-damage hit
        // into 5.
        event.setAmount(event.getAmount() * reduction);

        // Breaks if a single hit reaches the threshold
        if (event.getAmount() >= CFExtraConfig.SIMPLE_DOMAIN_DAMAGE_THRESHOLD.get()) {
            deactivate(player);
        }
    }

    /**
     * Outgoing damage multiplier while active.
     */
    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // Applies when the damage source's entity is a flagged player.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(ACTIVE_TAG)) return;

        event.setAmount(event.getAmount() * CFExtraConfig.SIMPLE_DOMAIN_DAMAGE_DEALT_MULT.get().floatValue());
    }

    /**
     * Clears the flag first, then removes both effects and resets and syncs cursedfate's
     * SimpleDomain variable. It also runs when the effects have already expired.
     */
    private static void deactivate(ServerPlayer player) {
        player.getPersistentData().m_128379_(ACTIVE_TAG, false);
        MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(STOP_CE_REGEN);
        if (stopRegen != null) player.m_21195_(stopRegen);
        MobEffect domainEffect = ForgeRegistries.MOB_EFFECTS.getValue(SIMPLE_DOMAIN_EFFECT);
        if (domainEffect != null) player.m_21195_(domainEffect);
        // Also clear and sync the SimpleDomain variable
        CursedfateModVariables.PlayerVariables vars = player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars != null) {
            vars.SimpleDomain = false;
            vars.syncPlayerVariables(player);
        }
    }
}
