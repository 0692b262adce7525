// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer: renders each worn armour piece with the model its Forge client extension gives and the texture its item gives.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>>
        extends RenderLayer<T, M> {
    private final A innerModel, outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> parent, A innerModel, A outerModel) {
        super(parent);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) continue;
            A model = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
            // No parts are hidden per slot in this stub, so the whole armour model is drawn,
            // unlike Minecraft, which shows only the parts for that slot.
            m_117386_().m_102872_(model);
            HumanoidModel custom = IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, model);
            if (custom != model) model.m_102872_(custom);
            // Uses the model's own render type rather than armorCutoutNoCull, and adds no dye
            // tint, trim or glint, unlike Minecraft.
            custom.m_7695_(poseStack, buffer.m_6299_(custom.m_103119_(texture(entity, stack, armor, slot))),
                packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    // Forge: the item's own texture, else vanilla's path from the material name (in its namespace, if it names one)
    private static ResourceLocation texture(LivingEntity entity, ItemStack stack, ArmorItem armor, EquipmentSlot slot) {
        String texture = armor.getArmorTexture(stack, entity, slot, null);
        if (texture != null) return new ResourceLocation(texture);
        ResourceLocation material = new ResourceLocation(armor.m_40401_().m_6082_());
        return new ResourceLocation(material.m_135827_(), "textures/models/armor/" + material.m_135815_() + "_layer_"
            + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png");
    }
}
