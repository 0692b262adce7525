/*
 * Pushes a Heavenly Restriction player forward along their look direction and damages living
 * entities in front of them, with the cooldown and damage read from the config. The cooldown is
 * held in two places: in the in-memory lastUse map and as an expiry tick in the player's
 * persistent data. The check falls back on the persistent data when the map has no entry.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HRSupersonicDashHandler {
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || !vars.Technique.contains("Heavenly Restriction")) {
            player.m_5661_(Component.m_237113_("§cRequires Heavenly Restriction!"), true);
            return;
        }
        int cooldownSec = CFExtraConfig.HR_SUPERSONIC_DASH_COOLDOWN.get();
        long now = player.m_284548_().m_46467_();
        // Without a map entry, the stored expiry minus the cooldown gives back the last use tick;
        // with a 10-second cooldown used at tick 1000, the expiry is 1200 and last becomes 1000,
        // so tick 1150 is still refused.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_hr_supersonic_dash_cd") - cooldownSec * 20L);
        // A player who never used the dash has no stored key and always passes.
        if (player.getPersistentData().m_128441_("cfextra_hr_supersonic_dash_cd") && now - last < cooldownSec * 20) {
            player.m_5661_(Component.m_237113_("§cSupersonic Dash on cooldown!"), true);
            return;
        }
        int cost = 0;
        if (vars.CursedEnegry < cost) {
            player.m_5661_(Component.m_237113_("§cNot enough CE!"), true);
            return;
        }
        vars.CursedEnegry -= cost;
        vars.syncPlayerVariables(player);
        lastUse.put(player.m_20148_(), now);
        player.getPersistentData().m_128356_("cfextra_hr_supersonic_dash_cd", now + cooldownSec * 20L);

        // Send cooldown packet to client for UI sync
        com.belralix.cfextra.CFExtraMod.CHANNEL.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player), new com.belralix.cfextra.network.ClientCooldownPacket("hr_supersonic_dash", player.m_9236_().m_46467_(), cooldownSec));

        // Lunge forward
        Vec3 look = player.m_20154_();
        player.m_20256_(look.m_82490_(3.0)); // Lunge strength
        player.f_19864_ = true;
        // Damage enemies in path
        AABB area = player.m_20191_().m_82369_(look.m_82490_(5.0)).m_82400_(1.0);
        float damage = CFExtraConfig.HR_SUPERSONIC_DASH_DAMAGE.get().floatValue();
        for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_())) {
            target.m_6469_(player.m_269291_().m_269333_(player), damage);
        }
    }
}
