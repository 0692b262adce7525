package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.HWBModel;
import com.belralix.cfextra.entity.EntityHWB;

import java.util.UUID;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class HWBRenderer extends EntityRenderer<EntityHWB> {
    private static final ResourceLocation TEXTURE_RED = new ResourceLocation("cfextra", "textures/entity/hwb_red.png");
    private static final ResourceLocation TEXTURE_WHITE = new ResourceLocation("cfextra", "textures/entity/hwb_white.png");
    private final HWBModel<EntityHWB> model;

    public HWBRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new HWBModel<>(ctx.m_174023_(HWBModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(EntityHWB entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Determine color based on owner's NBT
        Player owner = null;
        // The owner stays null unless the Owner entry exists and resolves to a player in this
        // entity's level.
        if (entity.getPersistentData().m_128441_("Owner")) {
             UUID id = entity.getPersistentData().m_128342_("Owner");
             // If no player with that id is found in this level, owner stays null and the red
             // texture is used.
             if (id != null) owner = entity.m_9236_().m_46003_(id);
        }
        
        // Only the exact string "white" picks the white texture. A missing owner or any other
        // stored value ends up red.
        String color = owner != null ? owner.getPersistentData().m_128461_("cfextra_hwb_color") : "red";
        if (!color.equals("white")) color = "red"; // Default fallback

        ResourceLocation texture = color.equals("white") ? TEXTURE_WHITE : TEXTURE_RED;
        
        RenderType renderType = RenderType.m_110473_(texture);
        VertexConsumer vertexConsumer = buffer.m_6299_(renderType);

        poseStack.m_85836_();
        
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.5F);

        poseStack.m_85849_();

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(EntityHWB entity) {
        // This always returns the red texture. The owner's white choice applies only inside the
        // render method above.
        return TEXTURE_RED;
    }
}
