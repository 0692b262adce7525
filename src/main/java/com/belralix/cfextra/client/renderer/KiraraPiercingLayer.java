/*
 * Draws a piercing model on a player's head as an extra render layer, but only when the player's
 * capability accessory is a KiraraPiercingItem and the piercing config flag is on. The model is
 * baked once in the constructor. Each render call checks those conditions, then applies the head
 * part's transform with no extra offset, so the model sits at the head's own origin. It then draws
 * with the fixed texture at full colour and no overlay.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.KiraraPiercingModel;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.item.KiraraPiercingItem;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class KiraraPiercingLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cfextra", "textures/entity/kirara_piercing.png");

    private final KiraraPiercingModel<AbstractClientPlayer> model;

    public KiraraPiercingLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
        // Baked once here and shared by every player this layer renders.
        this.model = new KiraraPiercingModel<>(
                Minecraft.m_91087_().m_167973_().m_171103_(KiraraPiercingModel.LAYER_LOCATION));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        // With no capability present the optional gives null and nothing is drawn.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        ItemStack accessory = vars.CursedAccessories;
        if (!(accessory.m_41720_() instanceof KiraraPiercingItem)) return;
        // The config check comes after the item check, so turning the flag off hides the piercing
        // even while it is worn.
        if (!CFExtraConfig.KIRARA_PIERCING_VISIBLE.get()) return;

        // The push here and the pop at the end keep the head transform from reaching later layers.
        poseStack.m_85836_();

        // Строго следуем за головой
        this.m_117386_().f_102808_.m_104299_(poseStack);

        // The colour values of 1.0F leave the texture's colours unchanged.
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110458_(TEXTURE));
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
    }
}
