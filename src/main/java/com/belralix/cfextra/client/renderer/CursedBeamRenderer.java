/*
 * Renderer for the cursed beam entity that points its model along the entity's current motion and
 * animates five beam parts with one shared pulse. The pulse's strength falls off from Beam1 to
 * Beam5. Yaw and pitch are derived from the velocity every frame, and the parts' Y fields are
 * overwritten on the single shared model just before drawing. The base renderer runs afterwards on
 * the restored pose.
 */
package com.belralix.cfextra.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.belralix.cfextra.client.model.CursedBeamModel;
import com.belralix.cfextra.entity.CursedBeamEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class CursedBeamRenderer extends EntityRenderer<com.belralix.cfextra.entity.CursedBeamEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("cfextra", "textures/entity/beam.png");
    private final CursedBeamModel model;

    public CursedBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new CursedBeamModel(context.m_174023_(CursedBeamModel.LAYER_LOCATION));
    }

    @Override
    public ResourceLocation m_5478_(com.belralix.cfextra.entity.CursedBeamEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(com.belralix.cfextra.entity.CursedBeamEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        Vec3 motion = entity.m_20184_();
        // atan2(f_82481_, f_82479_) gives the heading in the horizontal plane, and the -90 lines
        // the model up with it. Example: f_82481_ = 1 and f_82479_ = 0 give 90 - 90 = 0. Zero
        // motion gives atan2(0, 0) = 0, so yaw is -90.
        float yaw = (float) Math.toDegrees(Math.atan2(motion.f_82481_, motion.f_82479_)) - 90.0F;
        // Pitch is the angle of f_82480_ against the horizontal length. Example: f_82479_ = 3,
        // f_82481_ = 0 and f_82480_ = 4 give atan2(4, 3), about 53.13 degrees.
        float pitch = (float) Math.toDegrees(Math.atan2(motion.f_82480_, Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_)));

        // Yaw is applied before pitch, so the pitch tilts the already turned frame.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        // The model is moved down 0.8 after both rotations, so the shift follows the beam's
        // orientation.
        poseStack.m_85837_(0, -0.8, 0);

        // Pulsing effect
        float age = entity.f_19797_ + partialTicks;
        // t wraps back to 0 each time age * 2.5 passes a whole number, which is every 0.4 ticks of
        // age.
        float t = (age * 2.5F) % 1.0F;
        float in = t * (float) Math.PI * 2.0F;
        // The angle in covers a full turn (0 to 2π) over one cycle of t, and the result is scaled
        // by 4 before it is shared among the parts.
        float offset = Mth.m_14031_(in) * 4.0F;

        // Apply growth effect
        model.Beam1.f_104201_ = 24.0F + offset;
        model.Beam2.f_104201_ = 24.0F + offset * 0.8F;
        model.Beam3.f_104201_ = 24.0F + offset * 0.6F;
        model.Beam4.f_104201_ = 24.0F + offset * 0.4F;
        model.Beam5.f_104201_ = 24.0F + offset * 0.2F;

        // The RenderType comes from the model itself for TEXTURE instead of a fixed factory.
        VertexConsumer vertexConsumer = buffer.m_6299_(model.m_103119_(TEXTURE));
        model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }
}
