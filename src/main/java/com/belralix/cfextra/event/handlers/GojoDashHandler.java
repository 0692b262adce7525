/*
 * Dashes the player to the nearest living entity ahead of them, damages and stuns it, and applies
 * area effects with sound and particles. Checks run in order: cooldown, capability, technique,
 * blocked selected abilities, energy, mastery, blocked effects, then target search. Energy is
 * charged only once a target is found. The cooldown start tick is kept in an in-memory map, and
 * the end tick in persistent data so the check still works after the map is empty.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.init.CursedfateModMobEffects;
import cursedfate.network.CursedfateModVariables;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Gojo Dash - Teleport to the nearest target in front + Melee Attack.
 * Requires Limitless technique, Innate Mastery 90 and CE Mastery 40.
 * CE cost and damage come from the config.
 */
public class GojoDashHandler {
    /**
     * Last-use ticks are kept in memory per UUID, so they are lost on restart, and entries are
     * never removed. This map, or without an entry the persistent end tick written at the end,
     * gates the cooldown while that value is present.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    private static final int REQUIRED_INNATE = 90;
    private static final int REQUIRED_CE = 40;
    /**
     * Any id that is not registered is skipped by the null check, so a missing mod effect never
     * blocks the dash.
     */
    private static final String[] BLOCKED_EFFECTS = {
            "cursedfate:burnout", "cursedfate:ability_disable", "cursedfate:domain_02",
            "cursedfate:uv_02_run", "cursedfate:movement_stun", "cursedfate:flash",
            "cursedfate:unlimited_void_effect", "cursedfate:unlimited_void_skybox",
            "minecraft:slowness", "minecraft:weakness"
    };
    /**
     * Compared with a tolerance of 0.1 because AbilityToCast is a double; for example 3.0 matches
     * id 3.
     */
    private static final int[] BLOCKED_ABILITY_IDS = {1, 2, 3, 4, 6};

    public static void execute(ServerPlayer player) {
        // Cooldown check
        int cooldownSec = CFExtraConfig.GOJO_DASH_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // Without a map entry, the stored end tick minus the cooldown gives back the start tick;
        // with a 10 s cooldown stored as 1200, last becomes 1000, the same value the map would
        // hold.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_gojo_dash") - cooldownSec * 20L);
        // A player with no stored key has never dashed and skips the cooldown; a cooldown of 0 or
        // less disables it.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_gojo_dash") && (now - last) < cooldownSec * 20L) {
            player.m_5661_(Component.m_237113_("§cGojo Dash on cooldown!"), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (!vars.Technique.contains("LimitLess")) {
            player.m_5661_(Component.m_237113_("§cRequires Limitless technique!"), true);
            return;
        }

        for (int blockedId : BLOCKED_ABILITY_IDS) {
            if (Math.abs(vars.AbilityToCast - blockedId) < 0.1) {
                player.m_5661_(Component.m_237113_("§cCannot use Gojo Dash with this ability selected!"), true);
                return;
            }
        }

        int ceCost = CFExtraConfig.GOJO_DASH_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }

        // Mastery check
        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " + REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), true);
            return;
        }

        // Effect blocks
        for (String effectId : BLOCKED_EFFECTS) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                player.m_5661_(Component.m_237113_("§cCannot use Gojo Dash under current effects!"), true);
                return;
            }
        }

        // Perform Dash
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        double range = 5.0;
        
        // Of the living entities in this box ahead of the eyes, the one nearest the player wins, not
        // the one nearest the look line.
        AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.5);
        // The filter keeps only entities whose box centre has a positive dot product with the look
        // vector, meaning strictly in front of the eye plane.
        LivingEntity target = player.m_9236_().m_6443_(LivingEntity.class, box, e -> e != player && e.m_6084_() && e.m_20191_().m_82399_().m_82546_(eye).m_82526_(look) > 0)
                .stream().min(Comparator.comparingDouble(e -> e.m_20280_(player))).orElse(null);

        if (target == null) {
            player.m_5661_(Component.m_237113_("§cNo target in range!"), true);
            return;
        }

        // Charged only after a target exists, so a miss costs nothing.
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);

        // Sounds & VFX (Domain Expansion)
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.RYOIKI_TENKAI.get(), SoundSource.PLAYERS, 1.0f, 1.0f);

        // Spawn Unlimited Void effect around player
        CommandSourceStack source = player.m_20194_().m_129893_().m_81325_(2).m_81324_();
        // The command names the player by display name and runs through the server's command
        // dispatcher.
        String photonCmd = "photon fx photon:02gojodomain entity " + player.m_7755_().getString() + " 0 1 0 0 0 0 0 true true";
        player.m_20194_().m_129892_().m_230957_(source, photonCmd);

        // Set ability state
        boolean wasDomainActive = vars.DomainExpansionActive;
        vars.DomainExpansionActive = true;
        vars.syncPlayerVariables(player);

        // Teleport
        player.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());

        // Restore flag
        player.m_20194_().execute(() -> {
            // Handed to the server's executor instead of written inline; it reads the capability
            // again and syncs once more.
            player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cap -> {
                cap.DomainExpansionActive = wasDomainActive;
                cap.syncPlayerVariables(player);
            });
        });

        // Damage
        int damage = CFExtraConfig.GOJO_DASH_DAMAGE.get();
        // The configured int damage is applied through a damage source built from the player.
        target.m_6469_(player.m_269291_().m_269075_(player), damage);
        // 20 ticks is one second, at amplifier 1.
        target.m_7292_(new MobEffectInstance(CursedfateModMobEffects.MOVEMENT_STUN.get(), 20, 1, false, false, true));

        // Black Flash (if active)
        MobEffect blackFlash = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "black_flash"));
        if (blackFlash != null && player.m_21023_(blackFlash)) {
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.GDASHBF.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            // 160 ticks is eight seconds.
            target.m_7292_(new MobEffectInstance(ModMobEffects.HEART_DAMAGE.get(), 160, 0, false, true, true));
            player.m_5661_(Component.m_237113_("§3Maybe even earlier than 0.01 sec!!!"), true);
        }

        // Apply Unlimited Void effect to nearby entities
        MobEffect voidEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "unlimited_void_effect"));
        if (voidEffect != null) {
            // Built after the teleport, so the box is around the target's position and normally
            // includes the target.
            AABB voidBox = player.m_20191_().m_82400_(5.0);
            player.m_9236_().m_6443_(LivingEntity.class, voidBox, e -> e != player && e.m_6084_())
                    .forEach(e -> e.m_7292_(new MobEffectInstance(voidEffect, 50, 0, false, false, true)));
        }

        // VFX
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // Particles appear at the target's mid-height: position plus half its height.
            Vec3 pos = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0f, 0);
            serverLevel.m_8767_(ParticleTypes.f_123813_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
            serverLevel.m_8767_(ParticleTypes.f_123797_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 30, 0.5, 0.5, 0.5, 0.1);
        }

        // The map keeps the start tick and persistent data the end tick; with a 10 s cooldown at
        // tick 1000 these are 1000 and 1200, and a try at tick 1150 is blocked.
        lastUse.put(player.m_20148_(), now);
        // Store cooldown end time and sync it to the client HUD
        player.getPersistentData().m_128356_("cfextra_cd_gojo_dash", now + (cooldownSec * 20L));
        // The client gets the current tick and the cooldown in seconds, the same shape Gojo Chant
        // sends.
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("gojo_dash", player.m_9236_().m_46467_(), cooldownSec));
        player.m_5661_(Component.m_237113_("§kf §r§b§lDomain Expansion: Unlimited Void!§r §kf§r"), true);
    }
}
