// Stand-in for Minecraft 1.20.1 net.minecraft.core.registries.Registries: only the members cfextra calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class Registries {
    public static final ResourceKey<Registry<Biome>> f_256952_ = root("worldgen/biome");
    public static final ResourceKey<Registry<DimensionType>> f_256787_ = root("dimension_type");
    public static final ResourceKey<Registry<Level>> f_256858_ = root("dimension");
    public static final ResourceKey<Registry<SoundEvent>> f_256840_ = root("sound_event");
    public static final ResourceKey<Registry<PlacedFeature>> f_256988_ = root("worldgen/placed_feature");
    public static final ResourceKey<Registry<ConfiguredWorldCarver<?>>> f_257003_ = root("worldgen/configured_carver");
    public static final ResourceKey<Registry<DamageType>> f_268580_ = root("damage_type");
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = root("creative_mode_tab");

    private static <T> ResourceKey<Registry<T>> root(String name) {
        return ResourceKey.m_135788_(new ResourceLocation(name));
    }
}
