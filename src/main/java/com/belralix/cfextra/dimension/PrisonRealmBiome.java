/*
 * Registers a single biome under the cfextra:prison_realm_biome key through a bootstrap context:
 * bootstrap passes that key and the result of createBiome to m_255272_. createBiome takes the
 * cfextra:imprisonment sound holder from the context, along with the two registries the generation
 * builder needs, so all three must resolve when bootstrap runs. The spawn and generation builders
 * have nothing added before they are built, which leaves both settings empty.
 */
package com.belralix.cfextra.dimension;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;

/**
 * Biome for the Prison Realm.
 * No precipitation, no spawns, black sky and fog.
 */
public class PrisonRealmBiome {

	public static final ResourceKey<Biome> PRISON_REALM_BIOME = ResourceKey.m_135785_(Registries.f_256952_,
			new ResourceLocation("cfextra", "prison_realm_biome"));

	public static final ResourceKey<SoundEvent> IMPRISONMENT_SOUND_KEY = ResourceKey.m_135785_(Registries.f_256840_,
			new ResourceLocation("cfextra", "imprisonment"));

	public static void bootstrap(BootstapContext<Biome> context) {
		context.m_255272_(PRISON_REALM_BIOME, createBiome(context));
	}

	private static Biome createBiome(BootstapContext<Biome> context) {
		// The sound is looked up by IMPRISONMENT_SOUND_KEY in the context's sound registry, so the
		// biome holds a registry holder rather than a direct SoundEvent; that holder goes to the
		// effects builder below.
		var ambientSound = context.m_255420_(Registries.f_256840_).m_255043_(IMPRISONMENT_SOUND_KEY);

		MobSpawnSettings.Builder spawnBuilder = new MobSpawnSettings.Builder();
		BiomeGenerationSettings.Builder genBuilder = new BiomeGenerationSettings.Builder(
				context.m_255420_(Registries.f_256988_), context.m_255420_(Registries.f_257003_));

		BiomeSpecialEffects.Builder effectsBuilder = new BiomeSpecialEffects.Builder()
				.m_48034_(0x3F76E4)
				.m_48037_(0x050533)
				.m_48019_(0x000000)
				.m_48040_(0x000000)
				.m_48027_(AmbientMoodSettings.f_47387_)
				.m_48023_(ambientSound)
				.m_48021_(Musics.m_263184_((Holder<SoundEvent>) (Holder<?>) SoundEvents.f_12084_));

		return new Biome.BiomeBuilder()
				.m_264558_(false)
				.m_47609_(0.0f)
				.m_47611_(0.0f)
				.m_47603_(effectsBuilder.m_48018_())
				.m_47605_(spawnBuilder.m_48381_())
				.m_47601_(genBuilder.m_255380_())
				.m_47592_();
	}
}
