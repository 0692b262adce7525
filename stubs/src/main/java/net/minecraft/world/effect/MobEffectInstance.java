// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffectInstance: only the members cfextra calls.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    private MobEffectInstance hiddenEffect;

    public MobEffectInstance(MobEffect effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
        this.hiddenEffect = other.hiddenEffect;
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }

    public int m_19564_() {
        return amplifier;
    }

    public boolean m_267633_() {
        return duration == INFINITE_DURATION;
    }

    // Merges a new application: a higher amplifier replaces (this one hidden under it if it lasts longer), a
    // longer duration extends; a weaker one that lasts longer is kept hidden, to come back when this ends.
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            if (outlasts(other)) hiddenEffect = new MobEffectInstance(this);
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && other.outlasts(this)) {
            duration = other.duration;
            changed = true;
        } else if (other.outlasts(this)) {
            if (hiddenEffect == null) hiddenEffect = new MobEffectInstance(other);
            else hiddenEffect.m_19558_(other);
        }
        // Any change in ambient is taken here, while Minecraft switches ambient only to false, or
        // along with a stronger or longer application.
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private void countDown() {
        if (duration > 0) duration--;
        if (hiddenEffect != null) hiddenEffect.countDown();
    }

    private boolean outlasts(MobEffectInstance other) {
        return m_267633_() ? !other.m_267633_() : !other.m_267633_() && duration > other.duration;
    }

    // One tick: applies the effect when due, counts down (the hidden ones too); when it runs out a hidden one
    // takes its place; false once it has run out.
    public boolean m_19552_(LivingEntity entity, Runnable onChange) {
        if (duration == 0) return false;
        if (effect.m_6584_(m_267633_() ? entity.f_19797_ : duration, amplifier)) effect.m_6742_(entity, amplifier);
        countDown();
        if (duration == 0 && hiddenEffect != null) {
            MobEffectInstance hidden = hiddenEffect;
            duration = hidden.duration;
            amplifier = hidden.amplifier;
            ambient = hidden.ambient;
            visible = hidden.visible;
            showIcon = hidden.showIcon;
            hiddenEffect = hidden.hiddenEffect;
            onChange.run();
        }
        return duration != 0;
    }

    public String m_19576_() {
        return effect.m_19481_();
    }

    public CompoundTag m_19555_(CompoundTag tag) {
        // The id is written as a resource-location string and any hidden effect is left out;
        // Minecraft 1.20.1 writes a numeric Id and saves the hidden effect too.
        tag.m_128359_("Id", ForgeRegistries.MOB_EFFECTS.getKey(effect).toString());
        tag.m_128405_("Amplifier", amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(tag.m_128461_("Id")));
        if (effect == null) return null;
        // Missing ShowParticles or ShowIcon keys read as false here; Minecraft defaults both to
        // shown.
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"),
                tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
    }

    @Override
    public int compareTo(MobEffectInstance o) {
        // Orders by duration alone, longest first; Minecraft puts ambient and infinite ones last,
        // otherwise shortest first, then by color.
        return Integer.compare(o.duration, duration);
    }

    @Override
    public String toString() {
        return m_19576_() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
