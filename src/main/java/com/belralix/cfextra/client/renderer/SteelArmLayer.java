/*
 * Draws a steel-arm texture over two parts of a player's model when that player is found to wear
 * the STEEL_ARM accessory. For the player held in f_91074_ on the client instance, the test reads
 * the CursedAccessories item from the player's capability. Any other player is looked up in
 * SteelArmClientCache by its m_20148_ value. SteelArmRenderHandler makes the same decision to hide
 * f_103375_, so the two tests must stay in step for the overlay and the hidden part to match.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.SteelArmClientCache;
import com.belralix.cfextra.init.ModItems;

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

public class SteelArmLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation STEEL_ARM_TEXTURE = new ResourceLocation("cfextra", "textures/misc/steel_arm_text.png");

    public SteelArmLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, 
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount, 
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        
        boolean hasSteelArm;
        // This is an identity comparison, so only the exact player object held in f_91074_ takes
        // the capability branch.
        if (player == Minecraft.m_91087_().f_91074_) {
            // The local player's accessory comes from its capability
            ItemStack accessory = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY)
                .map(capability -> capability.CursedAccessories)
                .orElse(ItemStack.f_41583_);
            // An absent capability falls back to ItemStack.f_41583_ instead of null, so the
            // m_150930_ check always has a stack to test.
            hasSteelArm = accessory.m_150930_(ModItems.STEEL_ARM.get());
        } else {
            // Other players are looked up in the client cache
            hasSteelArm = SteelArmClientCache.hasSteelArm(player.m_20148_());
        }
        // Non-wearers return here, before blending is touched.
        if (!hasSteelArm) {
            return;
        }


        // Blending is on only around the two part draws and off right after. No pose push or scale
        // is used, so the parts render exactly where the parent model placed them.
        RenderSystem.enableBlend();
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(STEEL_ARM_TEXTURE));
        // Both parts use m_104301_ without colour arguments and draw into one consumer for
        // STEEL_ARM_TEXTURE.
        m_117386_().f_102811_.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        m_117386_().f_103375_.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        RenderSystem.disableBlend();
    }
}
