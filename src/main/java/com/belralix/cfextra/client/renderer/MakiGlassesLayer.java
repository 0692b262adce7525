/*
 * Draws a glasses model on a player's head as an extra render layer whenever the player's
 * capability accessory is a MakiGlassesItem. Unlike the mask and piercing layers, this one checks
 * no config flag. The model is baked once in the constructor. Each render call applies the head
 * part's transform, then a vertical translation, and draws with the fixed texture at full colour
 * and no overlay, all inside one push/pop pair.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.MakiGlassesModel;
import com.belralix.cfextra.item.MakiGlassesItem;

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

public class MakiGlassesLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/maki_glasses.png");
    private final MakiGlassesModel<AbstractClientPlayer> model;

    public MakiGlassesLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
        // Baked once per layer instance and reused for every player.
        this.model = new MakiGlassesModel<>(
                Minecraft.m_91087_().m_167973_().m_171103_(MakiGlassesModel.LAYER_LOCATION)
        );
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        // A missing capability gives null and ends the render with nothing drawn.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        ItemStack accessory = vars.CursedAccessories;
        // An empty stack or any other item returns early.
        if (!(accessory.m_41720_() instanceof MakiGlassesItem)) return;

        poseStack.m_85836_();

        // Align glasses to head
        this.m_117386_().f_102808_.m_104299_(poseStack);

        // The translation is applied after the head transform, so the -31.0 moves along the head's
        // local y axis and turns with the head.
        poseStack.m_85837_(0, -31.0, 0);

        // The buffer uses a render type built from the fixed texture, and the 1.0F colour values
        // leave that texture's colours unchanged.
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110458_(TEXTURE));
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
    }
}
