/*
 * While the config option is on, applies the mob effect f_19611_ on each server tick to players
 * whose SixEyes flag is set, who are in CombatMode and who wear no blindfold or Gojo glasses on
 * their head. Players without SixEyes, out of CombatMode, or wearing one of those items have the
 * effect removed.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;

import cursedfate.init.CursedfateModItems;
import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class SixEyesVisionHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (event.player instanceof ServerPlayer player) {
        } else {
            return;
        }

        if (player.m_9236_().f_46443_) {
            return;
        }

        // When the option is off, the handler returns before any removal, so an effect already
        // applied is left to run out its 260 ticks.
        if (!CFExtraConfig.SIX_EYES_NIGHT_VISION_ENABLED.get()) {
            return;
        }

        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY)
            .ifPresent(vars -> {
                // The removal clears the effect from players without SixEyes even when another
                // source applied it.
                if (!vars.SixEyes) {
                    player.m_21195_(MobEffects.f_19611_);
                    return;
                }

                // Only the head slot is checked, so these items worn in any other slot do not
                // count.
                ItemStack headItem = player.m_6844_(EquipmentSlot.HEAD);
                boolean hasBlindfoldOrGlasses =
                    headItem.m_41720_() == CursedfateModItems.BLIND_FOLD_ARMOR_HELMET.get() ||
                    headItem.m_41720_() == ModItems.GOJO_GLASSES_HIDDEN_INVENTORY.get() ||
                    headItem.m_41720_() == ModItems.GOJO_GLASSES_RECTANGULAR.get();

                if (vars.CombatMode && !hasBlindfoldOrGlasses) {
                    boolean needsRefresh = (player.f_19797_ % 1 == 0) || !player.m_21023_(MobEffects.f_19611_);
                    if (needsRefresh) {
                        // The effect lasts 260 ticks at amplifier 0, with ambient and particles
                        // set to false and the icon set to true.
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 260, 0, false, false, true));
                    }
                } else {
                    // Taking off nothing and leaving CombatMode, or putting on one of the three
                    // items, removes the effect on the same tick.
                    player.m_21195_(MobEffects.f_19611_);
                }
            });
    }
}
