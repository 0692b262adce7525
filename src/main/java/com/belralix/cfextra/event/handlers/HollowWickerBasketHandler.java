/*
 * Runs a per-player barrier ability that can be switched on and off. toggle flips a flag in the
 * player's persistent data, applies three open-ended effects and spawns an owned EntityHWB;
 * deactivate undoes all of that. Each tick while the flag is set, onPlayerTick may end the ability
 * when a blocked effect is present, cursed energy runs out or a phase timer elapses, and every 10
 * ticks it drains energy from nearby players. The two LivingHurtEvent listeners scale the damage
 * an active player takes and deals. Cooldown is kept both in the static map and in the
 * persistent-data key cfextra_cd_hwb, and only a manual toggle-off starts it.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.EntityHWB;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class HollowWickerBasketHandler {

    /**
     * Persistent-data keys. The active flag gates every handler, the phase-end key holds the tick
     * at which a timed activation expires, and the color key is written by setColor.
     */
    private static final String TAG_ACTIVE      = "cfextra_hwb_active";
    private static final String TAG_COLOR       = "cfextra_hwb_color";
    private static final String TAG_PHASE_END   = "cfextra_hwb_phase_end";

    /**
     * Last manual toggle-off time per player UUID, in game ticks. A player with no entry, as after a
     * restart, counts from the stored cooldown end.
     */
    private static final Map<UUID, Long> lastDeactivated = new HashMap<>();

    /**
     * Minimum CEMastery, not current cursed energy, needed to switch the basket on.
     */
    private static final int REQUIRED_CE = 30;

    /**
     * Registry ids that block activation and, while the basket is active, force deactivation on
     * the next player tick. An id with no registered effect resolves to null and is skipped.
     */
    private static final String[] BLOCKED_EFFECTS = {
            "cursedfate:burnout",
            "cursedfate:ability_disable",
            "cursedfate:movement_stun",
            "cursedfate:flash",
            "minecraft:weakness",
            "cursedfate:unlimited_void_effect"
    };

    /**
     * Turns the basket on or off. Cooldown, blocked-effect, technique, mastery and scroll checks
     * only guard turning it on.
     */
    public static void toggle(ServerPlayer player) {
        // Cooldown is configured in seconds and converted below to ticks at 20 per second.
        int cooldownSec = CFExtraConfig.HWB_COOLDOWN.get();
        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();

        // The flag's value before this call sets the direction. When the flag is already set,
        // every check meant only for switching on is skipped.
        boolean isGoingOff = player.getPersistentData().m_128471_(TAG_ACTIVE);
        if (!isGoingOff) {
            // Check cooldown
            long last = lastDeactivated.getOrDefault(id, player.getPersistentData().m_128454_("cfextra_cd_hwb") - cooldownSec * 20L);
            // Without a map entry, the fallback rebuilds the off tick from the stored end, because
            // that end was written as off tick plus cooldown. Example with a 30s cooldown switched
            // off at tick 1000: the stored end is 1600 and the fallback is 1000. At tick 1300 the
            // gap of 300 is under 600, so the message shows (600 - 300) / 20 = 15 seconds. A
            // cooldown of 0 or a missing key skips the check.
            if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_hwb") && (now - last) < cooldownSec * 20L) {
                long secondsLeft = (cooldownSec * 20L - (now - last)) / 20L;
                player.m_5661_(Component.m_237113_("§cHollow Wicker Basket on cooldown! " + secondsLeft + "s remaining"), true);
                return;
            }
            // Check blocked effects
            for (String effectId : BLOCKED_EFFECTS) {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
                if (effect != null && player.m_21023_(effect)) {
                    player.m_5661_(Component.m_237113_("§cCannot activate Hollow Wicker Basket under current effects!"), true);
                    return;
                }
            }
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        // A missing capability aborts in both directions, so without it the basket cannot be
        // switched off here either.
        if (vars == null) return;

        // Heavenly Restriction blocked
        if (!isGoingOff && vars.Technique.toLowerCase().contains("heavenly restriction")) {
            player.m_5661_(Component.m_237113_("§cHeavenly Restriction users cannot use Hollow Wicker Basket."), true);
            return;
        }
        // CE mastery check
        if (!isGoingOff && vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour CE Mastery is too low! Requires CE Mastery " + REQUIRED_CE), true);
            return;
        }

        // Technique names containing calamitous shrine bypass the scroll system. They get no phase
        // and no timer, and onPlayerTick skips their energy drain.
        boolean isHeian          = vars.Technique.toLowerCase().contains("calamitous shrine");
        int     durationSec      = 0;
        boolean useFixedDuration = false;

        if (!isHeian) {
            if (!isGoingOff && !CFExtraConfig.HWB_SCROLL_ENABLED.get()) {
                player.m_5661_(Component.m_237113_("§cHWB scroll system is disabled."), true);
                return;
            }
            int phase = player.getPersistentData().m_128451_("cfextra_hwb_scroll_phase");
            // Any phase at or below 0 blocks activation but not switching off.
            if (!isGoingOff && phase <= 0) {
                player.m_5661_(Component.m_237113_("§cYou haven't learned HWB. Find a Simple Domain Ancient Scroll."), true);
                return;
            }
            // Phases 1 to 4 map to configured seconds, and any higher phase gives 0. With 0, the
            // end tick equals the activation tick, so the next player tick ends the basket.
            // Example: with phase 2 set to 60 seconds and activation at tick 1000, the basket ends
            // at tick 2200.
            durationSec = switch (phase) {
                case 1 -> CFExtraConfig.HWB_PHASE1_DURATION.get();
                case 2 -> CFExtraConfig.HWB_PHASE2_DURATION.get();
                case 3 -> CFExtraConfig.HWB_PHASE3_DURATION.get();
                case 4 -> CFExtraConfig.HWB_PHASE4_DURATION.get();
                default -> 0;
            };
            useFixedDuration = true;

            // Phase 4 cancels Unlimited Void
            if (phase == 4 && CFExtraConfig.HWB_PHASE4_VOID_CANCEL.get()) {
                // This runs before the flag flips and does not check direction, so it also fires
                // when switching off at phase 4.
                MobEffect voidEff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "unlimited_void_effect"));
                if (voidEff != null && player.m_21023_(voidEff)) player.m_21195_(voidEff);
            }
        }

        // Always equals !isGoingOff, since it reads the same flag again.
        boolean newState = !player.getPersistentData().m_128471_(TAG_ACTIVE);
        player.getPersistentData().m_128379_(TAG_ACTIVE, newState);

        if (newState) {
            // Play ambient sound on activation
            player.m_9236_().m_5594_(null, player.m_20183_(),
                ModSounds.HWB_AMBIENT.get(), SoundSource.PLAYERS, 0.8f, 1.0f);

            player.m_5661_(Component.m_237113_("§bHollow Wicker Basket activated."), true);

            // Each effect is given Integer.MAX_VALUE duration, so it stays until deactivate
            // removes it.
            MobEffect stopCE = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
            if (stopCE != null)
                player.m_7292_(new MobEffectInstance(stopCE, Integer.MAX_VALUE, 0, false, false, false));

            // Perfect Body players skip the amplifier-2 f_19597_ effect, but deactivate removes it
            // from everyone.
            boolean hasPerfectBody = vars.PerfectBody;
            if (!hasPerfectBody)
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Integer.MAX_VALUE, 2, false, false, false));

            MobEffect netigation = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "domain_expansion_netigation"));
            if (netigation != null)
                player.m_7292_(new MobEffectInstance(netigation, Integer.MAX_VALUE, 0, false, false, false));

            if (useFixedDuration) {
                // Set only for scroll phases. The tick handler compares the current tick against
                // it.
                long endTime = now + durationSec * 20L;
                player.getPersistentData().m_128356_(TAG_PHASE_END, endTime);
            }

            // Spawn barrier entity owned by the player
            if (!player.m_9236_().f_46443_) {
                // deactivate matches the Owner UUID stored on the entity to find and discard it.
                EntityHWB entity = new EntityHWB(player.m_9236_(), player);
                entity.getPersistentData().m_128362_("Owner", player.m_20148_());
                player.m_9236_().m_7967_(entity);
            }
        } else {
            // Only this manual path records a cooldown; the automatic stops in onPlayerTick start
            // none. Both the map entry and the stored end tick are written, so the check still
            // works once the map has no entry.
            deactivate(player);
            lastDeactivated.put(id, now);
            player.getPersistentData().m_128356_("cfextra_cd_hwb", now + cooldownSec * 20L);
            // Send cooldown packet to client
            CFExtraMod.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("hollow_wicker_basket", player.m_9236_().m_46467_(), cooldownSec)
            );
        }
    }

    /**
     * Clears the flag and the phase timer, removes the three effects and discards matching owned
     * barriers. It sets no cooldown and serves both the manual toggle and every automatic stop.
     */
    private static void deactivate(ServerPlayer player) {
        player.getPersistentData().m_128379_(TAG_ACTIVE, false);
        player.getPersistentData().m_128473_(TAG_PHASE_END);

        MobEffect stopCE = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
        if (stopCE != null) player.m_21195_(stopCE);

        // Removed unconditionally, even from Perfect Body players who never received it.
        player.m_21195_(MobEffects.f_19597_);

        MobEffect netigation = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "domain_expansion_netigation"));
        if (netigation != null) player.m_21195_(netigation);

        player.m_5661_(Component.m_237113_("§bHollow Wicker Basket deactivated."), true);

        // Remove all of the player's HWB barriers within 100 blocks
        if (!player.m_9236_().f_46443_) {
            player.m_9236_().m_6443_(EntityHWB.class,
                player.m_20191_().m_82400_(100.0),
                e -> player.m_20148_().equals(e.getPersistentData().m_128342_("Owner")))
                .forEach(Entity::m_146870_);
        }
    }

    /**
     * Order matters here: a blocked effect, too little energy or an expired timer each stop the
     * basket and return before the nearby drain runs.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        // Blocked effect check
        for (String effectId : BLOCKED_EFFECTS) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                deactivate(player);
                return;
            }
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        if (vars == null) return;

        // CE drain
        boolean isHeian = vars.Technique.toLowerCase().contains("calamitous shrine");
        if (!isHeian) {
            int cePerTick = CFExtraConfig.HWB_CE_PER_TICK.get();
            // The drain is all-or-nothing. With 3 energy left and a cost of 5, the basket turns
            // off instead of taking the remaining 3.
            if (vars.CursedEnegry >= cePerTick) {
                vars.CursedEnegry -= cePerTick;
                vars.syncPlayerVariables(player);
            } else {
                deactivate(player);
                return;
            }
        }

        // Phase duration end check
        if (player.getPersistentData().m_128441_(TAG_PHASE_END)) {
            long endTime = player.getPersistentData().m_128454_(TAG_PHASE_END);
            if (player.m_9236_().m_46467_() >= endTime) {
                deactivate(player);
                return;
            }
        }

        // CE drain on nearby players
        if (player.f_19797_ % 10 == 0) {
            // The nearby drain runs only on ticks where f_19797_ is a multiple of 10.
            int drainRadius = CFExtraConfig.HWB_CE_DRAIN_RADIUS.get();
            int drainAmount = CFExtraConfig.HWB_CE_DRAIN_PER_TARGET.get();
            AABB area = player.m_20191_().m_82400_(drainRadius);
            // Any live LivingEntity other than the owner is collected, but only ServerPlayer
            // targets lose energy.
            List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area,
                    e -> e != player && e.m_6084_());

            // The domain scan runs only when f_19797_ is also a multiple of 200, which is one
            // drain pass in twenty. On that pass the domain amount replaces the normal per-target
            // amount rather than adding to it.
            boolean domainNearby = player.f_19797_ % 200 == 0
                    && isDomainNearby(player, CFExtraConfig.HWB_CE_DRAIN_DOMAIN_RADIUS.get());
            int effectiveDrain = domainNearby ? CFExtraConfig.HWB_CE_DRAIN_DOMAIN_EXTRA.get() : drainAmount;

            for (LivingEntity target : targets) {
                if (target instanceof ServerPlayer targetPlayer) {
                    CursedfateModVariables.PlayerVariables targetVars = targetPlayer.getCapability(
                            CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                    if (targetVars != null && targetVars.CursedEnegry > 0) {
                        // The drain is capped at the target's energy truncated to an int. For
                        // example, a target with 7 energy facing a drain of 10 loses 7 and is left
                        // at 0.
                        int drained = Math.min(effectiveDrain, (int) targetVars.CursedEnegry);
                        targetVars.CursedEnegry -= drained;
                        targetVars.syncPlayerVariables(targetPlayer);
                    }
                }
            }
            if (domainNearby)
                player.m_5661_(Component.m_237113_("§cDomain nearby! Increased CE drain."), true);
        }
    }

    /**
     * True when any other ServerPlayer in the inflated box has DomainExpansionActive set. A player
     * without the capability counts as having no domain.
     */
    private static boolean isDomainNearby(ServerPlayer player, double radius) {
        AABB area = player.m_20191_().m_82400_(radius);
        return player.m_9236_().m_6443_(ServerPlayer.class, area, other -> other != player)
                .stream()
                .anyMatch(other -> {
                    CursedfateModVariables.PlayerVariables vars = other.getCapability(
                            CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                    return vars != null && vars.DomainExpansionActive;
                });
    }

    /**
     * The reduction is applied before the dodge roll. Example: a reduction of 0.3 turns 10 damage
     * into 7.
     */
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        // A missing capability falls back to the normal, non-Perfect-Body reduction.
        boolean hasPerfectBody = vars != null && vars.PerfectBody;
        double reduction = hasPerfectBody
                ? CFExtraConfig.HWB_DAMAGE_REDUCTION_PERFECT.get()
                : CFExtraConfig.HWB_DAMAGE_REDUCTION.get();

        event.setAmount(event.getAmount() * (float)(1.0 - reduction));

        // Dodge chance on abilities
        if (event.getSource().m_269533_(DamageTypeTags.f_268415_)
                || (event.getSource().m_7639_() instanceof LivingEntity)) {
            // The dodge applies to sources tagged f_268415_ or with a LivingEntity as m_7639_.
            // Cancelling drops the whole hit, so the earlier reduction then has no effect.
            double dodgeChance = CFExtraConfig.HWB_DODGE_CHANCE.get();
            if (Math.random() < dodgeChance) {
                event.setCanceled(true);
                player.m_5661_(Component.m_237113_("§bHWB dodged an ability!"), true);
            }
        }
    }

    /**
     * Halves the damage dealt by an active attacker whose Technique contains shrine, which also
     * matches calamitous shrine users. Since this is a separate LivingHurtEvent listener, a hit
     * between two active players can be both reduced and halved.
     */
    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        if (vars == null) return;

        if (vars.Technique.toLowerCase().contains("shrine"))
            event.setAmount(event.getAmount() * 0.5f);
    }

    /**
     * Accepts only the exact, case-sensitive strings white and red, and stores the choice in
     * persistent data.
     */
    public static void setColor(ServerPlayer player, String color) {
        if (!color.equals("white") && !color.equals("red")) {
            player.m_5661_(Component.m_237113_("§cColor must be 'white' or 'red'."), true);
            return;
        }
        player.getPersistentData().m_128359_(TAG_COLOR, color);
        player.m_5661_(Component.m_237113_("§aHWB color set to " + color + "."), true);
    }
}
