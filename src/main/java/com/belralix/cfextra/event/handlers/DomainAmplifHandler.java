/*
 * Runs a toggled combat mode. execute checks config, an unlock flag in persistent data, the Cursed
 * Fate player variables and a cooldown, then either ends the mode or starts it by setting
 * TAG_ACTIVE and adding two effects that last Integer.MAX_VALUE ticks. While TAG_ACTIVE is set,
 * onPlayerTick drains cursed energy every tick and enforces a maximum duration. In the same state,
 * onLivingHurt scales down incoming damage and charges energy for the part it absorbed, and
 * canBypassInfinity rolls a chance that callers elsewhere can use. Every path that ends the mode
 * goes through deactivate, which clears the flag and the start-time key, removes both effects and
 * adds burnout.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class DomainAmplifHandler {
    private static final String TAG_ACTIVE = "cfextra_domain_amplification_active";
    private static final String TAG_UNLOCKED = "cfextra_domain_amplification_unlocked";
    /**
     * At 20 ticks per second, as the secondsLeft division assumes, 300 ticks is 15 seconds, the
     * same length deactivate sends in its cooldown packet.
     */
    private static final int COOLDOWN_TICKS = 300;
    /**
     * Keyed by player UUID and held only in memory, so it is empty after a server restart. It is
     * written only on a manual toggle-off in execute, not when the tick or hurt handlers end the
     * mode. A missing entry reads as 0, which the cooldown check treats as no cooldown.
     */
    private static final Map<UUID, Long> lastDeactivated = new HashMap<>();

    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.ABILITY_DOMAIN_AMPLIFICATION_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cDomain Amplification is disabled!"), true);
            return;
        }
        if (!player.getPersistentData().m_128471_(TAG_UNLOCKED)) {
            player.m_5661_(Component.m_237113_("§cYou haven't learned Domain Amplification. Use a Domain Amplification Scroll."), true);
            return;
        }
        // A missing capability makes execute return silently, with no message, unlike the other
        // refusals.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        if (!vars.DivergenFist) {
            player.m_5661_(Component.m_237113_("§cDivergent Fist must be active to use Domain Amplification."), true);
            return;
        }
        if (vars.InnateMastery < 95) {
            player.m_5661_(Component.m_237113_("§cRequires Innate Mastery 95."), true);
            return;
        }
        if (vars.DomainExpansionActive) {
            player.m_5661_(Component.m_237113_("§cCannot use Domain Amplification while Domain Expansion is active."), true);
            return;
        }

        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();

        // The config, unlock, Divergent Fist, mastery and Domain Expansion checks above run before
        // this branch, so turning the mode off through this call also needs all of them to pass.
        if (player.getPersistentData().m_128471_(TAG_ACTIVE)) {
            // Deactivate manually
            deactivate(player);
            lastDeactivated.put(id, now);
        } else {
            // Check cooldown
            long last = lastDeactivated.getOrDefault(id, 0L);
            // Here now and last are tick counts. Example: last = 1000 and now = 1100 gives 100 <
            // 300, so secondsLeft = (300 - 100) / 20 = 10. Integer division truncates, so with 19
            // ticks left the message shows 0s.
            if (last > 0 && now - last < COOLDOWN_TICKS) {
                long secondsLeft = (COOLDOWN_TICKS - (now - last)) / 20;
                player.m_5661_(Component.m_237113_("§cDomain Amplification on cooldown. " + secondsLeft + "s"), true);
                return;
            }
            // Activate
            player.getPersistentData().m_128379_(TAG_ACTIVE, true);
            // Both effects run for Integer.MAX_VALUE ticks, so they stay until deactivate removes
            // them. The ability_disable effect is added only when the registry lookup returns
            // non-null.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 0, false, false, true));
            MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
            if (abilityDisable != null) {
                player.m_7292_(new MobEffectInstance(abilityDisable, Integer.MAX_VALUE, 0, false, false, true));
            }
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.8f, 1.2f);
            player.m_5661_(Component.m_237113_("§bDomain Amplification activated!"), true);
        }
    }

    private static void deactivate(ServerPlayer player) {
        player.getPersistentData().m_128379_(TAG_ACTIVE, false);
        // Reset the duration timer so the next activation starts fresh
        player.getPersistentData().m_128473_("cfextra_da_start");
        player.m_21195_(MobEffects.f_19606_);
        MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
        if (abilityDisable != null) player.m_21195_(abilityDisable);
        MobEffect burnout = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));
        if (burnout != null) {
            // Burnout length comes from config in ticks and is added only if the
            // cursedfate:burnout lookup finds the effect.
            player.m_7292_(new MobEffectInstance(burnout, CFExtraConfig.DOMAIN_AMPLIFICATION_BURNOUT_TICKS.get(), 0, false, false, true));
        }
        player.m_5661_(Component.m_237113_("§bDomain Amplification deactivated."), true);
        // Send cooldown packet (15 sec)
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("domain_amplification", player.m_9236_().m_46467_(), 15));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase on a ServerPlayer charges the cost once per tick on the
        // server side.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // CE cost
        int output = (int) vars.Output;
        // Output is truncated to an int first. Example: with a base of 2, 3 per output and Output
        // 4.7, the cost is 2 + 4 * 3 = 14 energy per tick.
        int cePerTick = CFExtraConfig.DOMAIN_AMPLIFICATION_CE_PER_TICK_BASE.get() + output * CFExtraConfig.DOMAIN_AMPLIFICATION_CE_PER_OUTPUT.get();
        // When energy cannot cover a full tick, the mode ends without charging that tick.
        if (vars.CursedEnegry < cePerTick) {
            deactivate(player);
            return;
        }
        vars.CursedEnegry -= cePerTick;
        vars.syncPlayerVariables(player);

        // Duration timer (cap at configured maximum)
        long startTime = player.getPersistentData().m_128454_("cfextra_da_start");
        // A value of 0 means the key is absent, which is the first active tick after activation or
        // after deactivate removed it. That tick only records the start, so the duration counts
        // from the first tick that was drained.
        if (startTime == 0) {
            player.getPersistentData().m_128356_("cfextra_da_start", player.m_9236_().m_46467_());
        } else {
            long elapsed = player.m_9236_().m_46467_() - startTime;
            // The configured maximum is in seconds. Example: 60 becomes 1200 ticks, so the mode
            // ends on the first tick at least 1200 ticks after the stored start.
            if (elapsed >= CFExtraConfig.DOMAIN_AMPLIFICATION_DURATION_MAX.get() * 20L) {
                deactivate(player);
                player.getPersistentData().m_128473_("cfextra_da_start");
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        int output = (int) vars.Output;
        // The reduction is capped at 90 percent. Example: 5.0 per output with Output 20 gives 100,
        // capped to 90, so a 10-damage hit absorbs 9 and 1 goes through.
        double reductionPercent = Math.min(90.0, output * CFExtraConfig.DOMAIN_AMPLIFICATION_DAMAGE_REDUCTION_PER_OUTPUT.get());
        float reduction = (float) (reductionPercent / 100.0);
        float original = event.getAmount();
        float absorbed = original * reduction;
        event.setAmount(original - absorbed);

        // CE drain proportional to the absorbed damage
        int ceCost = (int) absorbed * 2;
        if (vars.CursedEnegry >= ceCost) {
            vars.CursedEnegry -= ceCost;
        } else {
            // The damage on this hit has already been reduced before the cost is checked, so an
            // unaffordable hit still keeps its reduction and then ends the mode.
            deactivate(player);
        }
        vars.syncPlayerVariables(player);
    }

    // For Infinity bypass chance
    public static boolean canBypassInfinity(ServerPlayer attacker) {
        if (!attacker.getPersistentData().m_128471_(TAG_ACTIVE)) return false;
        CursedfateModVariables.PlayerVariables vars = attacker.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return false;
        int output = (int) vars.Output;
        double chance = output * CFExtraConfig.DOMAIN_AMPLIFICATION_INFINITY_PENETRATION_PER_OUTPUT.get();
        // The chance is a percentage. Example: Output 10 at 2.5 per output gives 25, so
        // Math.random() * 100 falls below it about a quarter of the time. A value of 100 or more
        // always passes.
        return Math.random() * 100 < chance;
    }
}
