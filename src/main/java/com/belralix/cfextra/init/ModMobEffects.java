/*
 * Queues the mod's status effects on a DeferredRegister under the cfextra namespace. Each supplier
 * builds its effect only when the mob effect registry event fires. The RegistryObject fields stay
 * empty until then, so an effect is reached through its field's get() only after registration.
 */
package com.belralix.cfextra.init;

import com.belralix.cfextra.effect.BrainDamageEffect;
import com.belralix.cfextra.effect.DomainProtectionEffect;
import com.belralix.cfextra.effect.FallingBlossomEmotionEffect;
import com.belralix.cfextra.effect.HeartDamageEffect;
import com.belralix.cfextra.effect.HeavenlyRestrictionEffect;
import com.belralix.cfextra.effect.LimbLossEffect;
import com.belralix.cfextra.effect.MalevolentShrineScarsEffect;
import com.belralix.cfextra.effect.MassChargeEffect;
import com.belralix.cfextra.effect.RikaFullManifestationEffect;
import com.belralix.cfextra.effect.TechniqueDisableEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMobEffects {
    /**
     * As with items, MOB_EFFECTS must be attached to the mod event bus, or none of these effects
     * are created.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cfextra");

    public static final RegistryObject<MobEffect> HEART_DAMAGE = MOB_EFFECTS.register("heart_damage",
            HeartDamageEffect::new);

    public static final RegistryObject<MobEffect> LIMB_LOSS = MOB_EFFECTS.register("limb_loss",
            LimbLossEffect::new);

    public static final RegistryObject<MobEffect> DOMAIN_PROTECTION = MOB_EFFECTS.register("domain_protection",
            DomainProtectionEffect::new);

    public static final RegistryObject<MobEffect> MS_SCARS = MOB_EFFECTS.register("ms_scars",
            MalevolentShrineScarsEffect::new);

    /**
     * The registry id comes from the string, not the field name, so this effect is
     * cfextra:heavenly_restr. Commands such as /effect, and any resource files keyed by id, use
     * that shorter name.
     */
    public static final RegistryObject<MobEffect> HEAVENLY_RESTRICTION = MOB_EFFECTS.register("heavenly_restr",
            HeavenlyRestrictionEffect::new);
    public static final RegistryObject<MobEffect> FALLING_BLOSSOM_EMOTION = MOB_EFFECTS.register("falling_blossom_emotion",
            FallingBlossomEmotionEffect::new);
    /**
     * This lambda does the same as the constructor references around it. Either form works because
     * each effect class here has a no-argument constructor.
     */
    public static final RegistryObject<MobEffect> TECHNIQUE_DISABLE = MOB_EFFECTS.register("technique_disable",
            () -> new TechniqueDisableEffect());
    public static final RegistryObject<MobEffect> RIKA_FULL_MANIFESTATION = MOB_EFFECTS.register("rika_full_manifestation",
            RikaFullManifestationEffect::new);

    public static final RegistryObject<MobEffect> BRAIN_DAMAGE = MOB_EFFECTS.register("brain_damage",
            BrainDamageEffect::new);

    /**
     * Registers as cfextra:mass_charge, another case where the id differs from the field name.
     */
    public static final RegistryObject<MobEffect> MASS_CHARGE_EFFECT = MOB_EFFECTS.register("mass_charge",
            MassChargeEffect::new);

}
