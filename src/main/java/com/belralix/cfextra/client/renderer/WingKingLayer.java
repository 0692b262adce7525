/*
 * Attaches a WingKingModel to the player's body while the player's persistent data gives true for
 * "cfextra_wing_king_active". The model is baked once in the constructor. Each render pushes the
 * pose stack and applies the transform of f_102810_. It then offsets the model, draws it with
 * alpha 0.8 and one fixed texture, and pops the stack.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.WingKingModel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * 翼王实体渲染层
 * 将翼王模型绑定到玩家身体上
 */
public class WingKingLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/wing_king.png");
    /**
     * One model per layer instance, shared by every player this layer renders.
     */
    private final WingKingModel<AbstractClientPlayer> model;
    
    public WingKingLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
        this.model = new WingKingModel<>(
            Minecraft.m_91087_().m_167973_().m_171103_(WingKingModel.LAYER_LOCATION)
        );
    }
    
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, 
                      AbstractClientPlayer player, float limbSwing, float limbSwingAmount, 
                      float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        // Only players whose persistent data gives true for this key get the model.
        if (!player.getPersistentData().m_128471_("cfextra_wing_king_active")) {
            return;
        }
        
        // Everything below runs between this call and the m_85849_ at the end, so the body
        // transform and the offset never reach other layers.
        poseStack.m_85836_();
        
        // Follow the body's transform
        m_117386_().f_102810_.m_104299_(poseStack);
        

        // The offset comes after the body transform, so it is measured in the body's own frame:
        // -0.3 on y and 0.15 on z. The model therefore moves with the body when the body turns or
        // bends.
        poseStack.m_85837_(0, -0.3, 0.15);
        

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        

        // The colour arguments are 1.0, 1.0, 1.0 and 0.8.
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 
                        1.0F, 1.0F, 1.0F, 0.8F);
        
        poseStack.m_85849_();
    }
}
