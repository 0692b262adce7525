/*
 * Player render layer that overlays a scar texture on the parent player model's head whenever the
 * player's persistent data has the cfextra_kenjaku_copy_active flag set. It keeps no model of its
 * own. It redraws the parent model's head part with SCARS_TEXTURE, using the incoming pose without
 * adding any transform.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class ForeheadScarsLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation SCARS_TEXTURE = new ResourceLocation("cfextra", "textures/misc/forehead_scars.png");

    public ForeheadScarsLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The check reads the client-side player passed in, so the flag has to be present in that
        // player's persistent data for the scars to show.
        if (!player.getPersistentData().m_128471_("cfextra_kenjaku_copy_active")) {
            return;
        }
        
        // The RenderType is made from SCARS_TEXTURE alone, so the player's skin is not bound for
        // this draw.
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(SCARS_TEXTURE));
        
        // Render the head layer of the player model using the scars texture
        // This effectively overlays the scar texture on top of the face
        ((PlayerModel) (Object) this.m_117386_()).f_102808_.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
    }
}
