/*
 * Player render layer that draws the Gojo pendant model attached to the body when the player's
 * CursedAccessories slot holds a GojoPendantItem and the config flag allows it. The model is baked
 * once per layer. Each render call reads the cursedfate capability, checks the item and then the
 * config. It then anchors the pose to the parent model's body part and draws with a fixed texture
 * at full colour.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.GojoPendantModel;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.item.GojoPendantItem;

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

public class GojoPendantLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/gojo_pendant.png");
    private final GojoPendantModel<AbstractClientPlayer> model;

    public GojoPendantLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
        this.model = new GojoPendantModel<>(Minecraft.m_91087_().m_167973_().m_171103_(GojoPendantModel.LAYER_LOCATION));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Unlike AdaptationWheelLayer, the capability lookup comes before the config check, so it
        // runs even when the pendant is hidden.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        ItemStack accessory = vars.CursedAccessories;
        // Any other item in the slot stops here, before the pose stack is changed.
        if (!(accessory.m_41720_() instanceof GojoPendantItem)) return;

        // Check visibility from config
        if (!CFExtraConfig.GOJO_PENDANT_VISIBLE.get()) return;

        poseStack.m_85836_();

        // Copy rotation from body
        ((PlayerModel) (Object) this.m_117386_()).f_102810_.m_104299_(poseStack);

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));

        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        // Paired with m_85836_ so the body transform does not carry into later layers.
        poseStack.m_85849_();
    }
}
