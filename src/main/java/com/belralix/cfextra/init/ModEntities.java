/*
 * Registers the mod's entity types, one RegistryObject field per type, all through the ENTITIES
 * deferred register. Each supplier runs only when the entity registry event is handled, so the
 * builder chains execute then and the fields resolve only afterwards. Every chain starts from
 * EntityType.Builder.m_20704_ with a constructor reference and a MobCategory, passes two floats to
 * m_20699_ and ends in m_20712_ with a string. Some chains add m_20702_ and m_20717_, one uses
 * Forge's named tracking setters instead, and a chain that skips a setting keeps the builder's
 * default for it.
 */
package com.belralix.cfextra.init;

import com.belralix.cfextra.entity.CursedBeamEntity;
import com.belralix.cfextra.entity.EntityBlackHole;
import com.belralix.cfextra.entity.EntityCursedSoulProjectile;
import com.belralix.cfextra.entity.EntityGarudaBall;
import com.belralix.cfextra.entity.EntityGradeExaminer;
import com.belralix.cfextra.entity.EntityHWB;
import com.belralix.cfextra.entity.EntityShokoIeri;
import com.belralix.cfextra.entity.EntitySimpleDomain;
import com.belralix.cfextra.entity.EntityVoiceRecorder;
import com.belralix.cfextra.entity.FlameWhirlEntity;
import com.belralix.cfextra.entity.KamutokeDamageZone;
import com.belralix.cfextra.entity.KamutokeVFXEntity;
import com.belralix.cfextra.entity.MeteoriteEntity;
import com.belralix.cfextra.entity.PiercingBloodProjectile;
import com.belralix.cfextra.entity.PrisonRealmEntity;
import com.belralix.cfextra.entity.PrisonRealmNewEntity;
import com.belralix.cfextra.entity.SealTeleportEntity;
import com.belralix.cfextra.entity.WorldSlashEntity;
import com.belralix.cfextra.entity.WorldSlashProjectile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Each constructor reference serves as the builder's factory, so every entity class needs a
 * constructor taking its EntityType and a Level. Only GRADE_EXAMINER and SHOKO_IERI use
 * MobCategory.CREATURE, the category vanilla uses for passive animals and their spawn cap; every
 * other entry is MISC. Those two pass 8 to m_20702_ but never call m_20717_, so the builder's
 * default applies to that setting.
 */
public class ModEntities {

    /**
     * Names passed to register become paths under the cfextra namespace, so "kamutoke_vfx" is
     * registered as cfextra:kamutoke_vfx. A name used twice makes DeferredRegister throw as soon
     * as the second register call runs, and none of these entries take effect until ENTITIES is
     * added to the mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cfextra");

    /**
     * PRISON_REALM_NEW and PRISON_REALM_ENTITY are separate types with distinct ids and classes.
     * Every entry that calls m_20702_ hands m_20712_ a namespaced string; every other entry,
     * including this one and CURSED_BEAM, hands it the bare path. So the string argument differs
     * in form between entries, while each registry id still carries the cfextra namespace from the
     * register call.
     */
    public static final RegistryObject<EntityType<PrisonRealmNewEntity>> PRISON_REALM_NEW =
            ENTITIES.register("prison_realm_new",
                    () -> EntityType.Builder.<PrisonRealmNewEntity>m_20704_(
                                    PrisonRealmNewEntity::new,
                                    MobCategory.MISC)
                            .m_20699_(1.0f, 2.0f)
                            .m_20712_("prison_realm_new"));

    /**
     * CURSED_BEAM is the one entry that sets tracking through Forge's named setTrackingRange(64)
     * and setUpdateInterval(1) instead of m_20702_ and m_20717_; the interval counts ticks, so 1
     * sends updates every tick.
     */
    public static final RegistryObject<EntityType<CursedBeamEntity>> CURSED_BEAM =
            ENTITIES.register("cursed_beam",
                    () -> EntityType.Builder.<CursedBeamEntity>m_20704_(
                                    CursedBeamEntity::new,
                                    MobCategory.MISC)
                            .m_20699_(0.8f, 0.8f)
                            .setTrackingRange(64)
                            .setUpdateInterval(1)
                            .m_20712_("cursed_beam"));

    /**
     * The namespaced string comes from new ResourceLocation("cfextra",
     * "piercing_blood_projectile").toString(), which joins namespace and path with a colon to give
     * "cfextra:piercing_blood_projectile". The last three entries, CURSED_SOUL_PROJECTILE and both
     * Kamutoke types, write the same form as literals such as "cfextra:kamutoke_vfx". Either style
     * yields the same text, but a literal skips the character check that the ResourceLocation
     * constructor applies to its namespace and path.
     */
    public static final RegistryObject<EntityType<PiercingBloodProjectile>> PIERCING_BLOOD_PROJECTILE =
            ENTITIES.register("piercing_blood_projectile",
                    () -> EntityType.Builder.<PiercingBloodProjectile>m_20704_(
                                    PiercingBloodProjectile::new,
                                    MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(4)
                            .m_20717_(20)
                            .m_20712_(new ResourceLocation("cfextra", "piercing_blood_projectile").toString()));

    // Prison Realm
    public static final RegistryObject<EntityType<PrisonRealmEntity>> PRISON_REALM_ENTITY =
            ENTITIES.register("prison_realm_entity",
                    () -> EntityType.Builder.<PrisonRealmEntity>m_20704_(
                                    PrisonRealmEntity::new,
                                    MobCategory.MISC)
                            .m_20699_(1f, 2.5f)
                            .m_20712_("prison_realm_entity"));

    /**
     * Like PRISON_REALM_ENTITY above, this entry sets no m_20702_ or m_20717_ value. From here to
     * the end, each field repeats one of the three chain shapes already described. The first is a
     * bare-path string without tracking calls. The second is a string built from ResourceLocation
     * with m_20702_ and, apart from the two CREATURE entries, m_20717_. The third is a namespaced
     * literal with m_20702_ values of 32 or 64 and an m_20717_ value of 1.
     */
    public static final RegistryObject<EntityType<SealTeleportEntity>> SEAL_TELEPORT_ENTITY =
            ENTITIES.register("seal_teleport_entity",
                    () -> EntityType.Builder.<SealTeleportEntity>m_20704_(
                                    SealTeleportEntity::new,
                                    MobCategory.MISC)
                            .m_20699_(1f, 0.1f)
                            .m_20712_("seal_teleport_entity"));

    // World Slash
    public static final RegistryObject<EntityType<WorldSlashEntity>> WORLD_SLASH =
            ENTITIES.register("world_slash",
                    () -> EntityType.Builder.<WorldSlashEntity>m_20704_(
                                    WorldSlashEntity::new,
                                    MobCategory.MISC)
                            .m_20699_(1f, 1f)
                            .m_20712_("world_slash"));

    // World Slash Projectile
    public static final RegistryObject<EntityType<WorldSlashProjectile>> WORLD_SLASH_PROJECTILE =
            ENTITIES.register("world_slash_projectile",
                    () -> EntityType.Builder.<WorldSlashProjectile>m_20704_(
                                    WorldSlashProjectile::new,
                                    MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20712_("world_slash_projectile"));

    // Voice Recorder projectile
    public static final RegistryObject<EntityType<EntityVoiceRecorder>> VOICE_RECORDER_PROJECTILE =
            ENTITIES.register("voice_recorder_projectile",
                    () -> EntityType.Builder.<EntityVoiceRecorder>m_20704_(
                                    EntityVoiceRecorder::new,
                                    MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f)
                            .m_20702_(4)
                            .m_20717_(10)
                            .m_20712_(new ResourceLocation("cfextra", "voice_recorder_projectile").toString()));

    // HWB
    public static final RegistryObject<EntityType<EntityHWB>> HWB =
            ENTITIES.register("hwb",
                    () -> EntityType.Builder.<EntityHWB>m_20704_(
                                    EntityHWB::new,
                                    MobCategory.MISC)
                            .m_20699_(1f, 1f)
                            .m_20702_(8)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("cfextra", "hwb").toString()));

    // Garuda Ball
    public static final RegistryObject<EntityType<EntityGarudaBall>> GARUDA_BALL =
            ENTITIES.register("garuda_ball",
                    () -> EntityType.Builder.<EntityGarudaBall>m_20704_(
                                    EntityGarudaBall::new,
                                    MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(4)
                            .m_20717_(10)
                            .m_20712_(new ResourceLocation("cfextra", "garuda_ball").toString()));

    // Black Hole
    public static final RegistryObject<EntityType<EntityBlackHole>> BLACK_HOLE =
            ENTITIES.register("black_hole",
                    () -> EntityType.Builder.<EntityBlackHole>m_20704_(
                                    EntityBlackHole::new,
                                    MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(8)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("cfextra", "black_hole").toString()));

    // Simple Domain
    public static final RegistryObject<EntityType<EntitySimpleDomain>> SIMPLE_DOMAIN =
            ENTITIES.register("simple_domain",
                    () -> EntityType.Builder.<EntitySimpleDomain>m_20704_(
                                    EntitySimpleDomain::new,
                                    MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f)
                            .m_20702_(4)
                            .m_20717_(1)
                            .m_20712_(new ResourceLocation("cfextra", "simple_domain").toString()));

    // Flame Whirl
    public static final RegistryObject<EntityType<FlameWhirlEntity>> FLAME_WHIRL =
            ENTITIES.register("flame_whirl",
                    () -> EntityType.Builder.<FlameWhirlEntity>m_20704_(
                                    FlameWhirlEntity::new,
                                    MobCategory.MISC)
                            .m_20699_(2f, 4f)
                            .m_20712_("flame_whirl"));

    // Meteorite
    public static final RegistryObject<EntityType<MeteoriteEntity>> METEORITE =
            ENTITIES.register("meteorite",
                    () -> EntityType.Builder.<MeteoriteEntity>m_20704_(
                                    MeteoriteEntity::new,
                                    MobCategory.MISC)
                            .m_20699_(3f, 3f)
                            .m_20712_("meteorite"));

    // Grade Examiner
    public static final RegistryObject<EntityType<EntityGradeExaminer>> GRADE_EXAMINER =
            ENTITIES.register("grade_examiner",
                    () -> EntityType.Builder.<EntityGradeExaminer>m_20704_(
                                    EntityGradeExaminer::new,
                                    MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(8)
                            .m_20712_(new ResourceLocation("cfextra", "grade_examiner").toString()));

    // Shoko Ieri
    public static final RegistryObject<EntityType<EntityShokoIeri>> SHOKO_IERI =
            ENTITIES.register("shoko_ieri",
                    () -> EntityType.Builder.<EntityShokoIeri>m_20704_(
                                    EntityShokoIeri::new,
                                    MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.8f)
                            .m_20702_(8)
                            .m_20712_(new ResourceLocation("cfextra", "shoko_ieri").toString()));

    // Cursed Soul Projectile
    public static final RegistryObject<EntityType<EntityCursedSoulProjectile>> CURSED_SOUL_PROJECTILE =
            ENTITIES.register("cursed_soul_projectile",
                    () -> EntityType.Builder.<EntityCursedSoulProjectile>m_20704_(
                                    EntityCursedSoulProjectile::new,
                                    MobCategory.MISC)
                            .m_20699_(0.3f, 0.3f)
                            .m_20702_(32)
                            .m_20717_(1)
                            .m_20712_("cfextra:cursed_soul_projectile"));

    // Kamutoke damage zone
    public static final RegistryObject<EntityType<KamutokeDamageZone>> KAMUTOKE_DAMAGE_ZONE =
            ENTITIES.register("kamutoke_damage_zone",
                    () -> EntityType.Builder.<KamutokeDamageZone>m_20704_(
                                    KamutokeDamageZone::new,
                                    MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("cfextra:kamutoke_damage_zone"));

    // Kamutoke VFX
    public static final RegistryObject<EntityType<KamutokeVFXEntity>> KAMUTOKE_VFX =
            ENTITIES.register("kamutoke_vfx",
                    () -> EntityType.Builder.<KamutokeVFXEntity>m_20704_(
                                    KamutokeVFXEntity::new,
                                    MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20712_("cfextra:kamutoke_vfx"));
}
