/*
 * Removes harmful effects from a player who has the PrivatePureLoveTrain technique, charging
 * Cursed Energy and starting a cooldown. purge checks technique, cooldown and energy in that
 * order. It then removes the listed effect IDs, and after that every remaining active effect that
 * fails the m_19486_ check. The cooldown is kept as a start tick in memory and as an end tick in
 * persistent data, so it outlives the in-memory map.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class PrivatePureLoveTrainHandler {
    /**
     * Tick of each player's last purge; held in memory only, and rebuilt from the stored end tick
     * when absent.
     */
    private static final Map<UUID, Long> lastPurge = new HashMap<>();
    private static final String[] NEGATIVE_EFFECTS = {
            "cursedfate:burnout", "cursedfate:ability_disable", "cursedfate:movement_stun",
            "cursedfate:limb_loss", "minecraft:slowness", "minecraft:weakness",
            "minecraft:mining_fatigue", "minecraft:blindness", "minecraft:poison",
            "minecraft:wither", "minecraft:unluck", "minecraft:bad_omen", "minecraft:darkness"
    };

    public static void purge(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || !vars.Technique.contains("PrivatePureLoveTrain")) {
            player.m_5661_(Component.m_237113_("§cRequires Private Pure Love Train!"), true);
            return;
        }

        int cooldownSec = CFExtraConfig.PPLT_PURGE_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // Stored end minus cooldown gives the start tick. With a 30 s cooldown (600 ticks) and a
        // purge at tick 2000, the tag holds 2600 and purges are refused until tick 2600.
        long last = lastPurge.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_pplt_purge_cd") - cooldownSec * 20L);
        if (player.getPersistentData().m_128441_("cfextra_pplt_purge_cd") && now - last < cooldownSec * 20L) {
            player.m_5661_(Component.m_237113_("§cPurge on cooldown!"), true);
            return;
        }
        int cost = CFExtraConfig.PPLT_PURGE_CE_COST.get();
        if (vars.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
            return;
        }
        // Energy and cooldown are committed before any effect is removed, so a purge with nothing
        // to remove still costs energy and starts the cooldown.
        vars.CursedEnegry -= cost;
        vars.syncPlayerVariables(player);
        lastPurge.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_pplt_purge_cd", now + cooldownSec * 20L);
        // Listed IDs are handled first, and any ID that isn't registered is skipped.
        for (String effectId : NEGATIVE_EFFECTS) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                player.m_21195_(effect);
            }
        }
        // Iterate over a copy, since removing an effect modifies the active effect map
        for (MobEffectInstance active : new ArrayList<>(player.m_21220_())) {
            if (!active.m_19544_().m_19486_()) {
                player.m_21195_(active.m_19544_());
            }
        }
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("pplt_purge", player.m_9236_().m_46467_(), cooldownSec));
        player.m_5661_(Component.m_237113_("§5All negative effects removed."), true);
    }
}
