// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffects: only the members cfextra calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

// The vanilla effects, registered under their minecraft: ids when this class loads.
public class MobEffects {
    public static final MobEffect f_19596_ = reg("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF)
            .m_19472_(Attributes.f_22279_, "d501c20d-424c-556f-8d60-d84ab77da1f2", 0.2, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19597_ = reg("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0)
            .m_19472_(Attributes.f_22279_, "9adbb4ec-a5d2-57ab-bda2-46f6e87b0366", -0.15, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19598_ = reg("haste", MobEffectCategory.BENEFICIAL, 0xD9C043)
            .m_19472_(Attributes.f_22283_, "de43300a-20e8-54e0-be64-3aefde5e591d", 0.1, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19599_ = reg("mining_fatigue", MobEffectCategory.HARMFUL, 0x4A4217)
            .m_19472_(Attributes.f_22283_, "502902ac-f1b5-545a-a158-83967ed79e5e", -0.1, Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19600_ = reg("strength", MobEffectCategory.BENEFICIAL, 0xFFC700)
            .m_19472_(Attributes.f_22281_, "374dce3b-90f9-5f4f-af94-74dd408a82b2", 3.0, Operation.ADDITION);
    public static final MobEffect f_19601_ = reg("instant_health", MobEffectCategory.BENEFICIAL, 0xF82423);
    public static final MobEffect f_19602_ = reg("instant_damage", MobEffectCategory.HARMFUL, 0xA9656A);
    public static final MobEffect f_19603_ = reg("jump_boost", MobEffectCategory.BENEFICIAL, 0xFDFF84);
    public static final MobEffect f_19604_ = reg("nausea", MobEffectCategory.HARMFUL, 0x551D4A);
    public static final MobEffect f_19605_ = reg("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    public static final MobEffect f_19606_ = reg("resistance", MobEffectCategory.BENEFICIAL, 0x9146F0);
    public static final MobEffect f_19607_ = reg("fire_resistance", MobEffectCategory.BENEFICIAL, 0xFF9900);
    public static final MobEffect f_19610_ = reg("blindness", MobEffectCategory.HARMFUL, 0x1F1F23);
    public static final MobEffect f_19611_ = reg("night_vision", MobEffectCategory.BENEFICIAL, 0xC2FF66);
    public static final MobEffect f_19612_ = reg("hunger", MobEffectCategory.HARMFUL, 0x587653);
    public static final MobEffect f_19613_ = reg("weakness", MobEffectCategory.HARMFUL, 0x484D48)
            .m_19472_(Attributes.f_22281_, "10d406c0-7596-5877-8740-2a873ae38e9e", -4.0, Operation.ADDITION);
    public static final MobEffect f_19614_ = reg("poison", MobEffectCategory.HARMFUL, 0x87A363);
    public static final MobEffect f_19615_ = reg("wither", MobEffectCategory.HARMFUL, 0x736156);
    /**
     * Nothing lowers health when this ends here; Minecraft then cuts health down to the new
     * maximum.
     */
    public static final MobEffect f_19616_ = reg("health_boost", MobEffectCategory.BENEFICIAL, 0xF87D23)
            .m_19472_(Attributes.f_22276_, "2f8b4870-b3ca-597f-aa49-1038bda59c28", 4.0, Operation.ADDITION);
    /**
     * Absorption is a plain effect here; in Minecraft gaining it grants 4 absorption health per
     * level and losing it takes that away.
     */
    public static final MobEffect f_19617_ = reg("absorption", MobEffectCategory.BENEFICIAL, 0x2552A5);
    public static final MobEffect f_19620_ = reg("levitation", MobEffectCategory.HARMFUL, 0xCEFFFF);
    public static final MobEffect f_19621_ = reg("luck", MobEffectCategory.BENEFICIAL, 0x59C106)
            .m_19472_(Attributes.f_22286_, "70e3ff48-3a65-5cc7-8842-a54c9ff700ce", 1.0, Operation.ADDITION);
    public static final MobEffect f_19590_ = reg("unluck", MobEffectCategory.HARMFUL, 0xC0A44D)
            .m_19472_(Attributes.f_22286_, "bba1111a-25de-57ce-8806-51c1bbc34b4c", -1.0, Operation.ADDITION);
    public static final MobEffect f_19591_ = reg("slow_falling", MobEffectCategory.BENEFICIAL, 0xF3CFB9);
    /**
     * Bad omen is inert here; in Minecraft a player holding it in a village, off peaceful, starts
     * a raid.
     */
    public static final MobEffect f_19594_ = reg("bad_omen", MobEffectCategory.NEUTRAL, 0x0B6138);
    public static final MobEffect f_216964_ = reg("darkness", MobEffectCategory.HARMFUL, 0x292721);

    private static MobEffect reg(String id, MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color);
        ForgeRegistries.MOB_EFFECTS.register("minecraft:" + id, effect);
        return effect;
    }
}
