/*
 * At the end of each server-side player tick, checks whether the player's Cursed Fate accessory
 * slot holds a vibraslap and the technique names Woggie Boggie. If both hold, each of the
 * twenty-two ability cooldown fields is lowered by a configured amount and floored at zero. At a
 * reduction of 0.075 per tick and 20 ticks a second, a cooldown falls an extra 1.5 units each
 * second. The fields change on the capability object, and no sync call is made here.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class BoogieWoogieCooldownHandler {

    /**
     * Any exception while reading the config gives 0.075 instead, so the tick handler keeps
     * working.
     */
    private static double getReduction() {
        try {
            return CFExtraConfig.BOOGIE_WOOGIE_CD_REDUCTION.get();
        } catch (Exception e) {
            return 0.075;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The handler runs only in the END phase and only on the logical server; the ServerPlayer
        // pattern also binds the typed variable.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            ItemStack accessory = vars.CursedAccessories;
            if (accessory.m_41720_() != ModItems.VIBRASLAP.get()) return;

            String technique = vars.Technique;
            if (technique == null) return;
            // Lowercasing makes the match case-insensitive, and both the spaced and the joined
            // spelling pass, such as "Woggie Boggie" or "WoggieBoggie".
            technique = technique.toLowerCase();
            if (!technique.contains("woggie boggie") && !technique.contains("woggieboggie")) return;

            double reduction = getReduction();

            // Each field is lowered and clamped on its own, so 0.05 with a reduction of 0.075
            // becomes 0, not -0.025.
            vars.abilitycooldown1  = Math.max(0, vars.abilitycooldown1  - reduction);
            vars.abilitycooldown2  = Math.max(0, vars.abilitycooldown2  - reduction);
            vars.abilitycooldown3  = Math.max(0, vars.abilitycooldown3  - reduction);
            vars.abilitycooldown4  = Math.max(0, vars.abilitycooldown4  - reduction);
            vars.abilitycooldown5  = Math.max(0, vars.abilitycooldown5  - reduction);
            vars.abilitycooldown6  = Math.max(0, vars.abilitycooldown6  - reduction);
            vars.abilitycooldown7  = Math.max(0, vars.abilitycooldown7  - reduction);
            vars.abilitycooldown8  = Math.max(0, vars.abilitycooldown8  - reduction);
            vars.abilitycooldown9  = Math.max(0, vars.abilitycooldown9  - reduction);
            vars.abilitycooldown10 = Math.max(0, vars.abilitycooldown10 - reduction);
            vars.abilitycooldown11 = Math.max(0, vars.abilitycooldown11 - reduction);
            vars.abilitycooldown12 = Math.max(0, vars.abilitycooldown12 - reduction);
            vars.abilitycooldown13 = Math.max(0, vars.abilitycooldown13 - reduction);
            vars.abilitycooldown14 = Math.max(0, vars.abilitycooldown14 - reduction);
            vars.abilitycooldown15 = Math.max(0, vars.abilitycooldown15 - reduction);
            vars.abilitycooldown16 = Math.max(0, vars.abilitycooldown16 - reduction);
            vars.abilitycooldown17 = Math.max(0, vars.abilitycooldown17 - reduction);
            vars.abilitycooldown18 = Math.max(0, vars.abilitycooldown18 - reduction);
            vars.abilitycooldown19 = Math.max(0, vars.abilitycooldown19 - reduction);
            vars.abilitycooldown20 = Math.max(0, vars.abilitycooldown20 - reduction);
            vars.abilitycooldown21 = Math.max(0, vars.abilitycooldown21 - reduction);
            vars.abilitycooldown22 = Math.max(0, vars.abilitycooldown22 - reduction);
        });
    }
}
