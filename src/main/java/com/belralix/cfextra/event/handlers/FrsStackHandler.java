/*
 * Lets a player switch a long-lasting buff state on and off, and switches it off for them when
 * their cursed energy runs out. The on/off state is a boolean in the player's persistent data
 * under one key. toggle checks the config switch and the player's stats, then either turns the
 * state on or calls deactivate. Turning it on charges cursed energy once, applies the buffs and
 * adds an effect from the other mod that stops energy from regenerating. The end-of-tick listener
 * watches active players and calls the same deactivate path, which also applies two timed debuffs.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class FrsStackHandler {
    /**
     * Persistent-data key for the on/off flag; toggle, deactivate and onPlayerTick all read or
     * write it, so it is the single source of whether the state is active.
     */
    private static final String TAG_ACTIVE = "cfextra_frs_stack_active";
    private static final int[] REQUIRED_MASTERY = {75, 0, 100};
    private static final int REQUIRED_INNATE = 75;
    private static final int REQUIRED_LEVEL = 50;
    private static final int REQUIRED_CE = 100;

    private static final MobEffect[] EFFECTS = {
        ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "resistance")),
        ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "speed")),
        ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "strength")),
        ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "regeneration")),
        ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "absorption"))
    };

    /**
     * Checks run in a fixed order: config switch, capability, stat thresholds, then the current
     * flag. Only turning the state on costs energy; turning it off is free but applies the
     * debuffs.
     */
    public static void toggle(ServerPlayer player) {
        if (!CFExtraConfig.ABILITY_FRS_STACK_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cFRS: Stack is disabled."), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A player without the capability gets no message; the call just ends.
        if (vars == null) return;

        if (vars.InnateMastery < REQUIRED_INNATE ||
            vars.Level < REQUIRED_LEVEL ||
            vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cRequires Innate " + REQUIRED_INNATE + ", Level " + REQUIRED_LEVEL + ", CE Mastery " + REQUIRED_CE + "."), true);
            return;
        }

        // A key that was never written reads as off, so the first toggle always tries to turn the
        // state on.
        boolean active = player.getPersistentData().m_128471_(TAG_ACTIVE);
        if (!active) {
            int cost = CFExtraConfig.FRS_STACK_CE_COST.get();
            if (vars.CursedEnegry < cost) {
                player.m_5661_(Component.m_237113_("§cNot enough CE (need " + cost + ")."), true);
                return;
            }
            // The cost is taken and synced before the flag is set, so a player who passes the
            // check pays exactly once per activation.
            vars.CursedEnegry -= cost;
            vars.syncPlayerVariables(player);
            
            player.getPersistentData().m_128379_(TAG_ACTIVE, true);
            applyEffects(player);
            // Looked up by id on each call; if it is not registered, activation still goes ahead
            // without blocking regeneration.
            MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
            if (stopRegen != null) player.m_7292_(new MobEffectInstance(stopRegen, Integer.MAX_VALUE, 0, false, false, true));
        } else {
            deactivate(player);
        }
    }

    /**
     * Shared by toggle and the tick listener, so running out of energy gives the same debuffs as
     * switching off by hand.
     */
    private static void deactivate(ServerPlayer player) {
        player.getPersistentData().m_128379_(TAG_ACTIVE, false);
        removeEffects(player);
        MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
        if (stopRegen != null) player.m_21195_(stopRegen);
        
        // Debuffs
        int debuffDuration = CFExtraConfig.FRS_STACK_DEBUFF_DURATION.get() * 20;
        // The config value is in seconds and is multiplied by 20 ticks per second, so a setting of
        // 5 gives 100 ticks.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, debuffDuration, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, debuffDuration, 0, false, false, true));
        
        player.m_5661_(Component.m_237113_("§aFRS: Stack deactivated. You feel weakened..."), true);
    }

    /**
     * Four effects get Integer.MAX_VALUE ticks, so they last until removeEffects clears them; only
     * the last one runs out by itself.
     */
    private static void applyEffects(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 600, 0, false, false, true)); // 30s Absorption
    }

    /**
     * Removes these five effects whatever their source, so matching effects the player got
     * elsewhere are lost too.
     */
    private static void removeEffects(ServerPlayer player) {
        player.m_21195_(MobEffects.f_19606_);
        player.m_21195_(MobEffects.f_19596_);
        player.m_21195_(MobEffects.f_19600_);
        player.m_21195_(MobEffects.f_19605_);
        player.m_21195_(MobEffects.f_19617_);
    }

    /**
     * Runs only in the END phase and only on the server side, then only for players whose flag is
     * set.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // Zero or negative energy, or a missing capability, ends the state with the full
        // deactivate path, debuffs included.
        if (vars == null || vars.CursedEnegry <= 0) {
            deactivate(player);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;
    }
}
