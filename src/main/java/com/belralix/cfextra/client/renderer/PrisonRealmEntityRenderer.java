package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.belralix.cfextra.client.model.PrisonRealmModelEntity;
import com.belralix.cfextra.entity.PrisonRealmEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the old Prison Realm panel upright, turned by the entity's yaw, which the entity points at
 * its target on the client.
 */
public class PrisonRealmEntityRenderer extends EntityRenderer<PrisonRealmEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/prison_realm.png");
    private final PrisonRealmModelEntity model;

    public PrisonRealmEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new PrisonRealmModelEntity(context.m_174023_(PrisonRealmModelEntity.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(PrisonRealmEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entity.m_146908_()));
        // The mesh is built upside down with its pivot at y 24 (1.5 blocks), as mob models are,
        // so it gets the same flip and drop a mob renderer applies.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85837_(0, -1.501, 0);
        VertexConsumer vertexConsumer = buffer.m_6299_(this.model.m_103119_(TEXTURE));
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(PrisonRealmEntity entity) {
        return TEXTURE;
    }
}
