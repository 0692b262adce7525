/*
 * Gives a Heavenly Restriction player who wears the Inventory Curse accessory a random weapon, at
 * most once every 30 seconds. execute checks the technique, then the accessory, then the
 * per-player cooldown in lastUse. It then records the new use time and tells the client about the
 * cooldown, and only after that rolls a weapon from the two-stack pool built when the class loads.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class HRRandomWeaponHandler {
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    /**
     * Index 0 holds the cloud and index 1 the pistol, in the order the static block adds them;
     * getRandomWeapon depends on that order.
     */
    private static final List<ItemStack> WEAPON_POOL = new ArrayList<>();
    private static final Random RANDOM = new Random();
    private static final int CLOUD_WEIGHT = 70;
    private static final int PISTOL_WEIGHT = 30;
    private static final int TOTAL_WEIGHT = CLOUD_WEIGHT + PISTOL_WEIGHT;

    static {
        ItemStack playfulCloud = new ItemStack(ModItems.PLAYFUL_CLOUD.get());
        playfulCloud.m_41721_(1195);
        WEAPON_POOL.add(playfulCloud);
        WEAPON_POOL.add(new ItemStack(ModItems.PISTOL.get()));
    }

    private static ItemStack getRandomWeapon() {
        int roll = RANDOM.nextInt(TOTAL_WEIGHT);
        // nextInt(100) yields 0 to 99, so rolls 0 to 29 pick the pistol (30 in 100) and rolls 30
        // to 99 pick the cloud (70 in 100); a roll of 29 gives the pistol, 30 the cloud.
        if (roll < PISTOL_WEIGHT) {
            return WEAPON_POOL.get(1).m_41777_();
        } else {
            return WEAPON_POOL.get(0).m_41777_();
        }
    }

    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || !vars.Technique.contains("Heavenly Restriction")) {
            player.m_5661_(Component.m_237113_("§cRequires Heavenly Restriction!"), true);
            return;
        }
        // Matches only when the accessory's item is the same registry entry as
        // cursedfate:inventory_cursed_spirit_item.
        boolean hasInventoryCurse = vars.CursedAccessories.m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("cursedfate", "inventory_cursed_spirit_item"));
        if (!hasInventoryCurse) {
            player.m_5661_(Component.m_237113_("§cYou need the Inventory Curse accessory to use this!"), true);
            return;
        }

        int cooldownSec = 30;
        long now = player.m_284548_().m_46467_();
        Long last = lastUse.get(player.m_20148_());
        // The cooldown is counted in ticks at 20 per second, 600 here; with a last use at tick
        // 1000, tick 1500 is refused and tick 1600 allowed. A player with no entry passes.
        if (last != null && now - last < cooldownSec * 20) {
            player.m_5661_(Component.m_237113_("§cRandom Weapon on cooldown!"), true);
            return;
        }
        lastUse.put(player.m_20148_(), now);

        // Send cooldown packet to client for UI sync
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("hr_quick_weapon", player.m_9236_().m_46467_(), cooldownSec));

        ItemStack weapon = getRandomWeapon();
        // If the first call returns false, the same stack is handed to the second call instead.
        if (!player.m_36356_(weapon)) {
            player.m_36176_(weapon, false);
        }
        player.m_5661_(Component.m_237113_("§eYou took out a weapon from the Inventory Curse Spirit!"), true);
    }
}
