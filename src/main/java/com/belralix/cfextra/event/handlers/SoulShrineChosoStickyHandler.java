/*
 * Lets a Soul Shrine player pick an ability slot, lock ability 92 (Piercing Blood) into it, keep
 * it moving to whichever slot they activate, and deal 30% more damage while casting it.
 * cycleSelectSlot stores a pending slot, and setStickySlot needs that slot before it will write
 * 92. The three methods share state through the player's persistent data: the pending slot, the
 * locked slot and the cooldown end tick. A server-side map of last lock times sits alongside that
 * data. The tick and hurt handlers only read and adjust the locked slot that setStickySlot
 * records.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SoulShrineChosoStickyHandler {

    /**
     * Slot keys hold values 1 to 22; reading a missing key gives 0, and the sticky key is also set
     * to 0 on purpose to mean no slot is locked.
     */
    private static final String KEY_SELECT_SLOT = "cfextra_choso_select_slot";
    private static final String KEY_STICKY_SLOT = "cfextra_choso_sticky_slot";
    private static final int CHOSO_ABILITY_ID = 92;

    /**
     * This holds each player's last lock time in memory only. A missing entry, as after a restart,
     * counts from the stored cooldown end.
     */
    private static final Map<UUID, Long> lastSetSticky = new HashMap<>();

    public static void cycleSelectSlot(ServerPlayer player) {
        // Example: a missing key reads 0 and becomes 1, 5 becomes 6, and 22 wraps to (22 % 22) + 1
        // = 1.
        int current = player.getPersistentData().m_128451_(KEY_SELECT_SLOT);
        if (current < 1 || current > 22) current = 1;
        else current = (current % 22) + 1;
        player.getPersistentData().m_128405_(KEY_SELECT_SLOT, current);
        player.m_5661_(Component.m_237113_("§aTarget slot: " + current + " (press Ability1 to lock)"), true);
    }

    public static void setStickySlot(ServerPlayer player) {
        if (!CFExtraConfig.SOUL_SHRINE_CHOSO_ENABLED.get()) return;
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        if (!vars.Technique.toLowerCase().contains("soul shrine")) {
            player.m_5661_(Component.m_237113_("§cRequires Soul Shrine technique!"), true);
            return;
        }
        int targetSlot = player.getPersistentData().m_128451_(KEY_SELECT_SLOT);
        if (targetSlot < 1 || targetSlot > 22) {
            player.m_5661_(Component.m_237113_("§cNo slot selected! Use Shift+Ability1 first."), true);
            return;
        }
        int cooldownSec = CFExtraConfig.SOUL_SHRINE_CHOSO_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // Without an in-memory entry, last is the stored end tick minus the cooldown. Example: end
        // 1600 with a 30 s cooldown gives last 1000, the tick the lock was made.
        long last = lastSetSticky.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_soul_shrine_choso_sticky") - cooldownSec * 20L);
        // The check runs only when the cooldown is above zero and an end tick is stored. Example:
        // with 30 s (600 ticks) and last 1000, at tick 1300 the gap is 300 < 600, so 30 - 300/20 =
        // 15 s remain.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_soul_shrine_choso_sticky") && now - last < cooldownSec * 20L) {
            long secondsLeft = cooldownSec - (now - last) / 20L;
            player.m_5661_(Component.m_237113_("§cChoso sticky on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }
        // Ability 92 may exist in only one slot, so the lock is refused if any slot already holds
        // it. This also blocks a second lock while one is active.
        for (int i = 1; i <= 22; i++) {
            if (getSlotAbility(vars, i) == CHOSO_ABILITY_ID) {
                player.m_5661_(Component.m_237113_("§cAbility 92 is already in slot " + i + "! Remove it first."), true);
                return;
            }
        }
        // The slot is written, the locked slot is recorded, and the variables are synced so the
        // client sees the change; the cooldown is recorded only after all checks pass.
        setSlotAbility(vars, targetSlot, CHOSO_ABILITY_ID);
        player.getPersistentData().m_128405_(KEY_STICKY_SLOT, targetSlot);
        vars.syncPlayerVariables(player);
        lastSetSticky.put(player.m_20148_(), now);

        // The end tick is saved with the player so the cooldown still applies once the in-memory
        // map has no entry for them.
        player.getPersistentData().m_128356_("cfextra_cd_soul_shrine_choso_sticky", now + cooldownSec * 20L);
        com.belralix.cfextra.CFExtraMod.CHANNEL.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                new com.belralix.cfextra.network.ClientCooldownPacket("soul_shrine_choso_sticky", player.m_9236_().m_46467_(), cooldownSec)
        );
        player.m_5661_(Component.m_237113_("§6Piercing Blood (92) locked to slot " + targetSlot + ". Damage boosted!"), true);
    }

    // Moves the locked ability along to whichever slot the player activates.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!CFExtraConfig.SOUL_SHRINE_CHOSO_ENABLED.get()) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || !vars.Technique.toLowerCase().contains("soul shrine")) return;
        // Returns early for values outside 1 to 22, which includes 0, the value meaning no lock.
        int stickySlot = player.getPersistentData().m_128451_(KEY_STICKY_SLOT);
        if (stickySlot < 1 || stickySlot > 22) return;
        // If 92 is no longer in the locked slot, the lock is dropped and the player must lock
        // again with setStickySlot.
        if (getSlotAbility(vars, stickySlot) != CHOSO_ABILITY_ID) {
            player.getPersistentData().m_128405_(KEY_STICKY_SLOT, 0);
            return;
        }
        int activeSlot = (int) vars.selectedslotactivated;
        if (activeSlot < 1 || activeSlot > 22) return;
        // Example: 92 locked in slot 3 while slot 7 holds ability 15; activating slot 7 puts 15 in
        // slot 3, 92 in slot 7, and records 7 as the locked slot. On the next tick both slots
        // match, so no further swap happens.
        if (activeSlot != stickySlot) {
            // The old slot takes the activated slot's ability before 92 is written, so 92 stays in
            // one slot and no ability is lost.
            setSlotAbility(vars, stickySlot, getSlotAbility(vars, activeSlot));
            setSlotAbility(vars, activeSlot, CHOSO_ABILITY_ID);
            vars.syncPlayerVariables(player);
            player.getPersistentData().m_128405_(KEY_STICKY_SLOT, activeSlot);
            player.m_5661_(Component.m_237113_("§7Piercing Blood moved to slot " + activeSlot), true);
        }
    }

    // 30% bonus damage while casting the locked Piercing Blood.
    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // The attacking entity of the damage source must be a server player; any other source, or
        // none, leaves the damage unchanged.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!CFExtraConfig.SOUL_SHRINE_CHOSO_ENABLED.get()) return;
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || !vars.Technique.toLowerCase().contains("soul shrine")) return;
        if ((int) vars.AbilityToCast != CHOSO_ABILITY_ID) return;
        // Only a locked slot of at least 1 counts. The tick handler clears it to 0 once 92 leaves
        // that slot, so a lock that no longer holds 92 can still count until that tick runs.
        if (player.getPersistentData().m_128451_(KEY_STICKY_SLOT) < 1) return;
        // Example: 10 damage becomes 13.
        event.setAmount(event.getAmount() * 1.3f);
    }

    /**
     * Slot numbers outside 1 to 22 match no case and change nothing.
     */
    private static void setSlotAbility(CursedfateModVariables.PlayerVariables vars, int slot, int abilityId) {
        switch (slot) {
            case 1 -> vars.AbilityNum1 = abilityId;
            case 2 -> vars.AbilityNum2 = abilityId;
            case 3 -> vars.AbilityNum3 = abilityId;
            case 4 -> vars.AbilityNum4 = abilityId;
            case 5 -> vars.AbilityNum5 = abilityId;
            case 6 -> vars.AbilityNum6 = abilityId;
            case 7 -> vars.AbilityNum7 = abilityId;
            case 8 -> vars.AbilityNum8 = abilityId;
            case 9 -> vars.AbilityNum9 = abilityId;
            case 10 -> vars.AbilityNum10 = abilityId;
            case 11 -> vars.AbilityNum11 = abilityId;
            case 12 -> vars.AbilityNum12 = abilityId;
            case 13 -> vars.AbilityNum13 = abilityId;
            case 14 -> vars.AbilityNum14 = abilityId;
            case 15 -> vars.AbilityNum15 = abilityId;
            case 16 -> vars.AbilityNum16 = abilityId;
            case 17 -> vars.AbilityNum17 = abilityId;
            case 18 -> vars.AbilityNum18 = abilityId;
            case 19 -> vars.AbilityNum19 = abilityId;
            case 20 -> vars.AbilityNum20 = abilityId;
            case 21 -> vars.AbilityNum21 = abilityId;
            case 22 -> vars.AbilityNum22 = abilityId;
        }
    }

    /**
     * Returns 0 for any slot outside 1 to 22. Slot values are cast to int before 92 is compared
     * against them.
     */
    private static int getSlotAbility(CursedfateModVariables.PlayerVariables vars, int slot) {
        return switch (slot) {
            case 1 -> (int) vars.AbilityNum1;
            case 2 -> (int) vars.AbilityNum2;
            case 3 -> (int) vars.AbilityNum3;
            case 4 -> (int) vars.AbilityNum4;
            case 5 -> (int) vars.AbilityNum5;
            case 6 -> (int) vars.AbilityNum6;
            case 7 -> (int) vars.AbilityNum7;
            case 8 -> (int) vars.AbilityNum8;
            case 9 -> (int) vars.AbilityNum9;
            case 10 -> (int) vars.AbilityNum10;
            case 11 -> (int) vars.AbilityNum11;
            case 12 -> (int) vars.AbilityNum12;
            case 13 -> (int) vars.AbilityNum13;
            case 14 -> (int) vars.AbilityNum14;
            case 15 -> (int) vars.AbilityNum15;
            case 16 -> (int) vars.AbilityNum16;
            case 17 -> (int) vars.AbilityNum17;
            case 18 -> (int) vars.AbilityNum18;
            case 19 -> (int) vars.AbilityNum19;
            case 20 -> (int) vars.AbilityNum20;
            case 21 -> (int) vars.AbilityNum21;
            case 22 -> (int) vars.AbilityNum22;
            default -> 0;
        };
    }
}
