/*
 * Hides the f_103375_ part of a player's model for players who wear the steel arm. A pre-render
 * handler clears that part's visibility flag, and a post-render handler sets it back to true. The
 * wearer test is the same as in SteelArmLayer: the capability for the f_91074_ player, and
 * SteelArmClientCache for everyone else. The model is shared between players, so the scheme
 * depends on Pre and Post firing around each render.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.client.SteelArmClientCache;
import com.belralix.cfextra.init.ModItems;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 钢铁手臂渲染事件处理器
 * 装备钢铁手臂时隐藏玩家右袖的渲染
 */
@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class SteelArmRenderHandler {


    /**
     * 在实体渲染前处理右袖渲染
     */
    @SubscribeEvent
    public static void onPreRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
        // Non-player entities return at once and leave the model untouched.
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }

        // The renderer's model must be a PlayerModel, because f_103375_ is read from it.
        if (!(event.getRenderer().m_7200_() instanceof PlayerModel<?> model)) {
            return;
        }

        boolean hasSteelArm;

        if (player == Minecraft.m_91087_().f_91074_) {

            ItemStack accessory = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY)
                .map(capability -> capability.CursedAccessories)
                .orElse(ItemStack.f_41583_);
            hasSteelArm = accessory.m_150930_(ModItems.STEEL_ARM.get());
        } else {

            hasSteelArm = SteelArmClientCache.hasSteelArm(player.m_20148_());
        }


        // Only wearers change the flag; for everyone else it keeps its current value.
        if (hasSteelArm) {
            model.f_103375_.f_104207_ = false;
        }
    }

    /**
     * 在实体渲染后恢复右袖渲染状态
     */
    @SubscribeEvent
    public static void onPostRenderLiving(RenderLivingEvent.Post<?, ?> event) {

        // Post checks neither the entity nor the wearer. It sets the flag true after every render
        // whose renderer's model is a PlayerModel, even when Pre never cleared it.
        if (!(event.getRenderer().m_7200_() instanceof PlayerModel<?> model)) {
            return;
        }


        // The flag is set to true every time instead of being restored from a saved value.
        model.f_103375_.f_104207_ = true;
    }
}
