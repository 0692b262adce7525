/*
 * Runs Plasma Transfusion for a player whose technique contains "Blood". After cooldown and CE
 * checks, it charges 6 health unless the cursedfate death_painting item is the equipped cursed
 * accessory. It spends CE, records the cooldown and notifies the client. Finally it heals every
 * living entity within the configured radius. The cooldown is kept twice: as the last use tick in
 * an in-memory map, and as the tick it ends in persistent data.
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class PlasmaTransfusionHandler {
    /**
     * Last use tick per player UUID. It is static, shared by all players, and only added to here.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || !vars.Technique.contains("Blood")) {
            player.m_5661_(Component.m_237113_("§cRequires Blood Manipulation!"), true);
            return;
        }

        int cooldownSec = CFExtraConfig.PLASMA_TRANSFUSION_COOLDOWN.get();
        long now = player.m_284548_().m_46467_();
        // A player with no entry counts from the saved end tick less the cooldown.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_plasma_transfusion_cd") - cooldownSec * 20L);
        // The check is skipped when the persistent key was never written. For example, a 30 s
        // cooldown (600 ticks) with a saved end of 1600 gives last = 1000, so at tick 1300 the gap
        // of 300 is under 600 and the cast is refused.
        if (player.getPersistentData().m_128441_("cfextra_plasma_transfusion_cd") && now - last < cooldownSec * 20L) {
            player.m_5661_(Component.m_237113_("§cPlasma Transfusion on cooldown!"), true);
            return;
        }

        int cost = CFExtraConfig.PLASMA_TRANSFUSION_CE_COST.get();
        if (vars.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
            return;
        }

        var crimsonBinding = ForgeRegistries.ITEMS.getValue(new ResourceLocation("cursedfate", "death_painting"));
        // Compares item types only, so the count and NBT of the accessory stack play no part.
        boolean hasCrimsonBinding = vars.CursedAccessories.m_41720_() == crimsonBinding;

        if (!hasCrimsonBinding) {
            // Refuses at 6 health or less, so the payment never drops the player to zero. For
            // example, 8 health leaves 2.
            if (player.m_21223_() <= 6.0F) {
                player.m_5661_(Component.m_237113_("§cYou need at least 3 hearts to use this!"), true);
                return;
            }
            player.m_21153_(player.m_21223_() - 6.0F); // Custo de vida
        }

        // Health is taken before CE is spent, but both happen only after every check has passed.
        vars.CursedEnegry -= cost;
        vars.syncPlayerVariables(player);
        lastUse.put(player.m_20148_(), now);
        // Persistent data holds the tick the cooldown ends, while the map holds the tick it
        // started.
        player.getPersistentData().m_128356_("cfextra_plasma_transfusion_cd", now + cooldownSec * 20L);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("plasma_transfusion", player.m_9236_().m_46467_(), cooldownSec));

        double radius = CFExtraConfig.PLASMA_TRANSFUSION_RADIUS.get();
        float healAmount = CFExtraConfig.PLASMA_TRANSFUSION_HEAL_AMOUNT.get().floatValue();

        AABB area = player.m_20191_().m_82400_(radius);
        // The area includes the caster and any living entity, hostile or not, so everything alive
        // in range is healed by the same amount.
        for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, area, e -> e.m_6084_())) {
            target.m_5634_(healAmount);
        }
    }
}
