// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSource: only the members cfextra calls.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(DamageType type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(DamageType type) {
        this(type, null, null);
    }

    public DamageType m_269415_() {
        return type;
    }

    public String m_19385_() {
        return type.f_268677_();
    }

    public Entity m_7639_() {
        return causingEntity;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    public boolean m_269533_(TagKey<DamageType> tag) {
        return hasTagStandIn(tag.location().m_135815_());
    }

    public boolean hasTagStandIn(String tagPath) {
        return type.tagsStandIn().contains(tagPath);
    }

    public Vec3 m_7270_() {
        return directEntity != null ? directEntity.m_20182_() : null;
    }

    public Component m_6157_(LivingEntity killed) {
        String key = "death.attack." + type.f_268677_();
        return causingEntity != null ? Component.m_237110_(key + ".player", killed.m_5446_(), causingEntity.m_5446_())
                : Component.m_237110_(key, killed.m_5446_());
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.f_268677_() + ")";
    }
}
