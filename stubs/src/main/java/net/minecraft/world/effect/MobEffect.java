// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffect: only the members cfextra calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        // The color argument is dropped here; Minecraft stores it and uses it to tint the effect's
        // particles.
        this.category = category;
    }

    // Vanilla effects with a periodic action: regeneration, poison, wither, hunger; instant health/harm.
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19612_) {
            if (entity instanceof Player player) player.m_36324_().m_38703_(0.005F * (amplifier + 1));
        } else if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        } else if (this == MobEffects.f_19615_) {
            entity.m_6469_(entity.m_269291_().m_269251_(), 1.0F);
        } else if (m_8093_()) {
            // the undead swap the two: Instant Damage heals them, Instant Health harms them
            if ((this == MobEffects.f_19601_) != entity.undeadStandIn()) entity.m_5634_(Math.max(4 << amplifier, 0));
            else entity.m_6469_(entity.m_269291_().m_269425_(), 6 << amplifier);
        }
    }

    public boolean m_6584_(int duration, int amplifier) {
        int interval;
        if (this == MobEffects.f_19605_) interval = 50 >> amplifier;
        else if (this == MobEffects.f_19614_) interval = 25 >> amplifier;
        else if (this == MobEffects.f_19615_) interval = 40 >> amplifier;
        else return this == MobEffects.f_19612_ || m_8093_() && duration >= 1;
        return interval <= 0 || duration % interval == 0;
    }

    public boolean m_8093_() {
        return this == MobEffects.f_19601_ || this == MobEffects.f_19602_;
    }

    public boolean m_19486_() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    public String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
            descriptionId = "effect." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    public Component m_19482_() {
        return Component.m_237115_(m_19481_());
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (amplifier + 1);
    }

    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        modifiers.forEach((attribute, mod) -> {
            AttributeInstance inst = map.m_22146_(attribute);
            if (inst == null) return;
            inst.m_22120_(mod.m_22209_());
            inst.m_22118_(new AttributeModifier(mod.m_22209_(), m_19481_() + " " + amplifier, m_7048_(amplifier, mod), mod.m_22217_()));
        });
    }

    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        modifiers.forEach((attribute, mod) -> {
            AttributeInstance inst = map.m_22146_(attribute);
            if (inst != null) inst.m_22120_(mod.m_22209_());
        });
    }
}
