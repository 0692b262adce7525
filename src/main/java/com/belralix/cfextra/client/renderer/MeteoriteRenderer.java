/*
 * Draws the meteorite entity with a baked, animated model. Each frame it lowers and shrinks the
 * pose, feeds the entity's age into the model's animation setup, draws with the meteorite texture,
 * and then pops the pose before calling the base renderer.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.MeteoriteModel;
import com.belralix.cfextra.entity.MeteoriteEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class MeteoriteRenderer extends EntityRenderer<MeteoriteEntity> {
    
    private final MeteoriteModel<MeteoriteEntity> model;
    
    public MeteoriteRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The model is baked once and reused for every meteorite entity, so the animation setup
        // below must run before each draw.
        this.model = new MeteoriteModel<>(context.m_174023_(MeteoriteModel.LAYER_LOCATION));
    }
    
    @Override
    public ResourceLocation m_5478_(MeteoriteEntity entity) {
        return new ResourceLocation("cfextra", "textures/entity/meteorite.png");
    }
    
    @Override
    public void m_7392_(MeteoriteEntity entity, float entityYaw, float partialTick, 
                      PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The translation comes before the scale, so the drop is a full 1.0 block rather than 0.8
        // × 1.0.
        poseStack.m_85836_();
        
        // Опускаем модель на 1 блок
        poseStack.m_85837_(0, -1.0, 0);
        poseStack.m_85841_(0.8F, 0.8F, 0.8F); // Уменьшает на 20%
        
        // Обновляем анимацию
        model.m_6973_(entity, 0, 0, entity.f_19797_ + partialTick, 0, 0);
        
        // Рендерим модель
        VertexConsumer vertexConsumer = bufferSource.m_6299_(model.m_103119_(m_5478_(entity)));
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 
                            1.0F, 1.0F, 1.0F, 1.0F);
        
        poseStack.m_85849_();
        // The base render runs after the pop, so anything it draws uses the pose from before the
        // offset and scale.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
