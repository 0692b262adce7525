/*
 * Implements a toggled ability that a player first learns and then switches on and off. learn sets
 * a persistent learned flag after a CE Mastery check. execute flips a persistent active flag and
 * adds or removes the matching mob effect. While the active flag is set, the event handlers charge
 * Cursed Energy each tick and for each hit taken, scale down incoming and outgoing damage, and can
 * refuse the Unlimited Void effect for a CE fee. A handler that finds too little CE calls
 * deactivate. The cooldown starts only on a manual switch-off and is kept both in memory and as an
 * end tick in persistent data.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class FBEHandler {
    private static final String TAG_ACTIVE = "cfextra_fbe_active";
    private static final String TAG_LEARNED = "cfextra_fbe_learned";
    /**
     * Game tick of each player's last manual switch-off, keyed by UUID. Entries are never removed,
     * and the static map starts empty with each JVM; when a player has no entry, execute falls
     * back on the persisted end tick.
     */
    private static final Map<UUID, Long> lastDeactivated = new HashMap<>();

    public static void learn(ServerPlayer player) {
        // Learning is one-time: a second call only shows a message and changes nothing.
        if (player.getPersistentData().m_128471_(TAG_LEARNED)) {
            player.m_5661_(Component.m_237113_("§cYou already know Falling Blossom Emotion!"), true);
            return;
        }
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // Without the Cursed Fate capability the call returns silently, with no message.
        if (vars == null) return;
        // The threshold is inclusive, so a CE Mastery of exactly 60.0 passes.
        if (vars.CEMastery < 60.0) {
            player.m_5661_(Component.m_237113_("§cCE Mastery too low! Requires 60"), true);
            return;
        }
        player.getPersistentData().m_128379_(TAG_LEARNED, true);
        player.m_5661_(Component.m_237113_("§dYou learned Falling Blossom Emotion! Use ability to toggle."), true);
    }

    public static void execute(ServerPlayer player) {
        if (!player.getPersistentData().m_128471_(TAG_LEARNED)) {
            player.m_5661_(Component.m_237113_("§cYou haven't learned Falling Blossom Emotion."), true);
            return;
        }
        int cooldownSec = CFExtraConfig.FBE_COOLDOWN.get();
        // now is the level's game tick; all cooldown arithmetic below is in ticks, at 20 per
        // second.
        long now = player.m_9236_().m_46467_();
        UUID id = player.m_20148_();
        boolean active = player.getPersistentData().m_128471_(TAG_ACTIVE);
        if (!active) {
            // Fallback when the map has no entry: the persisted value is the deactivation tick
            // plus cooldownSec*20, so subtracting cooldownSec*20 gives the deactivation tick back.
            // Example: switching off at tick 1000 with a 10 s cooldown stores 1200, and 1200 - 200
            // = 1000.
            long last = lastDeactivated.getOrDefault(id, player.getPersistentData().m_128454_("cfextra_cd_fbe") - cooldownSec * 20L);
            // The cooldown only blocks switching on. A cooldown of 0 or less, or no stored
            // cfextra_cd_fbe entry, lets activation through.
            if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_fbe") && (now - last) < cooldownSec * 20L) {
                // Integer division rounds down: with a 10 s cooldown, last 1000 and now 1150, (200
                // - 150) / 20 shows 2 s, though 2.5 s remain.
                long secondsLeft = ((cooldownSec * 20L) - (now - last)) / 20L;
                player.m_5661_(Component.m_237113_("§cFBE on cooldown! " + secondsLeft + "s remaining"), true);
                return;
            }
            player.getPersistentData().m_128379_(TAG_ACTIVE, true);
            // The effect gets Integer.MAX_VALUE ticks at amplifier 0 so it lasts as long as the
            // flag; only deactivate removes it.
            player.m_7292_(new MobEffectInstance(ModMobEffects.FALLING_BLOSSOM_EMOTION.get(),
                    Integer.MAX_VALUE, 0, false, false, true));
            player.m_5661_(Component.m_237113_("§dFalling Blossom Emotion activated."), true);
        } else {
            // The flag and effect are cleared first. Then the cooldown is written both in memory
            // and as an absolute end tick, so it still holds when the map is empty.
            deactivate(player);
            lastDeactivated.put(id, now);
            player.getPersistentData().m_128356_("cfextra_cd_fbe", now + cooldownSec * 20L);
            // The client is sent the current tick and the cooldown in seconds.
            CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new ClientCooldownPacket("fbe", player.m_9236_().m_46467_(), cooldownSec));
            player.m_5661_(Component.m_237113_("§dFalling Blossom Emotion deactivated."), true);
        }
    }

    /**
     * Shared switch-off used by the toggle and by every handler that runs out of CE. It records no
     * cooldown itself, so only execute's off branch starts one.
     */
    private static void deactivate(ServerPlayer player) {
        player.getPersistentData().m_128379_(TAG_ACTIVE, false);
        player.m_21195_(ModMobEffects.FALLING_BLOSSOM_EMOTION.get());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only for server players with the flag set.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A missing capability is treated like having no CE.
        if (vars == null) {
            deactivate(player);
            return;
        }

        int cost = CFExtraConfig.FBE_ACTIVE_CE_PER_TICK.get();
        // CE is checked before it is charged, so a tick never takes more than the player holds.
        // With exactly cost CE, the tick is paid and CE drops to zero.
        if (vars.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE – FBE deactivates."), true);
            deactivate(player);
            return;
        }
        // Each tick's charge is synced right away.
        vars.CursedEnegry -= cost;
        vars.syncPlayerVariables(player);
        if (vars.CursedEnegry < 0) {
            vars.CursedEnegry = 0;
            vars.syncPlayerVariables(player);
            deactivate(player);
            return;
        }

        // 高级粒子环绕
        if (player.m_9236_() instanceof ServerLevel level && player.f_19797_ % 5 == 0) {
            // Particles run only when f_19797_ is a multiple of 5 and the level is a ServerLevel.
            // They form eight points spaced 2π/8 apart on a circle of radius 1.5 around the
            // player, raised by 0.2.
            double radius = 1.5;
            double yOffset = 0.2;
            for (int i = 0; i < 8; i++) {
                // Example: i = 2 gives angle π/2, so cos is 0 and sin is 1, placing that point 1.5
                // blocks along z from the player.
                double angle = 2 * Math.PI * i / 8;
                double x = player.m_20185_() + Math.cos(angle) * radius;
                double z = player.m_20189_() + Math.sin(angle) * radius;
                level.m_8767_(ParticleTypes.f_276452_,
                        x, player.m_20186_() + yOffset, z,
                        1, 0, 0.1, 0, 0.0);
            }
            // 中心少量粒子
            level.m_8767_(ParticleTypes.f_123796_,
                    player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                    2, 0.2, 0, 0.2, 0.0);
        }
    }

    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // Outgoing side: this applies when the source's m_7639_ is a server player with FBE
        // active, whoever the victim is.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;
        double reduction = CFExtraConfig.FBE_DAMAGE_REDUCTION_OUTGOING.get();
        // Damage is scaled by 1 - reduction, so 8 damage with a reduction of 0.25 becomes 6.
        float newDamage = (float) (event.getAmount() * (1 - reduction));
        event.setAmount(newDamage);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Incoming side of the same LivingHurtEvent. If attacker and victim both have FBE active,
        // both handlers scale the damage, and the CE cost here uses whatever amount the event
        // holds when this handler runs.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(TAG_ACTIVE)) return;

        float damage = event.getAmount();
        // The cost truncates toward zero: 7 damage at 1.5 CE per point is 10.5, charged as 10.
        int ceCost = (int) (damage * CFExtraConfig.FBE_CE_PER_DAMAGE.get());
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // With too little CE or no capability, FBE switches off, the hit lands unreduced, and no
        // cooldown is started.
        if (vars == null || vars.CursedEnegry < ceCost) {
            deactivate(player);
            player.m_5661_(Component.m_237113_("§cFBE deactivates – insufficient CE!"), true);
            return;
        }

        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);

        // 播放自定义音效
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.FBE_DEF.get(), SoundSource.PLAYERS, 0.8F, 1.0F);
        // 增强粒子反馈
        if (player.m_9236_() instanceof ServerLevel level) {
            // Fifteen particles around the player's body give hit feedback, only on a ServerLevel.
            level.m_8767_(ParticleTypes.f_123796_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    15, 0.5, 0.5, 0.5, 0.0);
        }

        double reduction = CFExtraConfig.FBE_DAMAGE_REDUCTION.get();
        // The scaling is applied only after CE is paid. The message shows the share truncated to
        // an int, so a reduction of 0.5 shows 50%.
        event.setAmount((float) (damage * (1 - reduction)));
        player.m_5661_(Component.m_237113_("§dFBE deflects " + (int)(reduction*100) + "% of damage!"), true);
    }

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MobEffectInstance inst = event.getEffectInstance();
        if (inst == null) return;

        // The effect is looked up by id on every event rather than cached.
        MobEffect unlimitedVoid = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "unlimited_void_effect"));
        // Refuses Unlimited Void the moment it is applied, provided FBE is active and CE covers
        // the cost. Otherwise the effect stays.
        if (inst.m_19544_() == unlimitedVoid && player.getPersistentData().m_128471_(TAG_ACTIVE)) {
            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            int cost = CFExtraConfig.FBE_DOMAIN_CE_COST.get();
            // On failure no CE is taken and FBE stays active.
            if (vars != null && vars.CursedEnegry >= cost) {
                vars.CursedEnegry -= cost;
                vars.syncPlayerVariables(player);
                // Setting the Applicable result to DENY keeps the effect from being added.
                event.setResult(Event.Result.DENY);
                player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.FBE_DEF.get(), SoundSource.PLAYERS, 1.5F, 1.0F);
                player.m_5661_(Component.m_237113_("§dFBE repels the Domain!"), true);
            } else {
                player.m_5661_(Component.m_237113_("§cNot enough CE to break free from Unlimited Void!"), true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death clones are handled. The learned flag is copied from the old player; the
        // active flag is not copied here.
        if (!event.isWasDeath()) return;
        event.getEntity().getPersistentData().m_128379_(TAG_LEARNED,
                event.getOriginal().getPersistentData().m_128471_(TAG_LEARNED));
    }
}
