/*
 * Draws the prison realm entity with a baked, animated model whose texture depends on the entity's
 * phase. Each frame it lowers the pose, feeds the entity's age into the animation, draws with the
 * texture chosen for the current phase, pops the pose, and then calls the base renderer.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.belralix.cfextra.client.model.PrisonRealmNewModel;
import com.belralix.cfextra.entity.PrisonRealmNewEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PrisonRealmRenderer extends EntityRenderer<PrisonRealmNewEntity> {

    private final PrisonRealmNewModel<PrisonRealmNewEntity> model;

    public PrisonRealmRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new PrisonRealmNewModel<>(context.m_174023_(PrisonRealmNewModel.LAYER_LOCATION));
    }

    @Override
    public ResourceLocation m_5478_(PrisonRealmNewEntity entity) {
        // Only phase 2 selects the second texture; any other value, such as 0, 1 or 3, falls
        // through to the first.
        int phase = entity.getPhase();
        if (phase == 2) {
            return new ResourceLocation("cfextra", "textures/entity/prison_new_2.png");
        }
        return new ResourceLocation("cfextra", "textures/entity/prison_new_1.png");
    }

    @Override
    public void m_7392_(PrisonRealmNewEntity entity, float entityYaw, float partialTick,
                      PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        
        // Опускаем модель на 1.5 блока
        poseStack.m_85837_(0, -1.5, 0);
        
        // Обновляем анимацию
        model.m_6973_(entity, 0, 0, entity.f_19797_ + partialTick, 0, 0);
        
        // Рендерим модель
        VertexConsumer vertexConsumer = bufferSource.m_6299_(model.m_103119_(m_5478_(entity)));
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 
                            1.0F, 1.0F, 1.0F, 1.0F);
        
        poseStack.m_85849_();
        // Called after the pop, so the base renderer works from the pose before the 1.5 block
        // offset.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
