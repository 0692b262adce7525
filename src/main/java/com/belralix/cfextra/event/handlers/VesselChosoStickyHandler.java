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
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "cfextra")
public class VesselChosoStickyHandler {

	/**
	 * Both keys live in the player's persistent data: the select key holds the slot being picked
	 * and the sticky key holds the slot where ability 92 currently sits.
	 */
	private static final String KEY_SELECT_SLOT = "cfextra_choso_select_slot";
	private static final String KEY_STICKY_SLOT = "cfextra_choso_sticky_slot";
	private static final int CHOSO_ABILITY_ID = 92;

	// Cooldown tracking per player (server-side)
	private static final Map<UUID, Long> lastSetSticky = new HashMap<>();

	/**
	 * Cycle through slots 1-22 for selection.
	 */
	public static void cycleSelectSlot(ServerPlayer player) {
		int current = player.getPersistentData().m_128451_(KEY_SELECT_SLOT);
		// Values outside 1-22 restart at 1. Otherwise the slot wraps, so 5 becomes 6 and 22
		// becomes 1.
		if (current < 1 || current > 22) current = 1;
		else current = (current % 22) + 1;
		player.getPersistentData().m_128405_(KEY_SELECT_SLOT, current);
		player.m_5661_(Component.m_237113_("§aTarget slot: " + current + " (press Ability1 to lock)"), true);
	}

	/**
	 * Lock the currently selected slot as the sticky Choso slot.
	 */
	public static void setStickySlot(ServerPlayer player) {
		if (!CFExtraConfig.VESSEL_CHOSO_ENABLED.get()) return;

		CursedfateModVariables.PlayerVariables v = player
			.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
			.orElse(null);
		// contains is a case-sensitive substring match on the technique name.
		if (v == null || !v.Technique.contains("Vessel")) {
			player.m_5661_(Component.m_237113_("§cRequires Vessel technique!"), true);
			return;
		}

		int targetSlot = player.getPersistentData().m_128451_(KEY_SELECT_SLOT);
		// A value outside 1-22 means cycleSelectSlot has not stored a slot for this player.
		if (targetSlot < 1 || targetSlot > 22) {
			player.m_5661_(Component.m_237113_("§cNo slot selected! Use Shift+Ability1 first."), true);
			return;
		}

		// Check cooldown
		int cooldownSec = CFExtraConfig.VESSEL_CHOSO_COOLDOWN.get();
		long now = player.m_9236_().m_46467_();
		// Entries live only in this in-memory map; a player with no entry counts from the stored end.
		long last = lastSetSticky.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_vessel_choso_sticky") - cooldownSec * 20L);
		// A cooldownSec of zero or less disables the check. The 20L factor keeps the tick count in
		// long range, so 30 s becomes 600 ticks.
		if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_vessel_choso_sticky") && (now - last) < cooldownSec * 20L) {
			// Elapsed ticks round down to whole seconds. With a 30 s cooldown and 130 ticks
			// elapsed, this shows 30 - 6 = 24s.
			long secondsLeft = cooldownSec - (now - last) / 20L;
			player.m_5661_(Component.m_237113_("§cChoso sticky on cooldown! " + secondsLeft + "s remaining"), true);
			return;
		}

		// Check if ID 92 already anywhere
		for (int s = 1; s <= 22; s++) {
			// Refusing a second copy keeps ability 92 in at most one slot. The tick handler relies
			// on this because it moves only the sticky slot's entry.
			if (getSlotAbility(v, s) == CHOSO_ABILITY_ID) {
				player.m_5661_(Component.m_237113_("§cAbility 92 is already in slot " + s + "! Remove it first."), true);
				return;
			}
		}

		// Place ability 92 and lock it
		setSlotAbility(v, targetSlot, CHOSO_ABILITY_ID);
		// Whatever the target slot held is overwritten. Recording the slot tells onPlayerTick
		// which slot the ability moves from.
		player.getPersistentData().m_128405_(KEY_STICKY_SLOT, targetSlot);
		v.syncPlayerVariables(player);

		lastSetSticky.put(player.m_20148_(), now);
		// Stores the tick at which the cooldown ends, computed as now plus cooldownSec * 20.
		player.getPersistentData().m_128356_("cfextra_cd_vessel_choso_sticky", now + cooldownSec * 20L);
		CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), 
			new ClientCooldownPacket(
				"vessel_choso_sticky", 
				player.m_9236_().m_46467_(), 
				cooldownSec));
		player.m_5661_(Component.m_237113_("§6Choso ability (ID" + CHOSO_ABILITY_ID + ") locked to slot " + targetSlot + ". It will follow you."), true);
	}

	// ── Tick: follow the player's selected slot ──
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		if (event.player.m_9236_().f_46443_) return;
		if (!CFExtraConfig.VESSEL_CHOSO_ENABLED.get()) return;
		if (!(event.player instanceof ServerPlayer player)) return;

		CursedfateModVariables.PlayerVariables v = player
			.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
			.orElse(null);
		if (v == null || !v.Technique.contains("Vessel")) return;

		// Get sticky slot
		int stickySlot = player.getPersistentData().m_128451_(KEY_STICKY_SLOT);
		// With no sticky slot recorded there is nothing to follow.
		if (stickySlot < 1 || stickySlot > 22) return;
		if (getSlotAbility(v, stickySlot) != CHOSO_ABILITY_ID) {
			player.getPersistentData().m_128405_(KEY_STICKY_SLOT, 0);
			return;
		}

		// Get player's currently active slot (1-22)
		int activeSlot = (int) v.selectedslotactivated;
		if (activeSlot < 1 || activeSlot > 22) return;

		// If active slot is the sticky slot, nothing to do.
		// Otherwise, move ability 92 to the active slot.
		if (activeSlot != stickySlot) {
			// Give the old slot whatever the new active slot held
			setSlotAbility(v, stickySlot, getSlotAbility(v, activeSlot));
			// Place ability 92 in new active slot
			setSlotAbility(v, activeSlot, CHOSO_ABILITY_ID);
			// Syncing after both writes sends the old slot and the new placement together.
			v.syncPlayerVariables(player);
			// Updating the sticky slot makes later ticks a no-op until the active slot changes
			// again.
			player.getPersistentData().m_128405_(KEY_STICKY_SLOT, activeSlot);
			player.m_5661_(Component.m_237113_("§7Choso ability moved to slot " + activeSlot), true);
		}
	}

	// ── Helpers ──
	private static void setSlotAbility(CursedfateModVariables.PlayerVariables v, int slot, int id) {
		// Slots outside 1-22 match no case and are ignored.
		switch (slot) {
			case 1 -> v.AbilityNum1 = id;
			case 2 -> v.AbilityNum2 = id;
			case 3 -> v.AbilityNum3 = id;
			case 4 -> v.AbilityNum4 = id;
			case 5 -> v.AbilityNum5 = id;
			case 6 -> v.AbilityNum6 = id;
			case 7 -> v.AbilityNum7 = id;
			case 8 -> v.AbilityNum8 = id;
			case 9 -> v.AbilityNum9 = id;
			case 10 -> v.AbilityNum10 = id;
			case 11 -> v.AbilityNum11 = id;
			case 12 -> v.AbilityNum12 = id;
			case 13 -> v.AbilityNum13 = id;
			case 14 -> v.AbilityNum14 = id;
			case 15 -> v.AbilityNum15 = id;
			case 16 -> v.AbilityNum16 = id;
			case 17 -> v.AbilityNum17 = id;
			case 18 -> v.AbilityNum18 = id;
			case 19 -> v.AbilityNum19 = id;
			case 20 -> v.AbilityNum20 = id;
			case 21 -> v.AbilityNum21 = id;
			case 22 -> v.AbilityNum22 = id;
		}
	}

	private static int getSlotAbility(CursedfateModVariables.PlayerVariables v, int slot) {
		// Slots outside 1-22 read as 0, so the duplicate scan treats them as empty.
		return switch (slot) {
			case 1 -> (int) v.AbilityNum1;
			case 2 -> (int) v.AbilityNum2;
			case 3 -> (int) v.AbilityNum3;
			case 4 -> (int) v.AbilityNum4;
			case 5 -> (int) v.AbilityNum5;
			case 6 -> (int) v.AbilityNum6;
			case 7 -> (int) v.AbilityNum7;
			case 8 -> (int) v.AbilityNum8;
			case 9 -> (int) v.AbilityNum9;
			case 10 -> (int) v.AbilityNum10;
			case 11 -> (int) v.AbilityNum11;
			case 12 -> (int) v.AbilityNum12;
			case 13 -> (int) v.AbilityNum13;
			case 14 -> (int) v.AbilityNum14;
			case 15 -> (int) v.AbilityNum15;
			case 16 -> (int) v.AbilityNum16;
			case 17 -> (int) v.AbilityNum17;
			case 18 -> (int) v.AbilityNum18;
			case 19 -> (int) v.AbilityNum19;
			case 20 -> (int) v.AbilityNum20;
			case 21 -> (int) v.AbilityNum21;
			case 22 -> (int) v.AbilityNum22;
			default -> 0;
		};
	}
}
