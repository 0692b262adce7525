/*
 * Draws a translucent scar texture over a player's model while the player has the MS_SCARS effect.
 * Each pass checks the effect first, then works between m_85836_ and m_85849_ on the pose stack.
 * With blending on, it draws six parts of the parent model into one vertex consumer. The model
 * object is shared with the parent renderer, so the visibility flags of f_102811_ and f_103375_
 * are saved, forced to true for the draw, and then put back. Later rendering of the same model
 * therefore sees its own settings again.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.init.ModMobEffects;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class ScarsOverlayLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    
    private static final ResourceLocation SCARS_TEXTURE = new ResourceLocation("cfextra", "textures/misc/scars_overlay.png");
    
    public ScarsOverlayLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }
    
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                      AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                      float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        
        // Players without MS_SCARS return here, before any pose, blend or model state has been
        // changed, so nothing needs undoing.
        if (!player.m_21023_(ModMobEffects.MS_SCARS.get())) {
            return;
        }
        
        // Matched by m_85849_ at the end of the method, so the 1.001 scale applies only to this
        // layer's draws and not to layers rendered after it.
        poseStack.m_85836_();

        // Slightly enlarged so the overlay sits just outside the model
        poseStack.m_85841_(1.001F, 1.001F, 1.001F);
        
        // Blending is switched on here and off again before the method returns, so it does not
        // carry into later rendering.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        VertexConsumer vertexConsumer = buffer.m_6299_(
            RenderType.m_110473_(SCARS_TEXTURE));

        // m_117386_ supplies the model whose parts are drawn below; its flags are shared state,
        // which is why any flag changed here must be restored.
        PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) m_117386_();
        // Saving the current values lets the method hand the model back exactly as it found it,
        // whether the parts were shown or hidden before this layer ran.
        boolean originalRightArm = model.f_102811_.f_104207_;
        boolean originalRightSleeve = model.f_103375_.f_104207_;
        
        // Force the right arm and sleeve visible for the overlay
        model.f_102811_.f_104207_ = true;
        model.f_103375_.f_104207_ = true;
        

        // Six parts are drawn in turn with the same light, overlay and colour arguments (1.0, 1.0,
        // 1.0, 0.8), all into the single consumer obtained above.
        model.f_102808_.m_104306_(poseStack, vertexConsumer, packedLight, 
            OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.8F);
        model.f_102810_.m_104306_(poseStack, vertexConsumer, packedLight, 
            OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.8F);
        model.f_102811_.m_104306_(poseStack, vertexConsumer, packedLight, 
            OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.8F);
        model.f_102812_.m_104306_(poseStack, vertexConsumer, packedLight, 
            OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.8F);
        model.f_102813_.m_104306_(poseStack, vertexConsumer, packedLight, 
            OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.8F);
        model.f_102814_.m_104306_(poseStack, vertexConsumer, packedLight, 
            OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.8F);
        
        // Restore the original visibility
        model.f_102811_.f_104207_ = originalRightArm;
        model.f_103375_.f_104207_ = originalRightSleeve;
        
        RenderSystem.disableBlend();
        poseStack.m_85849_();
    }
}
