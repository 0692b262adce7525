/*
 * Registers the mod's sound events under the cfextra namespace through one Forge DeferredRegister.
 * Each field calls SOUND_EVENTS.register with a registry name and a supplier that builds a
 * SoundEvent via SoundEvent.m_262824_ from a ResourceLocation. That ResourceLocation uses the same
 * namespace and path, so the registry id and the sound's own id match. The suppliers run only when
 * Forge fires the sound-event registry. The RegistryObject fields resolve only after SOUND_EVENTS
 * has been registered on the mod event bus, and calling get() before that throws. Callers obtain a
 * SoundEvent with get() on the matching field.
 */
package com.belralix.cfextra.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registration state. Loading the class creates the RegistryObject handles in
 * field order but builds no SoundEvent yet.
 */
public class ModSounds {
	/**
	 * Every entry must be added before this register's registry event fires, because a later
	 * register call throws. Registering the same name twice also makes register throw, since all
	 * names share the cfextra namespace.
	 */
	public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "cfextra");

    /**
     * Each entry writes its id twice, once as the registry name and once as the ResourceLocation
     * path, and the two must stay identical. The client looks the path up in the cfextra
     * sounds.json, so an id without a matching entry there has nothing to play.
     */
    public static final RegistryObject<SoundEvent> GOJO_QUICK_DOMAIN = SOUND_EVENTS.register("gojo_quick_domain", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "gojo_quick_domain")));
    public static final RegistryObject<SoundEvent> BLUE_SFX = SOUND_EVENTS.register("blue_sfx", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "blue_sfx")));
    public static final RegistryObject<SoundEvent> BLUE_VOICE = SOUND_EVENTS.register("blue_voice", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "blue_voice")));
    public static final RegistryObject<SoundEvent> GOJO_CHANT = SOUND_EVENTS.register("gojo_chant", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "gojo_chant")));
    public static final RegistryObject<SoundEvent> BLACKHOLECLAP = SOUND_EVENTS.register("blackholeclap", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "blackholeclap")));
    public static final RegistryObject<SoundEvent> MUSIC_DISC_AIZO = SOUND_EVENTS.register("music_disc_aizo", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "music_disc_aizo")));
    public static final RegistryObject<SoundEvent> RYOIKI_TENKAI = SOUND_EVENTS.register("ryoiki_tenkai", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "ryoiki_tenkai")));
    /**
     * Digits are valid in a path, as in gojo1. Uppercase letters or spaces are not, and would make
     * the ResourceLocation built by register throw while this class loads.
     */
    public static final RegistryObject<SoundEvent> GOJO1 = SOUND_EVENTS.register("gojo1", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "gojo1")));
    public static final RegistryObject<SoundEvent> GOJO_SPATIAL = SOUND_EVENTS.register("gojo_spatial", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "gojo_spatial")));
    public static final RegistryObject<SoundEvent> GOJO_SPATIAL_ENT = SOUND_EVENTS.register("gojo_spatial_ent", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "gojo_spatial_ent")));
    public static final RegistryObject<SoundEvent> MUGEN = SOUND_EVENTS.register("mugen", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "mugen")));
    public static final RegistryObject<SoundEvent> NAH_ID_WIN = SOUND_EVENTS.register("nah_id_win", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "nah_id_win")));
    public static final RegistryObject<SoundEvent> DONTMOVE = SOUND_EVENTS.register("dontmove", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "dontmove")));
    public static final RegistryObject<SoundEvent> HWB_AMBIENT = SOUND_EVENTS.register("hwb_ambient", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "hwb_ambient")));
    public static final RegistryObject<SoundEvent> GDASHBF = SOUND_EVENTS.register("gdashbf", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "gdashbf")));
    public static final RegistryObject<SoundEvent> RIKA_INVENTORY = SOUND_EVENTS.register("rika_inventory", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "rika_inventory")));
    public static final RegistryObject<SoundEvent> IMPRISONMENT = SOUND_EVENTS.register("imprisonment", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "imprisonment")));
    /**
     * The field name and the id differ here. The id is moduloyuji_aura, and only that string
     * matters to sounds.json.
     */
    public static final RegistryObject<SoundEvent> MODULO_YUJI_AURA = SOUND_EVENTS.register("moduloyuji_aura", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "moduloyuji_aura")));
    public static final RegistryObject<SoundEvent> FBE_DEF = SOUND_EVENTS.register("fbe_def", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "fbe_def")));

    /**
     * Registered as ws_sfx. Renaming WORLD_SLASH changes nothing outside Java, while changing the
     * string changes the id.
     */
    public static final RegistryObject<SoundEvent> WORLD_SLASH = SOUND_EVENTS.register("ws_sfx", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "ws_sfx")));

    /**
     * CURSED_SPEECH_1, _2 and _3 carry the short ids die, explode and sleep, in that order. These
     * bare words are still scoped to cfextra, so they cannot clash with same-named ids in other
     * namespaces.
     */
    public static final RegistryObject<SoundEvent> CURSED_SPEECH_1 = SOUND_EVENTS.register("die", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "die")));
    public static final RegistryObject<SoundEvent> CURSED_SPEECH_2 = SOUND_EVENTS.register("explode", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "explode")));
    public static final RegistryObject<SoundEvent> CURSED_SPEECH_3 = SOUND_EVENTS.register("sleep", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "sleep")));
    public static final RegistryObject<SoundEvent> GOJO_LAUGH = SOUND_EVENTS.register("gojo_laugh", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "gojo_laugh")));
    
    public static final RegistryObject<SoundEvent> VIBROCLAP = SOUND_EVENTS.register("vibroclap", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "vibroclap")));
    public static final RegistryObject<SoundEvent> ROTTING_BLOOD = SOUND_EVENTS.register("rotting_blood", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "rotting_blood")));
    
    public static final RegistryObject<SoundEvent> BLACKHOLE = SOUND_EVENTS.register("blackhole", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "blackhole")));
    public static final RegistryObject<SoundEvent> YUKI_BLACKHOLE = SOUND_EVENTS.register("yuki_blackhole", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "yuki_blackhole")));
    public static final RegistryObject<SoundEvent> BLACKHOLEBLOOD = SOUND_EVENTS.register("blackholeblood", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "blackholeblood")));
    
    public static final RegistryObject<SoundEvent> CLIMAX_JUMPING = SOUND_EVENTS.register("climax_jumping", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "climax_jumping")));
    
    public static final RegistryObject<SoundEvent> NAOYA_HEART = SOUND_EVENTS.register("naoya_heart", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "naoya_heart")));
    public static final RegistryObject<SoundEvent> PISTOL_SHOT = SOUND_EVENTS.register("pistol_shot", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "pistol_shot")));

    /**
     * Registered as simpledomainsf, with no underscores, unlike the field name.
     */
    public static final RegistryObject<SoundEvent> SIMPLE_DOMAIN_SF = SOUND_EVENTS.register("simpledomainsf", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "simpledomainsf")));
    
    public static final RegistryObject<SoundEvent> MASS_CHARGE = SOUND_EVENTS.register("mass_charge", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "mass_charge")));
    public static final RegistryObject<SoundEvent> MASS_DECREASE = SOUND_EVENTS.register("mass_decrease", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "mass_decrease")));
    
    public static final RegistryObject<SoundEvent> SHRINE_AWAKENING = SOUND_EVENTS.register("shrine_awakening", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "shrine_awakening")));
    public static final RegistryObject<SoundEvent> GOJO_AWAKENING = SOUND_EVENTS.register("gojo_awakening", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "gojo_awakening")));

    /**
     * These awakening ids are separate from shrine_awakening and gojo_awakening, so each needs its
     * own sounds.json entry.
     */
    public static final RegistryObject<SoundEvent> SHRINE_CH_AWAKENING = SOUND_EVENTS.register("shrine_ch_awakening", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "shrine_ch_awakening")));
    public static final RegistryObject<SoundEvent> GOJO_CH_AWAKENING = SOUND_EVENTS.register("gojo_ch_awakening", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "gojo_ch_awakening")));
    
    
    // PLAYFUL CLOUD
    
    public static final RegistryObject<SoundEvent> PLAYFUL_CLOUD_SWING = SOUND_EVENTS.register("playful_cloud_swing", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "playful_cloud_swing")));
    public static final RegistryObject<SoundEvent> PLAYFUL_CLOUD_FINAL_SWING = SOUND_EVENTS.register("playful_cloud_final_swing", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "playful_cloud_final_swing")));
    public static final RegistryObject<SoundEvent> PLAYFUL_CLOUD_TOJI = SOUND_EVENTS.register("playful_cloud_toji", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "playful_cloud_toji")));
    
    //Adaptation of Wheel
    public static final RegistryObject<SoundEvent> WHEEL_SPIN = SOUND_EVENTS.register("wheel_spin", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "wheel_spin")));
    
  //shoko

  public static final RegistryObject<SoundEvent> SHOKO_LINE = SOUND_EVENTS.register("shokoline", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "shokoline")));  

    /**
     * The id is exactly trumphet, and the asset entry must match it character for character.
     */
    public static final RegistryObject<SoundEvent> TRUMPHET = SOUND_EVENTS.register("trumphet", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "trumphet")));
    public static final RegistryObject<SoundEvent> GUITAR_WAVE = SOUND_EVENTS.register("guitar_wave", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "guitar_wave")));
    public static final RegistryObject<SoundEvent> GUITAR_WAVE3 = SOUND_EVENTS.register("guitar_wave3", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "guitar_wave3")));
    
    /**
     * Registered as kamutokeost, joined without an underscore. New entries follow the same
     * two-string pattern.
     */
    public static final RegistryObject<SoundEvent> KAMUTOKE_OST = SOUND_EVENTS.register("kamutokeost", () -> SoundEvent.m_262824_(new ResourceLocation("cfextra", "kamutokeost")));
}
