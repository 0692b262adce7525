/*
 * Humanoid mob renderer for EntityGradeExaminer that bakes GakuganjiModel from its layer location
 * and always returns one fixed texture. The 0.5f passed to the super constructor is the shadow
 * radius.
 */
package com.belralix.cfextra.client.renderer;

import com.belralix.cfextra.client.model.GakuganjiModel;
import com.belralix.cfextra.entity.EntityGradeExaminer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class GakuganjiRenderer extends HumanoidMobRenderer<EntityGradeExaminer, GakuganjiModel<EntityGradeExaminer>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/gakuganji.png");

    public GakuganjiRenderer(EntityRendererProvider.Context context) {
        super(context, new GakuganjiModel<>(context.m_174023_(GakuganjiModel.LAYER_LOCATION)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(EntityGradeExaminer entity) {
        return TEXTURE;
    }
}
