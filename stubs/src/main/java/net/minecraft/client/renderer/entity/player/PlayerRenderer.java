// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.player.PlayerRenderer: only the members cfextra calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import standin.StandInServer;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public static final ModelLayerLocation PLAYER = layer("player", "main");
    public static final ModelLayerLocation PLAYER_SLIM = layer("player_slim", "main");
    public static final ModelLayerLocation INNER_ARMOR = layer("player", "inner_armor");
    public static final ModelLayerLocation OUTER_ARMOR = layer("player", "outer_armor");

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(slim ? PLAYER_SLIM : PLAYER), slim), 0.5F);
        m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(INNER_ARMOR)),
            new HumanoidModel<>(context.m_174023_(OUTER_ARMOR))));
    }

    private static ModelLayerLocation layer(String model, String layer) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer);
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        // Always the default wide skin; Minecraft's returns the player's own skin.
        return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }

    // Called after the render events, before the model is drawn: the frame prints the parts it leaves hidden.
    @Override
    protected void m_7546_(AbstractClientPlayer player, PoseStack poseStack, float partialTick) {
        // No 0.9375 scale is applied, unlike Minecraft's player renderer.
        String hidden = f_115290_.hiddenStandIn();
        if (!hidden.isEmpty()) StandInServer.print("[hidden] " + player.m_7755_().getString() + " " + hidden);
    }

    @Override
    public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // Shows every part and sets only crouching, unlike Minecraft, which also applies the
        // skin-layer settings and arm poses.
        f_115290_.m_8009_(true);
        f_115290_.f_102817_ = player.m_6047_();
        super.m_7392_(player, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
}
