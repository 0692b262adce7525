/*
 * Handles right-clicking another player while holding the Technique Steal Scroll: the interaction
 * is claimed, the target's mastery values and cursed energy are zeroed, and a technique drawn at
 * random from a fixed list replaces theirs. Both players get an action-bar message, and one scroll
 * is used up unless the player's abilities flag is set. Everything happens within this single
 * event callback.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModItems;

import cursedfate.network.CursedfateModVariables;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Technique Steal Scroll usage.
 * When a player right-clicks another player with the scroll, the target loses all CE/XP
 * and gains a random cursed technique.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class TechniqueStealHandler {

    /**
     * Pool of 19 technique names drawn from uniformly; the draw does not exclude the target's
     * current technique, so it can land on the same one.
     */
    private static final String[] RANDOM_TECHS = {
            "LimitLess", "Shrine", "Calamitous Shrine", "Soul Shrine",
            "Woggie Boggie", "PrivatePureLoveTrain", "Puppet Manipulation",
            "Star Rage", "Disaster Flames", "Blood Manipulation",
            "Cursed Partners", "Vessel", "Heavenly Restriction",
            "Ratio", "Phoenix", "Comedian", "Celestial", "DisasterPlants",
            "Technique Extinguishment"
    };

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = player.m_21120_(event.getHand());
        // Interactions with any other item return here, before the target check, so only scroll
        // holders ever see the "player only" warning.
        if (stack.m_41720_() != ModItems.TECHNIQUE_STEAL_SCROLL.get()) return;
        if (!(event.getTarget() instanceof ServerPlayer target)) {
            player.m_5661_(Component.m_237113_("§cYou can only use this scroll on a player!"), true);
            return;
        }

        // The event is cancelled before the capability lookup, so if the target has no variables
        // the click is still consumed but nothing changes and no scroll is spent.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        // Wipe target's CE/XP
        CursedfateModVariables.PlayerVariables targetVars = target.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (targetVars == null) return;

        targetVars.CEMastery = 0;
        targetVars.InnateMastery = 0;
        targetVars.MeleeMasteryXp = 0;
        targetVars.WeaponMasteryXp = 0;
        targetVars.CursedEnegry = 0;
        targetVars.syncPlayerVariables(target);

        // Assign random technique to target
        String newTech = RANDOM_TECHS[new Random().nextInt(RANDOM_TECHS.length)];
        // Set after the first sync, so a second sync is needed to push the new technique to the
        // client.
        targetVars.Technique = newTech;
        targetVars.syncPlayerVariables(target);

        target.m_5661_(Component.m_237113_("§cYour technique has been stolen! You now possess: " + newTech), true);
        player.m_5661_(Component.m_237113_("§aStolen technique from " + target.m_36316_().getName()), true);

        // The stack shrinks by exactly one only when this flag is false.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }
}
