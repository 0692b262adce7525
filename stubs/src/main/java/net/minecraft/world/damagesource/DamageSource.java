// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSource: only the members cfextra calls.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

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
        // Matches by the tag's path only, ignoring its namespace, unlike Minecraft.
        return hasTagStandIn(tag.location().m_135815_());
    }

    public boolean hasTagStandIn(String tagPath) {
        return type.tagsStandIn().contains(tagPath);
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.f_268677_() + ")";
    }
}
