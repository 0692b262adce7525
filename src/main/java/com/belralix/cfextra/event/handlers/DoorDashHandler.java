/*
 * Performs a one-shot dash for players whose technique contains PrivatePureLoveTrain. It checks a
 * cooldown, charges a configured energy cost, records the use, pushes the player along their look
 * vector scaled by 2 and hurts living entities in a box ahead of them. The cooldown is kept in two
 * places: the in-memory lastUse map and, under cfextra_door_dash_cd in persistent data, the tick
 * at which it ends.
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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class DoorDashHandler {
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A missing capability gets the same message as a missing technique.
        if (vars == null || !vars.Technique.contains("PrivatePureLoveTrain")) {
            player.m_5661_(Component.m_237113_("§cRequires Private Pure Love Train!"), true);
            return;
        }
        // Cooldown
        int cooldown = CFExtraConfig.DOOR_DASH_COOLDOWN.get();
        long now = player.m_284548_().m_46467_();
        // When the map has no entry, for example after a restart, subtracting the cooldown from
        // the stored end tick gives back the use tick. Example: a use at 5000 with a 10-second
        // cooldown stores 5200, so the fallback is 5000. At now = 5100 the gap is 100 < 200, so
        // the dash is blocked.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_door_dash_cd") - cooldown * 20L);
        // For a player who has never dashed, the missing key skips the check, even though the
        // fallback from an absent value would be a negative last.
        if (player.getPersistentData().m_128441_("cfextra_door_dash_cd") && now - last < cooldown * 20L) {
            player.m_5661_(Component.m_237113_("§cDoor Dash on cooldown!"), true);
            return;
        }
        // CE cost
        int cost = CFExtraConfig.DOOR_DASH_CE_COST.get();
        if (vars.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
            return;
        }
        vars.CursedEnegry -= cost;
        vars.syncPlayerVariables(player);
        // Both records are written only after the energy is spent, so a refused dash starts no
        // cooldown.
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_door_dash_cd", now + cooldown * 20L);

        // Send cooldown packet to client
        CFExtraMod.CHANNEL.send(
            net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
            new ClientCooldownPacket("door_dash", player.m_9236_().m_46467_(), cooldown)
        );  
        // Dash forward
        Vec3 look = player.m_20154_();
        player.m_20256_(look.m_82490_(2.0));
        player.f_19864_ = true;

        vars.AbilityToCast = 39.0;
        vars.syncPlayerVariables(player);

        // Damage nearby entities in path
        float damage = CFExtraConfig.DOOR_DASH_DAMAGE.get().floatValue();
        // The search box comes from the player's bounding box and the look vector scaled to 5. The
        // filter below excludes the player and applies the configured damage once to each match.
        AABB area = player.m_20191_().m_82369_(look.m_82490_(5)).m_82400_(1.0);
        for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_())) {
            target.m_6469_(player.m_269291_().m_269333_(player), damage);
        }
    }
}
