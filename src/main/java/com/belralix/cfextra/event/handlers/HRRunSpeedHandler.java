package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds or removes the Heavenly Restriction speed modifier on every tick, so the bonus follows the
 * player's state tick by tick.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class HRRunSpeedHandler {

    private static final UUID SPEED_UUID = UUID.fromString("7b1f2a34-9c5d-4e6f-8a1b-2c3d4e5f6a7b");
    private static final double SPEED_AMOUNT = 0.8;
    
    /**
     * Checks player state every tick. If they are grounded, running, and in combat mode
     * while having Heavenly Restriction, they get a speed boost.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in two phases. Acting only on END runs the check once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        // Check if config is enabled
        if (!CFExtraConfig.ABILITY_HR_SPEED_BOOST.get()) {
            removeSpeedBonus(player);
            return;
        }

        // Get player data
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null || !vars.Technique.contains("Heavenly Restriction")) {
            removeSpeedBonus(player);
            return;
        }

        // Conditions: in combat mode, is running, on the ground
        boolean conditionsMet = vars.CombatMode
                && player.m_20142_()
                && player.m_20096_();

        // Evaluated on every tick, so the bonus goes away on the first tick any condition fails.
        if (conditionsMet) {
            addSpeedBonus(player);
        } else {
            removeSpeedBonus(player);
        }
    }

    /**
     * Adds or updates the speed modifier attribute.
     */
    private static void addSpeedBonus(ServerPlayer player) {
        AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);
        if (speedAttribute == null) return;

        // Remove existing to avoid conflicts
        if (speedAttribute.m_22111_(SPEED_UUID) != null) {
            // With one fixed UUID, at most one copy of this modifier is ever on the attribute.
            speedAttribute.m_22120_(SPEED_UUID);
        }

        // ADDITION adds 0.8 to the attribute value rather than scaling it.
        AttributeModifier modifier = new AttributeModifier(
                SPEED_UUID,
                "cfextra_hr_speed_boost",
                SPEED_AMOUNT,
                AttributeModifier.Operation.ADDITION
        );

        speedAttribute.m_22118_(modifier);
    }

    /**
     * Removes the speed modifier attribute.
     */
    private static void removeSpeedBonus(ServerPlayer player) {
        AttributeInstance speedAttribute = player.m_21051_(Attributes.f_22279_);
        if (speedAttribute != null && speedAttribute.m_22111_(SPEED_UUID) != null) {
            speedAttribute.m_22120_(SPEED_UUID);
        }
    }
    
    /**
     * Manually removes the speed modifier and notifies the player.
     */
    public static void resetSpeed(ServerPlayer player) {
        // If the conditions still hold, the tick handler adds the bonus back on the next tick.
        removeSpeedBonus(player);
        player.m_5661_(Component.m_237113_("§aHeavenly Restriction speed boost reset."), true);
    }
}
