/*
 * Hides a player's arm together with its sleeve overlay for the length of one entity render when
 * that player has limb loss. For the local player the mob effect is checked directly; for any
 * other player the client cache is looked up by UUID. The pre-render event hides the two parts on
 * the renderer's player model. The post-render event sets both back to visible, so the next entity
 * drawn with that same model starts with them shown.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.client.LimbLossClientCache;
import com.belralix.cfextra.init.ModMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra", value = Dist.CLIENT)
public class LimbLossRenderHandler {

    @SubscribeEvent
    public static void onPreRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) return;
        if (!(event.getRenderer().m_7200_() instanceof PlayerModel<?> model)) return;

        boolean hideArm;
        // Only the local client player is checked through its own active effects; every other
        // player goes through the cache.
        if (player == Minecraft.m_91087_().f_91074_) {
            hideArm = player.m_21023_(ModMobEffects.LIMB_LOSS.get());
        } else {
            hideArm = LimbLossClientCache.hasLimbLoss(player.m_20148_());
        }
        // Скрываем руку вместе с рукавом
        if (hideArm) {
            model.f_102811_.f_104207_ = false;
            model.f_103375_.f_104207_ = false;
        }
    }

    @SubscribeEvent
    public static void onPostRenderLiving(RenderLivingEvent.Post<?, ?> event) {
        // Visibility is restored for any entity whose renderer uses a player model, without
        // checking whether the parts were hidden. This matters because the model object is shared
        // across every entity drawn by that renderer.
        if (!(event.getRenderer().m_7200_() instanceof PlayerModel<?> model)) return;
        model.f_102811_.f_104207_ = true;
        model.f_103375_.f_104207_ = true;
    }
}
