package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.YorozuHaoriModel;
import com.belralix.cfextra.item.YorozuHaoriItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Render layer that draws the haori over any player whose chest slot holds a YorozuHaoriItem.
 */
public class YorozuHaoriLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("cfextra", "textures/models/armor/yorozu_haori.png");

    /**
     * Null until the first frame with a wearer, then built once and reused for every later frame.
     */
    private YorozuHaoriModel model;

    public YorozuHaoriLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        // Only render if player is wearing the Yorozu chestpiece
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // Players without the item return here before the model is built or any part of the player
        // model is hidden.
        if (!(chest.m_41720_() instanceof YorozuHaoriItem)) {
            return;
        }

        // Lazy-initialize the model using our custom layer location
        if (model == null) {
            // Built from the baked layer registered under YorozuHaoriModel.LAYER_LOCATION.
            model = new YorozuHaoriModel(
                    Minecraft.m_91087_().m_167973_()
                            .m_171103_(YorozuHaoriModel.LAYER_LOCATION)
            );
        }

        // Copy the player's current rotation and animation state to ensure the haori follows the player's movement.
        model.copyPropertiesFrom((HumanoidModel<?>) m_117386_());

        // Get the custom vertex consumer to render the entity texture
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110431_(TEXTURE));

        /* Hide these parts of the player's own model while the haori is drawn over it.
        */
        ((PlayerModel<?>) m_117386_()).f_102811_.f_104207_ = false;
        ((PlayerModel<?>) m_117386_()).f_103375_.f_104207_ = false;

        // Render the haori model's parts
        model.f_102813_.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
        // Both parts share the one texture consumer, and the overlay stays constant, so the haori
        // never takes on the hurt tint.
        model.f_102814_.m_104301_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_);
    }

    /**
     * Fires after every living entity render whose model is a PlayerModel, wearer or not, and
     * turns f_103375_ back on for the next frame.
     */
    @SubscribeEvent
    public static void onPostRenderLiving(RenderLivingEvent.Post<?, ?> event) {
        // Check if the renderer's model is a PlayerModel
        if (event.getRenderer().m_7200_() instanceof PlayerModel<?> model) {
            // Show the part hidden by the layer again
            model.f_103375_.f_104207_ = true;
        }
    }
}
