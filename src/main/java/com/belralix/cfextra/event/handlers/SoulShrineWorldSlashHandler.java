/*
 * Fires a slash projectile along the player's look direction for a cursed energy cost. It only
 * works for a player with a Soul Shrine technique and enough mastery, and not under any of six
 * blocking effects. execute runs its checks in order: cooldown, technique, mastery, energy,
 * effects. Energy is taken and the cooldown recorded only after all of them pass. The cooldown
 * uses an in-memory map of last use ticks plus an end tick in persistent data, read the same way
 * as the other Soul Shrine handlers. Two sounds play before the projectile is spawned.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

public class SoulShrineWorldSlashHandler {

    /**
     * Holds last-use ticks per player; a missing entry falls back to the saved end tick minus the
     * cooldown.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    private static final int REQUIRED_INNATE = 75;
    private static final int REQUIRED_CE = 45;

    private static final String[] BLOCKED_EFFECTS = {
            "cursedfate:burnout",
            "cursedfate:ability_disable",
            "cursedfate:movement_stun",
            "cursedfate:flash",
            "minecraft:slowness",
            "minecraft:weakness"
    };

    public static void execute(ServerPlayer player) {
        int cooldownSec = CFExtraConfig.SOUL_WCS_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_soul_shrine_world_slash") - cooldownSec * 20L);

        // Example: a 20 s cooldown (400 ticks) last used at tick 500, checked at tick 700, gives
        // (400 - 200) / 20 = 10 s remaining.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_soul_shrine_world_slash") && now - last < cooldownSec * 20L) {
            long secondsLeft = (cooldownSec * 20L - (now - last)) / 20L;
            player.m_5661_(Component.m_237113_("§cSoul Dismantle on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (!vars.Technique.toLowerCase().contains("soul shrine") &&
                !vars.Technique.toLowerCase().contains("soul")) {
            player.m_5661_(Component.m_237113_("§cRequires Soul Shrine technique!"), true);
            return;
        }

        // Both values must reach their thresholds. Example: Innate 80 with CE 44 is refused.
        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " +
                    REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), true);
            return;
        }

        int ceCost = CFExtraConfig.SOUL_DISMANTLE_CE_COST.get();
        // Energy equal to the cost is enough. Example: 40 with a cost of 40 passes and leaves 0.
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }

        for (String effectId : BLOCKED_EFFECTS) {
            net.minecraft.world.effect.MobEffect effect = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS
                    .getValue(new net.minecraft.resources.ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                player.m_5661_(Component.m_237113_("§cCannot use Dismantle under current effects!"), true);
                return;
            }
        }

        // The deduction is synced at once so the client sees the new energy. Example: 100 minus a
        // cost of 40 leaves 60.
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);
        lastUse.put(player.m_20148_(), now);

        player.getPersistentData().m_128356_("cfextra_cd_soul_shrine_world_slash", now + cooldownSec * 20L);
        com.belralix.cfextra.CFExtraMod.CHANNEL.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                new com.belralix.cfextra.network.ClientCooldownPacket("soul_shrine_world_slash", player.m_9236_().m_46467_(), cooldownSec)
        );

        player.m_9236_().m_5594_(null, player.m_20183_(),
                net.minecraft.sounds.SoundEvents.f_215778_, SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_9236_().m_5594_(null, player.m_20183_(),
                net.minecraft.sounds.SoundEvents.f_12090_, SoundSource.PLAYERS, 0.8f, 1.0f);

        // The projectile gets the player as its owner and the configured damage before it is aimed
        // and added to the world.
        com.belralix.cfextra.entity.WorldSlashProjectile projectile =
                new com.belralix.cfextra.entity.WorldSlashProjectile(player.m_9236_(), player);
        projectile.setDamage(CFExtraConfig.SOUL_DISMANTLE_DAMAGE.get());
        net.minecraft.world.phys.Vec3 look = player.m_20154_();
        // Launches along the look vector with speed 2.5 and no random spread.
        projectile.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 2.5f, 0.0f);
        player.m_9236_().m_7967_(projectile);

        player.m_5661_(Component.m_237113_("§5世界斬§r §4解"), true);
    }
}
