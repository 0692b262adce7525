/*
 * Casts a timed buff when the player's Technique names the Woggie Boggie technique. execute runs
 * its checks in order (technique, cooldown, mastery, CE), takes the CE and records the cooldown
 * both in the lastUse map and in persistent data. It then tells the client through
 * ClientCooldownPacket, applies three effects and stores an end tick. onPlayerTick watches that
 * end tick and posts one message when it passes.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "cfextra")
public class ClimaxJumpingHandler {

    /**
     * Cooldowns are kept in memory and keyed by UUID. The map starts empty on each server start,
     * and entries are never removed here. execute checks against this map, or the end tick saved
     * below when it has no entry, while that key is present, so removing it lifts the cooldown.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    private static final String ACTIVE_TAG = "cfextra_climax_jumping";

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(null);
        if (vars == null) return;

        // Either spelling passes, and a Technique containing neither stops the cast before any
        // cooldown or cost is looked at.
        if (!vars.Technique.contains("Woggie Boggie") && !vars.Technique.contains("WoggieBoggie")) {
            player.m_5661_(Component.m_237113_("§cRequires Boogie Woogie technique!"), true);
            return;
        }

        int cooldownSec = CFExtraConfig.CLIMAX_JUMPING_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // The persistent key holds the tick the cooldown ends, so subtracting the cooldown turns
        // it back into a start tick. With a 30 s cooldown ending at tick 1600, last is 1000; at
        // tick 1300 only 300 of 600 ticks have passed, so the cast is refused.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_climax_jumping") - cooldownSec * 20L);
        // A cooldown of 0 or less disables the check. Seconds become ticks at 20 per second, so 30
        // s is 600 ticks.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_climax_jumping") && now - last < cooldownSec * 20L) {
            player.m_5661_(Component.m_237113_("§cClimax Jumping on cooldown!"), true);
            return;
        }

        int reqInnate = CFExtraConfig.CLIMAX_JUMPING_REQUIRED_INNATE.get();
        int reqCE = CFExtraConfig.CLIMAX_JUMPING_REQUIRED_CE.get();
        if (vars.InnateMastery < reqInnate || vars.CEMastery < reqCE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low!"), true);
            return;
        }

        int ceCost = CFExtraConfig.CLIMAX_JUMPING_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }

        // CE is taken only after every check passes, so a refused cast costs nothing.
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);

        lastUse.put(player.m_20148_(), now);
        // Stores the end tick rather than the start, to match how the fallback above reads it.
        player.getPersistentData().m_128356_("cfextra_cd_climax_jumping", now + cooldownSec * 20L);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("climax_jumping", player.m_9236_().m_46467_(), cooldownSec));

        int durationSec = CFExtraConfig.CLIMAX_JUMPING_DURATION.get();
        // Each effect lasts durationSec * 20 ticks, so 10 s gives 200 ticks; the amplifiers are 2,
        // 1 and 0.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, durationSec * 20, 2, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, durationSec * 20, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, durationSec * 20, 0, false, true, true));
        // onPlayerTick compares the game time against this to post the end message, and a recast
        // before it expires overwrites it.
        player.getPersistentData().m_128356_("cfextra_climax_end", now + durationSec * 20L);

        // Play sound
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.CLIMAX_JUMPING.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        player.m_5661_(Component.m_237113_("§6BROTHA!"), true);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        long end = player.getPersistentData().m_128454_("cfextra_climax_end");
        // Removing the key once the end tick is reached makes the message fire once per cast.
        if (end > 0 && player.m_9236_().m_46467_() >= end) {
            player.getPersistentData().m_128473_("cfextra_climax_end");
            player.m_5661_(Component.m_237113_("§6Climax Jumping ended"), true);
        }
    }
}
