/*
 * Draws a mask model on a player's head as an extra render layer, but only when the player's
 * capability data holds an accessory whose item is a HeianEnergyItem and the mask config flag is
 * on. The constructor bakes the model once from its registered layer location. Each render call
 * checks both conditions, moves the pose onto the head part of the parent player model, shifts it
 * down slightly, and draws the model with the fixed texture at full colour and no overlay tint.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.HeianMaskModel;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.item.HeianEnergyItem;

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

public class HeianMaskLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/heian_mask.png");
    private final HeianMaskModel<AbstractClientPlayer> model;

    public HeianMaskLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
        // Baked once per layer instance, so one model object serves every player this layer draws.
        this.model = new HeianMaskModel<>(
                Minecraft.m_91087_().m_167973_().m_171103_(HeianMaskModel.LAYER_LOCATION)
        );
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        // When the player has no such capability the optional gives null, and the early return
        // draws nothing.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        ItemStack accessory = vars.CursedAccessories;
        // Any other item, including an empty accessory stack, skips drawing.
        if (!(accessory.m_41720_() instanceof HeianEnergyItem)) return;
        if (!CFExtraConfig.HEIAN_MASK_VISIBLE.get()) return;

        // Every pose change below is scoped between this push and the matching pop at the end, so
        // the head transform and offset do not carry into later layers.
        poseStack.m_85836_();

        // Applying the head part's translation and rotation makes the mask follow the head pose
        // the parent model already set for this frame, including yaw and pitch.
        this.m_117386_().f_102808_.m_104299_(poseStack);

        // Small vertical offset relative to the head
        poseStack.m_85837_(0, -0.05, 0);

        // The buffer comes from a render type built from the fixed texture, and the four 1.0F
        // colour values leave the texture's colours unchanged.
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110458_(TEXTURE));
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
    }
}
