/*
 * Defines two resource keys that share the id cfextra:prison_realm but belong to different
 * registries, Registries.f_256858_ and Registries.f_256787_, so they never collide; nothing is
 * registered here.
 */
package com.belralix.cfextra.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ModDimensions {

    public static final ResourceKey<Level> PRISON_REALM = ResourceKey
            .m_135785_(Registries.f_256858_, new ResourceLocation("cfextra", "prison_realm"));

    public static final ResourceKey<DimensionType> PRISON_REALM_TYPE = ResourceKey
            .m_135785_(Registries.f_256787_, new ResourceLocation("cfextra", "prison_realm"));
}
