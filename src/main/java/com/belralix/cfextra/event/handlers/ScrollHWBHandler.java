/*
 * Runs a toggleable Hollow Wicker Basket state for server players, kept as an active flag and an
 * end tick in each player's persistent data. execute either turns it on, after cooldown, effect,
 * mastery, technique and learned-phase checks, or turns it off through deactivate. Turning it on
 * applies long-lasting effects and spawns an EntityHWB tagged with its owner. While the flag is
 * set, the tick handler charges cursed energy, ends the state on blocked effects, timeout or lack
 * of energy, and every 10 ticks drains nearby players. Hurt handlers scale damage taken and dealt,
 * death clears the state, and respawn keeps the learned phase.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.EntityHWB;
import com.belralix.cfextra.init.ModSounds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class ScrollHWBHandler {

    /**
     * Boolean key read by every handler as the gate for HWB behaviour; deactivate sets it false
     * rather than removing it.
     */
    private static final String TAG_ACTIVE      = "cfextra_scroll_hwb_active";
    /**
     * Game time in ticks at which the current activation expires, written on activation and
     * removed by deactivate.
     */
    private static final String TAG_PHASE_END   = "cfextra_scroll_hwb_phase_end";
    /**
     * Game time of each player's last manual toggle-off, held in memory only, so cooldowns reset
     * when the server restarts. Deactivations from ticks or death don't write here and start no
     * cooldown.
     */
    private static final Map<UUID, Long> lastDeactivated = new HashMap<>();
    private static final int REQUIRED_CE = 30;
    /**
     * Registry ids checked both before activation and every tick while active; ids missing from
     * the registry resolve to null and are skipped.
     */
    private static final String[] BLOCKED_EFFECTS = {
        "cursedfate:burnout",
        "cursedfate:movement_stun",
        "cursedfate:flash",
        "minecraft:weakness",
        "cursedfate:unlimited_void_effect",
        "cursedfate:ability_disable"
    };

    /**
     * Toggles the scroll HWB for the player. Cooldown, blocked-effect, mastery, technique and
     * phase checks only guard turning it on.
     */
    public static void execute(ServerPlayer player) {
        int cooldownSec = CFExtraConfig.HWB_COOLDOWN.get();
        UUID id         = player.m_20148_();
        long now        = player.m_9236_().m_46467_();

        // These checks run only while the flag is off, so a player under a blocked effect or on
        // cooldown can still switch HWB off.
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) {
            long last = lastDeactivated.getOrDefault(id, 0L);
            // Counts in ticks at 20 per second, and an unknown player is never blocked. Example:
            // a 60s cooldown with 300 ticks elapsed leaves (1200 - 300) / 20 = 45s. Integer
            // division rounds down, so the last partial second shows as 0s.
            if (cooldownSec > 0 && last > 0 && (now - last) < (long) cooldownSec * 20) {
                long secondsLeft = ((long) cooldownSec * 20 - (now - last)) / 20;
                player.m_5661_(Component.m_237113_(
                    "§cHollow Wicker Basket (Scroll) on cooldown! " + secondsLeft + "s remaining"), true);
                return;
            }

            for (String effectId : BLOCKED_EFFECTS) {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
                if (effect != null && player.m_21023_(effect)) {
                    player.m_5661_(Component.m_237113_(
                        "§cCannot activate Hollow Wicker Basket under current effects!"), true);
                    return;
                }
            }
        }

        // Without the capability nothing changes in either direction, so a player lacking it
        // cannot even toggle off here.
        cursedfate.network.CursedfateModVariables.PlayerVariables vars =
            player.getCapability(cursedfate.network.CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                  .orElse(null);
        if (vars == null) return;

        // Read again here because the guards above returned early only for activation; every later
        // guard is skipped when turning off.
        boolean isGoingOff = player.getPersistentData().m_128471_(TAG_ACTIVE);
        if (!isGoingOff && vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour CE Mastery is too low! Requires CE Mastery 30"), true);
            return;
        }

        // Substring matches on the lowercased technique, so any technique name containing either
        // phrase is refused.
        String tech = vars.Technique.toLowerCase();
        if (!isGoingOff && tech.contains("calamitous shrine")) {
            player.m_5661_(Component.m_237113_("§cYou already have permanent HWB."), true);
            return;
        }
        if (!isGoingOff && tech.contains("heavenlyrestriction")) {
            player.m_5661_(Component.m_237113_("§cHeavenly Restriction users cannot use HWB."), true);
            return;
        }

        int phase = player.getPersistentData().m_128451_("cfextra_hwb_scroll_phase");
        if (!isGoingOff && phase <= 0) {
            player.m_5661_(Component.m_237113_(
                "§cYou haven't learned HWB. Use a Simple Domain Ancient Scroll."), true);
            return;
        }

        // Unlearned phases never get here when activating, but a stored phase above 4 gives 0
        // seconds, which puts the end at the current tick and ends the state on the next player
        // tick.
        int durationSec = switch (phase) {
            case 1  -> CFExtraConfig.HWB_PHASE1_DURATION.get();
            case 2  -> CFExtraConfig.HWB_PHASE2_DURATION.get();
            case 3  -> CFExtraConfig.HWB_PHASE3_DURATION.get();
            case 4  -> CFExtraConfig.HWB_PHASE4_DURATION.get();
            default -> 0;
        };

        // Recomputed from the flag, so it always equals !isGoingOff.
        boolean newState = !player.getPersistentData().m_128471_(TAG_ACTIVE);
        player.getPersistentData().m_128379_(TAG_ACTIVE, newState);

        if (newState) {
            player.m_9236_().m_5594_(null, player.m_20183_(),
                ModSounds.HWB_AMBIENT.get(), net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.0f);
            player.m_5661_(Component.m_237113_("§bHollow Wicker Basket activated."), true);

            MobEffect stopCE = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
            // Integer.MAX_VALUE duration keeps these effects on until deactivate removes them
            // explicitly; a missing registry entry just skips that effect.
            if (stopCE != null)
                player.m_7292_(new MobEffectInstance(stopCE, Integer.MAX_VALUE, 0, false, false, false));

            boolean hasPerfectBody = vars.PerfectBody;
            // Amplifier 2 is level III; Perfect Body players skip it, yet deactivate removes this
            // effect from them too.
            if (!hasPerfectBody) {
                player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_, Integer.MAX_VALUE, 2, false, false, false));
            }

            MobEffect netigation = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("cursedfate", "domain_expansion_netigation"));
            if (netigation != null)
                player.m_7292_(new MobEffectInstance(netigation, Integer.MAX_VALUE, 0, false, false, false));

            // Converts seconds to ticks at 20 per second, e.g. a 60s phase started at tick 5000
            // ends at 5000 + 1200 = 6200.
            long endTime = now + (long) durationSec * 20;
            player.getPersistentData().m_128356_(TAG_PHASE_END, endTime);

            if (!player.m_9236_().f_46443_) {
                EntityHWB entity = new EntityHWB(player.m_9236_(), player);
                // The UUID stored under Owner is what deactivate matches to find and discard this
                // entity later.
                entity.getPersistentData().m_128362_("Owner", player.m_20148_());
                player.m_9236_().m_7967_(entity);
            }

        } else {
            deactivate(player);
            // Recorded after deactivate so the cooldown is measured from this toggle-off tick.
            lastDeactivated.put(id, now);
        }
    }

    /**
     * Undoes activation: clears the flag and end tick, removes the three effects, tells the
     * player, and discards owned HWB entities. Death, the tick handler and manual toggle-off all
     * end here.
     */
    private static void deactivate(ServerPlayer player) {
        player.getPersistentData().m_128379_(TAG_ACTIVE, false);
        player.getPersistentData().m_128473_(TAG_PHASE_END);

        MobEffect stopCE = ForgeRegistries.MOB_EFFECTS.getValue(
            new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
        if (stopCE != null) player.m_21195_(stopCE);

        player.m_21195_(MobEffects.f_19597_);

        MobEffect netigation = ForgeRegistries.MOB_EFFECTS.getValue(
            new ResourceLocation("cursedfate", "domain_expansion_netigation"));
        if (netigation != null) player.m_21195_(netigation);

        player.m_5661_(Component.m_237113_("§bHollow Wicker Basket deactivated."), true);

        // Remove the HWB entities owned by this player
        if (!player.m_9236_().f_46443_) {
            // Only entities inside the player's box grown by 100 in each direction are searched,
            // so an owned HWB that drifted farther stays in the world.
            player.m_9236_().m_6443_(
                EntityHWB.class,
                player.m_20191_().m_82400_(100.0),
                e -> player.m_20148_().equals(e.getPersistentData().m_128342_("Owner"))
            ).forEach(Entity::m_146870_);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles each tick once, at its END phase, and only on the server.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        for (String effectId : BLOCKED_EFFECTS) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                deactivate(player);
                return;
            }
        }

        cursedfate.network.CursedfateModVariables.PlayerVariables vars =
            player.getCapability(cursedfate.network.CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                  .orElse(null);
        if (vars == null) return;

        // Expiry is checked before the energy cost, so the final tick charges nothing.
        if (player.getPersistentData().m_128441_(TAG_PHASE_END)) {
            long endTime = player.getPersistentData().m_128454_(TAG_PHASE_END);
            if (player.m_9236_().m_46467_() >= endTime) {
                deactivate(player);
                return;
            }
        }

        int cePerTick = CFExtraConfig.HWB_CE_PER_TICK.get();
        // The cost is charged whole or not at all, e.g. 1 energy left with a cost of 2 ends the
        // state instead of going negative.
        if (vars.CursedEnegry < cePerTick) { deactivate(player); return; }
        vars.CursedEnegry -= cePerTick;
        vars.syncPlayerVariables(player);

        // Every 10 ticks, drain cursed energy from nearby players
        if (player.f_19797_ % 10 == 0) {
            int drainRadius  = CFExtraConfig.HWB_CE_DRAIN_RADIUS.get();
            int drainAmount  = CFExtraConfig.HWB_CE_DRAIN_PER_TARGET.get();
            AABB area = player.m_20191_().m_82400_(drainRadius);
            List<LivingEntity> targets = player.m_9236_()
                .m_6443_(LivingEntity.class, area,
                    e -> e != player && e.m_6084_());

            // Tick counts divisible by 200 are also divisible by 10, so the domain check runs on
            // every 20th drain pass; on other passes domainNearby is false without searching.
            boolean domainNearby = player.f_19797_ % 200 == 0
                && isDomainNearby(player, CFExtraConfig.HWB_CE_DRAIN_DOMAIN_RADIUS.get());
            // The domain amount replaces the normal drain rather than adding to it.
            int effectiveDrain = domainNearby ? CFExtraConfig.HWB_CE_DRAIN_DOMAIN_EXTRA.get() : drainAmount;

            // Any living entity in range is listed, but only server players with the capability
            // lose energy.
            for (LivingEntity target : targets) {
                if (target instanceof ServerPlayer targetPlayer) {
                    cursedfate.network.CursedfateModVariables.PlayerVariables targetVars =
                        targetPlayer.getCapability(cursedfate.network.CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                                   .orElse(null);
                    if (targetVars != null && targetVars.CursedEnegry > 0) {
                        // Caps the drain at the target's remaining energy, e.g. 5 left with a
                        // drain of 20 takes 5 and leaves 0.
                        int drained = Math.min(effectiveDrain, (int) targetVars.CursedEnegry);
                        targetVars.CursedEnegry -= drained;
                        targetVars.syncPlayerVariables(targetPlayer);
                    }
                }
            }

            if (domainNearby) {
                player.m_5661_(Component.m_237113_("§cDomain nearby! Increased CE drain."), true);
            }
        }
    }

    /**
     * True if any other server player within the radius reports an active domain expansion; the
     * holder's own domain is excluded.
     */
    private static boolean isDomainNearby(ServerPlayer player, double radius) {
        AABB area = player.m_20191_().m_82400_(radius);
        List<ServerPlayer> players = player.m_9236_()
            .m_6443_(ServerPlayer.class, area,
                other -> other != player);
        for (ServerPlayer p : players) {
            cursedfate.network.CursedfateModVariables.PlayerVariables vars =
                p.getCapability(cursedfate.network.CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                 .orElse(null);
            if (vars != null && vars.DomainExpansionActive) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        cursedfate.network.CursedfateModVariables.PlayerVariables vars =
            player.getCapability(cursedfate.network.CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                  .orElse(null);
        boolean hasPerfectBody = vars != null && vars.PerfectBody;

        double reduction = hasPerfectBody
            ? CFExtraConfig.HWB_DAMAGE_REDUCTION_PERFECT.get()
            : CFExtraConfig.HWB_DAMAGE_REDUCTION.get();
        // Reduction is a fraction, e.g. 0.4 turns 10 damage into 6; Perfect Body players use a
        // separate config value.
        event.setAmount(event.getAmount() * (float) (1.0 - reduction));

        // The dodge roll applies only to sources with that damage type tag or whose entity is
        // living, and cancelling drops the whole hit.
        if (event.getSource().m_269533_(DamageTypeTags.f_268415_)
                || event.getSource().m_7639_() instanceof LivingEntity) {
            if (Math.random() < CFExtraConfig.HWB_DODGE_CHANCE.get()) {
                event.setCanceled(true);
                player.m_5661_(Component.m_237113_("§bHWB dodged an ability!"), true);
            }
        }
    }

    // Damage dealt by a player with HWB active is halved
    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;
        event.setAmount(event.getAmount() * 0.5f);
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Clears the effects and owned entities on death; no cooldown is recorded.
        if (player.getPersistentData().m_128471_(TAG_ACTIVE))
            deactivate(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only respawns after death copy data; the phase is copied so the learned level survives,
        // while the active flag and end tick are not carried over.
        if (!event.isWasDeath()) return;
        event.getEntity().getPersistentData().m_128405_("cfextra_hwb_scroll_phase",
            event.getOriginal().getPersistentData().m_128451_("cfextra_hwb_scroll_phase"));
    }
}
