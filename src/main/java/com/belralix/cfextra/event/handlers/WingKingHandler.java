/*
 * Runs the Wing King ability, which a server player switches on and off with toggle. While it is
 * on, the player's persistent data holds an active flag and the game time it started, and every
 * change to the flag is sent to that player with a WingKingSyncPacket. The player tick handler
 * reads those two tags and calls deactivate once the duration has passed. The hurt handler uses
 * the same flag to debuff whatever the player hits. Deactivating applies burnout, debuffs and
 * either death or heavy damage.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.WingKingSyncPacket;

import cursedfate.init.CursedfateModItems;
import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class WingKingHandler {

    /**
     * Persistent-NBT keys shared by toggle, deactivate and both event handlers; the flag alone
     * decides whether the ability is on.
     */
    private static final String TAG_ACTIVE = "cfextra_wing_king_active";
    private static final String TAG_START_TIME = "cfextra_wing_king_start";
    /**
     * Compared against elapsed level game time, so at 20 ticks per second this is one minute.
     */
    private static final int DURATION_TICKS = 1200; // 60s
    private static final int REQUIRED_INNATE = 75;
    private static final int REQUIRED_LEVEL = 50;
    private static final int REQUIRED_CE = 100;

    public static void toggle(ServerPlayer player) {
        if (!CFExtraConfig.ABILITY_WING_KING_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cWing King is disabled."), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        // All three thresholds must be met before anything else happens, and this check also runs
        // when switching off, so a player below them cannot end the ability by hand; only the
        // timeout in onPlayerTick can.
        if (vars.InnateMastery < REQUIRED_INNATE || vars.Level < REQUIRED_LEVEL || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cRequires Innate 75, Level 50, CE Mastery 100."), true);
            return;
        }

        boolean active = player.getPersistentData().m_128471_(TAG_ACTIVE);

        if (!active) {
            // CE is charged only on activation; switching off costs nothing.
            int cost = CFExtraConfig.WING_KING_CE_COST.get();
            if (vars.CursedEnegry < cost) {
                player.m_5661_(Component.m_237113_("§cNot enough CE (need " + cost + ")."), true);
                return;
            }

            // CE is deducted and synced before the flag is set, so a rejected activation never
            // leaves the flag on.
            vars.CursedEnegry -= cost;
            vars.syncPlayerVariables(player);

            player.getPersistentData().m_128379_(TAG_ACTIVE, true);
            CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WingKingSyncPacket(true));
            // The start is stored as a long game time; a start of 5000 means onPlayerTick ends the
            // ability at time 6200 or later.
            player.getPersistentData().m_128356_(TAG_START_TIME, player.m_9236_().m_46467_());

            applyEffects(player);

            // Block cursed energy regeneration while active
            MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
            if (stopRegen != null) {
                // The Integer.MAX_VALUE duration keeps the regen block in place until deactivate
                // removes it by type.
                player.m_7292_(new MobEffectInstance(stopRegen, Integer.MAX_VALUE, 0, false, false, true));
            }

            player.m_5661_(Component.m_237113_("§4Wing King activated! (1 min)"), true);
        } else {
            deactivate(player, false);
        }
    }

    /**
     * Clears both tags first so the tick and hurt handlers stop acting at once, then strips the
     * buffs and regen block before applying the penalties.
     */
    private static void deactivate(ServerPlayer player, boolean timeOut) {
        player.getPersistentData().m_128379_(TAG_ACTIVE, false);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WingKingSyncPacket(false));
        player.getPersistentData().m_128473_(TAG_START_TIME);

        // Remove secondary effects
        removeEffects(player);
        MobEffect stopRegen = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "stop_cursed_energy_regen"));
        if (stopRegen != null) {
            player.m_21195_(stopRegen);
        }

        // The config value is in seconds; 30 gives 600 ticks.
        int burnoutDuration = CFExtraConfig.WING_KING_BURNOUT_DURATION.get() * 20;

        // Burnout for the configured number of seconds
        MobEffect burnoutEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));
        if (burnoutEffect != null) {
            player.m_7292_(new MobEffectInstance(burnoutEffect, burnoutDuration, 0, false, false, true));
        }

        // Death Painting 50% HP Check
        ItemStack accessory = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).CursedAccessories;
        boolean hasDeathPainting = accessory.m_41720_() == CursedfateModItems.DEATH_PAINTING.get();

        if (!hasDeathPainting) {
            player.m_6074_();
        } else {
            // Death Painting holders lose half their max HP instead of dying
            player.m_6469_(player.m_269291_().m_269425_(), player.m_21233_() * 0.5f);
        }

        // Weakness/Slowness debuffs for the configured number of seconds
        int debuffDuration = CFExtraConfig.WING_KING_DEBUFF_DURATION.get() * 20;
        // The debuffs are added after the kill or damage step, with their duration converted from
        // seconds the same way as burnout.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, debuffDuration, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, debuffDuration, 0, false, false, true));

        player.m_5661_(Component.m_237113_("§4Wing King ended. You suffer severe backlash!"), true);
    }

    /**
     * Six effects with Integer.MAX_VALUE duration, at amplifiers 1, 1, 2, 0, 1 and 0;
     * removeEffects removes exactly the same six by type, so the two lists must be kept in step.
     */
    private static void applyEffects(ServerPlayer p) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 1, false, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 1, false, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 2, false, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19603_, Integer.MAX_VALUE, 0, false, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 1, false, false, true));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19616_, Integer.MAX_VALUE, 0, false, false, true));
    }

    private static void removeEffects(ServerPlayer p) {
        p.m_21195_(MobEffects.f_19606_);
        p.m_21195_(MobEffects.f_19596_);
        p.m_21195_(MobEffects.f_19600_);
        p.m_21195_(MobEffects.f_19603_);
        p.m_21195_(MobEffects.f_19605_);
        p.m_21195_(MobEffects.f_19616_);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick on the server only, after the player's own tick update.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        long start = player.getPersistentData().m_128454_(TAG_START_TIME);
        // The elapsed time is measured from the stored start; if the start tag is missing, it
        // reads as 0 and the ability ends on the next tick.
        if (player.m_9236_().m_46467_() - start >= DURATION_TICKS) {
            deactivate(player, true);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Checks the entity responsible for the damage, so any hit credited to an active Wing King
        // player counts.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer p)) return;
        if (!p.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        LivingEntity target = event.getEntity();
        // The effect lasts 60 ticks (3 seconds) at amplifier 1, and it is reapplied on every
        // qualifying hit.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 1));
    }
}
