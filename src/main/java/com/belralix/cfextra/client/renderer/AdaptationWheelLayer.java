/*
 * Player render layer that draws the adaptation wheel model above a player's head when the config
 * flag allows it and the player's CursedAccessories slot holds an AdaptationWheelItem. The model
 * is baked once when the layer is built. Each render call checks the config, reads the cursedfate
 * capability and checks the item. It then anchors the pose to the parent model's head part, lifts
 * it, and draws with the fixed TEXTURE at full colour and alpha.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.AdaptationWheelModel;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.item.AdaptationWheelItem;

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

public class AdaptationWheelLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/adaptation_wheel.png");
    private final AdaptationWheelModel<AbstractClientPlayer> model;

    public AdaptationWheelLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
        // One model instance is shared by every player this layer draws for.
        this.model = new AdaptationWheelModel<>(Minecraft.m_91087_().m_167973_().m_171103_(AdaptationWheelModel.LAYER_LOCATION));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The config check comes first, so a hidden wheel skips the capability lookup.
        if (!CFExtraConfig.ADAPTATION_WHEEL_VISIBLE.get()) {
            return;
        }

        // A player without the cursedfate capability yields null and draws nothing.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        ItemStack accessory = vars.CursedAccessories;
        // Any item that is not an AdaptationWheelItem returns here, before m_85836_, so every
        // early exit leaves poseStack as it came in.
        if (!(accessory.m_41720_() instanceof AdaptationWheelItem)) return;

        poseStack.m_85836_();

        // Follow the head's rotation
        ((PlayerModel) (Object) this.m_117386_()).f_102808_.m_104299_(poseStack);

        // Lift the wheel above the head
        poseStack.m_85837_(0, -0.25, 0);

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));

        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        // Paired with m_85836_ above so the head transform and lift do not leak into later layers.
        poseStack.m_85849_();
    }
}
