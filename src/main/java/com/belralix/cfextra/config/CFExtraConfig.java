/*
 * Builds a single Forge config spec for the mod and registers it as a COMMON config. Java runs
 * static blocks and static field initializers top to bottom, so each push/pop block opens a group
 * and every value declared between them lands under that group's path. The small helpers at the
 * bottom choose a value's default, allowed range and file comment, and every public holder is
 * created through them or directly on the shared builder. The spec is built only after the last
 * value is defined, and register() hands that finished spec to Forge.
 */
package com.belralix.cfextra.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The mod's COMMON config. Values are built in the order below, each group pushed under the
 * ability it belongs to. Durations and cooldowns are in seconds unless the name or comment says
 * ticks; CE amounts are cursed energy points.
 */
public class CFExtraConfig {
    /**
     * The shared builder must be declared before every static block: a static block that used it
     * by simple name earlier in the class would be an illegal forward reference. It keeps a stack
     * of path segments for push and pop, and a comment set on it is attached to the next value
     * defined.
     */
    private static final ForgeConfigSpec.Builder B = new ForgeConfigSpec.Builder();

    // ── Switches for each ability key ──────────────────────────────────────────
    static { B.push("abilities"); }
    /**
     * Each switch in this group ends up at abilities.<key>, for example abilities.black_hole, and
     * comes from on(), so it defaults to true and gets no comment in the file. Moving a field out
     * of its push/pop block moves its key into a different group and changes where it is stored.
     */
    public static final BooleanValue ABILITY_BLACK_HOLE_ENABLED = on("black_hole");
    public static final BooleanValue ABILITY_CALAMITOUS_FP = on("calamitous_fp");
    public static final BooleanValue ABILITY_CHARGE_WEAPON = on("charge_weapon");
    public static final BooleanValue ABILITY_CLIMAX_JUMPING = on("climax_jumping");
    public static final BooleanValue ABILITY_CONVERGENCE_RED_ENABLED = on("convergence_red");
    public static final BooleanValue ABILITY_CURSED_PARTNERS_BEAM = on("cursed_partners_beam");
    public static final BooleanValue ABILITY_CURSED_REINFORCEMENT = on("cursed_reinforcement");
    public static final BooleanValue ABILITY_CURSED_SPEECH = on("cursed_speech");
    public static final BooleanValue ABILITY_DOMAIN_AMPLIFICATION_ENABLED = on("domain_amplification");
    public static final BooleanValue ABILITY_DOOR_DASH = on("door_dash");
    public static final BooleanValue ABILITY_FBE = on("fbe");
    public static final BooleanValue ABILITY_FINAL_BINDING_VOW = on("final_binding_vow");
    public static final BooleanValue ABILITY_FLIGHT = on("flight");
    public static final BooleanValue ABILITY_FRS_STACK_ENABLED = on("frs_stack");
    public static final BooleanValue ABILITY_GOJO_DASH = on("gojo_dash");
    public static final BooleanValue ABILITY_GOJO_TELEPORT = on("gojo_teleport");
    public static final BooleanValue ABILITY_HR_DOMAIN_BREAK = on("hr_domain_break");
    public static final BooleanValue ABILITY_HR_RANDOM_WEAPON = on("hr_random_weapon");
    public static final BooleanValue ABILITY_HR_SPEED_BOOST = on("hr_speed_boost");
    public static final BooleanValue ABILITY_HR_SUPERSONIC_DASH = on("hr_supersonic_dash");
    public static final BooleanValue ABILITY_HWB_CALAMITOUS = on("hwb_calamitous");
    public static final BooleanValue ABILITY_HWB_SCROLL = on("hwb_scroll");
    public static final BooleanValue ABILITY_IMBUE = on("imbue");
    public static final BooleanValue ABILITY_INFINITY_CRUSH = on("infinity_crush");
    public static final BooleanValue ABILITY_KENJAKU_COPY = on("kenjaku_copy");
    public static final BooleanValue ABILITY_LIMITLESS_AWAKENING = on("limitless_awakening");
    public static final BooleanValue ABILITY_LIMITLESS_CHALLENGE_AWAKENING = on("limitless_challenge_awakening");
    public static final BooleanValue ABILITY_MAHORAGA = on("mahoraga");
    public static final BooleanValue ABILITY_MARK_ALLIES = on("mark_allies");
    public static final BooleanValue ABILITY_MASS_ANCHOR_ENABLED = on("mass_anchor");
    public static final BooleanValue ABILITY_MASS_CHARGE_ENABLED = on("mass_charge");
    public static final BooleanValue ABILITY_MECHAMARU_HEAD = on("mechamaru_head");
    public static final BooleanValue ABILITY_MECHAMARU_MISSILES = on("mechamaru_missiles");
    public static final BooleanValue ABILITY_PIERCING_BLOOD_BARRAGE_ENABLED = on("piercing_blood_barrage");
    public static final BooleanValue ABILITY_PLASMA_TRANSFUSION = on("plasma_transfusion");
    public static final BooleanValue ABILITY_PPLT_PURGE = on("pplt_purge");
    public static final BooleanValue ABILITY_PRISON_REALM = on("prison_realm");
    public static final BooleanValue ABILITY_RANDOM_BINDING_VOW = on("random_binding_vow");
    public static final BooleanValue ABILITY_REVERSAL_RED_BACKSIDE = on("reversal_red_backside");
    public static final BooleanValue ABILITY_RIKA_CURSE_HEAD = on("rika_curse_head");
    public static final BooleanValue ABILITY_RIKA_FULL_MANIFESTATION = on("rika_full_manifestation");
    public static final BooleanValue ABILITY_ROTTING_BLOOD = on("rotting_blood");
    public static final BooleanValue ABILITY_SEAL_TELEPORT = on("seal_teleport");
    public static final BooleanValue ABILITY_SHIKIGAMI_SWARM = on("shikigami_swarm");
    public static final BooleanValue ABILITY_SHRINE_AWAKENING = on("shrine_awakening");
    public static final BooleanValue ABILITY_SHRINE_FISH_AWAKENING = on("shrine_fish_awakening");
    public static final BooleanValue ABILITY_SOUL_CLEAVE = on("soul_cleave");
    public static final BooleanValue ABILITY_SOUL_CYCLE_SLOT = on("soul_cycle_slot");
    public static final BooleanValue ABILITY_SOUL_SET_SLOT = on("soul_set_slot");
    public static final BooleanValue ABILITY_SOUL_THIS_DOESNT_MATTER = on("soul_this_doesnt_matter");
    public static final BooleanValue ABILITY_SOUL_WORLD_SLASH = on("soul_world_slash");
    public static final BooleanValue ABILITY_SPATIAL_MANIPULATION = on("spatial_manipulation");
    public static final BooleanValue ABILITY_SPATIAL_SLASH = on("spatial_slash");
    public static final BooleanValue ABILITY_TOUCH_VOID_ENABLED = on("touch_void");
    public static final BooleanValue ABILITY_VESSEL_CYCLE_SLOT = on("vessel_cycle_slot");
    public static final BooleanValue ABILITY_VESSEL_SET_SLOT = on("vessel_set_slot");
    public static final BooleanValue ABILITY_WING_KING_ENABLED = on("wing_king");
    static { B.pop(); }

    // ── Client display ─────────────────────────────────────────────────────────
    static { B.push("visuals"); }
    /**
     * These display switches go through on() like the ability switches, so they default to true
     * under visuals.*, and they sit in the same COMMON spec as the rest rather than in a separate
     * client spec.
     */
    public static final BooleanValue COOLDOWN_GUI_ENABLED = on("cooldown_gui");
    public static final BooleanValue ADAPTATION_WHEEL_VISIBLE = on("adaptation_wheel");
    public static final BooleanValue GOJO_PENDANT_VISIBLE = on("gojo_pendant");
    public static final BooleanValue HEIAN_MASK_VISIBLE = on("heian_mask");
    public static final BooleanValue KIRARA_PIERCING_VISIBLE = on("kirara_piercing");
    static { B.pop(); }

    // ── World, mobs and passives ───────────────────────────────────────────────
    static { B.push("world"); }
    /**
     * Group world.*: the four switches default to true via on(), while the rope cost below is the
     * only number here.
     */
    public static final BooleanValue EXTRADESTRUCTION = on("extra_destruction");
    public static final BooleanValue BOSS_DROP_DRAGON_SCROLL = on("boss_drop_dragon_scroll");
    public static final BooleanValue BOSS_DROP_WARDEN_SCROLL = on("boss_drop_warden_scroll");
    public static final BooleanValue BOSS_DROP_WITHER_SCROLL = on("boss_drop_wither_scroll");
    /**
     * Built by the three-argument i(), which forwards to the five-argument form with range 0 to
     * Integer.MAX_VALUE, so a negative cost fails the range check and the comment text is written
     * above world.black_rope_durability_cost.
     */
    public static final IntValue BLACK_ROPE_DURABILITY_COST = i("black_rope_durability_cost", 3, "Base cost before the grade adjustment");
    public static final BooleanValue MS_SCARS_ENABLED = on("malevolent_shrine_scars");
    static { B.pop(); }

    static { B.push("curse_raid"); }
    /**
     * Its full path is curse_raid.enabled; other groups also use the key enabled, and that causes
     * no clash because the group prefix is part of each path.
     */
    public static final BooleanValue CURSE_RAID_ENABLED = on("enabled");
    /**
     * Default 12000 ticks is 600 seconds, or ten minutes, at Minecraft's 20 ticks per second; the
     * range starts at 0.
     */
    public static final IntValue CURSE_RAID_INTERVAL = i("interval", 12000, "Overworld ticks between rolls");
    /**
     * chance() limits it to 0 to 1 and adds a fixed comment, so a value such as 1.5 fails the
     * check.
     */
    public static final DoubleValue CURSE_RAID_CHANCE = chance("chance", 0.25);
    /**
     * Kept as one string with a plain define, so the spec does not check the entity ids or the
     * commas; the default holds three ids.
     */
    public static final ConfigValue<String> CURSE_RAID_MOBS = B.comment("Comma-separated entity ids")
            .define("mobs", "cursedfate:rugby_curse,cursedfate:mouth_curse,cursedfate:elephant_curse");
    /**
     * No comment is written for this key because the two-argument i() skips B.comment.
     */
    public static final IntValue CURSE_RAID_MOB_COUNT_MIN = i("mob_count_min", 3);
    /**
     * Each range is checked on its own, so the spec does not enforce the rule in this comment
     * against mob_count_min; with the defaults, 3 and 6 satisfy it.
     */
    public static final IntValue CURSE_RAID_MOB_COUNT_MAX = i("mob_count_max", 6, "Must not be below mob_count_min");
    static { B.pop(); }

    static { B.push("exhaustion"); }
    /**
     * exhaustion.* values; duration comes from sec(), so its file comment says Seconds.
     */
    public static final BooleanValue EXHAUSTION_ENABLED = on("enabled");
    public static final IntValue EXHAUSTION_DURATION = sec("duration", 10);
    public static final IntValue EXHAUSTION_SLOWNESS_AMPLIFIER = i("slowness_level", 2, "Effect level, 1 = I");
    public static final IntValue EXHAUSTION_WEAKNESS_AMPLIFIER = i("weakness_level", 2, "Effect level, 1 = I");
    static { B.pop(); }

    static { B.push("limb_loss"); }
    public static final BooleanValue LIMB_LOSS_ENABLED = on("enabled");
    /**
     * Stored as an integer, so the threshold can only be a whole number of damage points.
     */
    public static final IntValue LIMB_LOSS_DAMAGE_THRESHOLD = i("damage_threshold", 10, "Smallest hit that can cost a limb");
    /**
     * One of the few values with an explicit upper bound: limb_loss.chance is held to 0 to 100,
     * because its comment treats it as a percent.
     */
    public static final IntValue LIMB_LOSS_CHANCE = i("chance", 25, 0, 100, "Percent");
    static { B.pop(); }

    static { B.push("awakening"); }
    /**
     * awakening.*: two durations in seconds via sec(), then three requirement numbers with range 0
     * to Integer.MAX_VALUE and no comment.
     */
    public static final IntValue AWAKENING_BUFF_DURATION = sec("buff_duration", 30);
    public static final IntValue AWAKENING_COOLDOWN = sec("cooldown", 60);
    public static final IntValue AWAKENING_REQUIRED_LEVEL = i("required_level", 50);
    public static final IntValue AWAKENING_REQUIRED_INNATE = i("required_innate", 50);
    public static final IntValue AWAKENING_REQUIRED_CE = i("required_ce_mastery", 50);
    static { B.pop(); }

    // ── LimitLess ──────────────────────────────────────────────────────────────
    static { B.push("gojo_dash"); }
    /**
     * The gojo_dash group reuses the key names ce_cost and cooldown, like many later groups; the
     * push above keeps each path distinct, for example gojo_dash.cooldown versus
     * gojo_teleport.cooldown.
     */
    public static final IntValue GOJO_DASH_CE_COST = i("ce_cost", 100);
    public static final IntValue GOJO_DASH_COOLDOWN = sec("cooldown", 5);
    public static final IntValue GOJO_DASH_DAMAGE = i("damage", 10);
    static { B.pop(); }

    static { B.push("gojo_teleport"); }
    /**
     * gojo_teleport.* has a cost and a cooldown and no damage key, unlike gojo_dash.
     */
    public static final IntValue GOJO_TELEPORT_CE_COST = i("ce_cost", 100);
    public static final IntValue GOJO_TELEPORT_COOLDOWN = sec("cooldown", 5);
    static { B.pop(); }

    static { B.push("touch_void"); }
    /**
     * touch_void.ce_cost defaults to 300, three times the dash and teleport costs above.
     */
    public static final IntValue TOUCH_VOID_CE_COST = i("ce_cost", 300);
    public static final IntValue TOUCH_VOID_COOLDOWN = sec("cooldown", 10);
    static { B.pop(); }

    static { B.push("gojo_chant"); }
    /**
     * The only value in gojo_chant.
     */
    public static final IntValue GOJO_CHANT_COOLDOWN = sec("cooldown", 30);
    static { B.pop(); }

    static { B.push("imbue"); }
    /**
     * imbue.* mixes a seconds cooldown with a per-hit cost and a flat damage bonus, both plain
     * integers from 0 upward.
     */
    public static final IntValue IMBUE_COOLDOWN = sec("cooldown", 10);
    public static final IntValue IMBUE_CE_COST_PER_HIT = i("ce_cost_per_hit", 5);
    public static final IntValue IMBUE_EXTRA_DAMAGE = i("extra_damage", 4);
    static { B.pop(); }

    static { B.push("flight"); }
    /**
     * ce_per_tick of 2 means 40 CE per second at 20 ticks per second.
     */
    public static final IntValue FLIGHT_CE_PER_TICK = i("ce_per_tick", 2);
    public static final IntValue FLIGHT_COOLDOWN = sec("cooldown", 30);
    static { B.pop(); }

    static { B.push("infinity"); }
    /**
     * infinity.*: a toggle cooldown and burnout duration in seconds, switches from on(), and one
     * switch with its own define below.
     */
    public static final IntValue TOGGLE_INFINITY_COOLDOWN = sec("toggle_cooldown", 5);
    public static final BooleanValue INFINITY_BURNOUT_ON_TOGGLE = on("burnout_on_toggle");
    public static final IntValue INFINITY_BURNOUT_DURATION = sec("burnout_duration", 10);
    /**
     * Written out with comment() and define() because on() only produces true with no comment, and
     * this switch needs false as its default plus an explanation.
     */
    public static final BooleanValue PERMA_INFINITY_IGNORE_ALL = B.comment("Keep Infinity on through burnout, shrines and slashes")
            .define("ignore_suppression", false);
    public static final BooleanValue INFINITY_WATER_WALK = on("water_walk");
    public static final IntValue INFINITY_MINING_FATIGUE_DURATION = sec("mining_fatigue_duration", 3);
    public static final IntValue INFINITY_MINING_FATIGUE_AMPLIFIER = i("mining_fatigue_amplifier", 0, "0 = level I");
    static { B.pop(); }

    static { B.push("infinity_crush"); }
    /**
     * infinity_crush.* has both an upfront ce_cost of 500 and an ongoing ce_cost_per_second of 40,
     * so ten seconds of use adds 400 to the 500.
     */
    public static final IntValue INFINITY_CRUSH_CE_COST = i("ce_cost", 500);
    public static final IntValue INFINITY_CRUSH_CE_COST_PER_SECOND = i("ce_cost_per_second", 40);
    public static final IntValue INFINITY_CRUSH_COOLDOWN = sec("cooldown", 30);
    /**
     * d() without a comment, range 0 to Double.MAX_VALUE.
     */
    public static final DoubleValue INFINITY_CRUSH_DAMAGE = d("damage", 4.0);
    /**
     * ticks() writes Ticks as the comment; 40 ticks is 2 seconds.
     */
    public static final IntValue INFINITY_CRUSH_STUN_DURATION = ticks("stun_duration", 40);
    /**
     * The bounds 1 to 20 keep the interval from being 0 and cap it at one second; at the default 5
     * there are four pulses per second.
     */
    public static final IntValue INFINITY_CRUSH_TICK_INTERVAL = i("tick_interval", 5, 1, 20, "Ticks between pulses");
    /**
     * The d() overload with a comment writes Blocks and keeps the range 0 to Double.MAX_VALUE.
     */
    public static final DoubleValue INFINITY_CRUSH_WALL_CHECK_RANGE = d("wall_check_range", 2.0, "Blocks");
    static { B.pop(); }

    static { B.push("mark_allies"); }
    /**
     * mark_allies.* has its own enabled switch in addition to abilities.mark_allies; both are
     * separate keys.
     */
    public static final BooleanValue MARK_ALLIES_ENABLED = on("enabled");
    public static final IntValue MARK_ALLIES_CE_COST = i("ce_cost", 200);
    public static final IntValue MARK_ALLIES_COOLDOWN = sec("cooldown", 30);
    public static final IntValue MARK_ALLIES_DURATION = sec("duration", 15);
    /**
     * The file key is range even though the field is named RADIUS; the key string, not the field
     * name, decides the path players edit.
     */
    public static final DoubleValue MARK_ALLIES_RADIUS = d("range", 10.0, "Blocks");
    public static final BooleanValue MARK_ALLIES_PREVENT_FRIENDLY_FIRE = on("prevent_friendly_fire");
    static { B.pop(); }

    static { B.push("red_backside"); }
    /**
     * red_backside.*: a cost and a cooldown only.
     */
    public static final IntValue RED_BACKSIDE_CE_COST = i("ce_cost", 200);
    public static final IntValue RED_BACKSIDE_COOLDOWN = sec("cooldown", 10);
    static { B.pop(); }

    static { B.push("convergence_red"); }
    /**
     * convergence_red has a cooldown but no cost key.
     */
    public static final IntValue CONVERGENCE_RED_COOLDOWN = sec("cooldown", 10);
    static { B.pop(); }

    static { B.push("six_eyes"); }
    /**
     * six_eyes.*: switches from on() followed by the numbers they govern.
     */
    public static final BooleanValue SIX_EYES_BUFF_ENABLED = on("buff");
    public static final BooleanValue SIX_EYES_CE_REGEN_ENABLED = on("ce_regen");
    /**
     * At the default 10 CE per tick this is 200 CE per second at 20 ticks per second.
     */
    public static final DoubleValue SIX_EYES_CE_REGEN_RATE = d("ce_regen_rate", 10.0, "CE per tick");
    public static final BooleanValue SIX_EYES_CD_REDUCTION_ENABLED = on("cooldown_reduction");
    /**
     * 0.05 per tick over 20 ticks comes to 1.0 taken off per second of game time.
     */
    public static final DoubleValue SIX_EYES_CD_REDUCTION_VALUE = d("cooldown_reduction_value", 0.05, "Taken off each base-mod cooldown per tick");
    public static final BooleanValue SIX_EYES_NIGHT_VISION_ENABLED = on("night_vision");
    public static final BooleanValue SIX_EYES_DODGE_ENABLED = on("dodge");
    /**
     * Held to 0 to 1 by chance(); 0.25 is the default.
     */
    public static final DoubleValue SIX_EYES_DODGE_CHANCE = chance("dodge_chance", 0.25);
    /**
     * The four dodge requirements use the two-argument i(), so they have no file comment and
     * accept 0 upward.
     */
    public static final IntValue SIX_EYES_DODGE_REQUIRED_LEVEL = i("dodge_required_level", 50);
    public static final IntValue SIX_EYES_DODGE_REQUIRED_INNATE = i("dodge_required_innate", 50);
    public static final IntValue SIX_EYES_DODGE_REQUIRED_CE = i("dodge_required_ce_mastery", 50);
    public static final IntValue SIX_EYES_DODGE_REQUIRED_MELEE = i("dodge_required_strength_mastery", 50);
    /**
     * A direct define is used so the switch carries its own comment; its default is true, which
     * on() would give as well but without the comment.
     */
    public static final BooleanValue GOJO_GLASSES_DISABLE_NIGHT_VISION = B.comment("Gojo's glasses block Night Vision")
            .define("glasses_block_night_vision", true);
    static { B.pop(); }

    // ── Scroll abilities ───────────────────────────────────────────────────────
    static { B.push("hollow_wicker_basket"); }
    /**
     * hollow_wicker_basket.*: four phase lengths in seconds, 10, 20, 30 and 40 by default, sit
     * between the cost keys and the damage and drain keys.
     */
    public static final BooleanValue HWB_SCROLL_ENABLED = on("scroll_enabled");
    public static final IntValue HWB_COOLDOWN = sec("cooldown", 60);
    public static final IntValue HWB_CE_PER_TICK = i("ce_per_tick", 2);
    public static final IntValue HWB_PHASE1_DURATION = sec("phase1_duration", 10);
    public static final IntValue HWB_PHASE2_DURATION = sec("phase2_duration", 20);
    public static final IntValue HWB_PHASE3_DURATION = sec("phase3_duration", 30);
    public static final IntValue HWB_PHASE4_DURATION = sec("phase4_duration", 40);
    public static final BooleanValue HWB_PHASE4_VOID_CANCEL = on("phase4_void_cancel");
    /**
     * fraction() limits both reductions to 0 to 1; at 0.3 a 10 point hit loses 3, and at 0.4 for
     * the perfect-body key it loses 4.
     */
    public static final DoubleValue HWB_DAMAGE_REDUCTION = fraction("damage_reduction", 0.3);
    public static final DoubleValue HWB_DAMAGE_REDUCTION_PERFECT = fraction("damage_reduction_perfect_body", 0.4);
    public static final DoubleValue HWB_DODGE_CHANCE = chance("dodge_chance", 0.2);
    public static final IntValue HWB_CE_DRAIN_RADIUS = i("ce_drain_radius", 10, "Blocks");
    /**
     * At 10 CE every 10 ticks, each player in range loses 20 CE per second at 20 ticks per second,
     * per the comment's timing.
     */
    public static final IntValue HWB_CE_DRAIN_PER_TARGET = i("ce_drain_per_target", 10, "CE taken from each player every 10 ticks");
    public static final IntValue HWB_CE_DRAIN_DOMAIN_RADIUS = i("ce_drain_domain_radius", 30, "Blocks");
    /**
     * Per its comment this 50 replaces the per-target 10 when a domain is within the larger 30
     * block radius.
     */
    public static final IntValue HWB_CE_DRAIN_DOMAIN_EXTRA = i("ce_drain_domain", 50, "Drain used instead when a domain is near");
    static { B.pop(); }

    static { B.push("prison_realm"); }
    /**
     * prison_realm.*: a 1000 CE cost, a 30 second cooldown and a 60 second duration.
     */
    public static final IntValue PRISON_REALM_CE_COST = i("ce_cost", 1000);
    public static final IntValue PRISON_REALM_COOLDOWN = sec("cooldown", 30);
    public static final IntValue PRISON_REALM_DURATION = sec("duration", 60);
    /**
     * The range floor is 0, so among accepted values only 0 matches the unlimited case named in
     * the comment.
     */
    public static final IntValue PRISON_REALM_USES = i("uses", 3, "0 or less = unlimited");
    static { B.pop(); }

    static { B.push("seal_teleport"); }
    /**
     * seal_teleport.* has its own enabled switch besides abilities.seal_teleport.
     */
    public static final BooleanValue SEAL_TELEPORT_ENABLED = on("enabled");
    public static final IntValue SEAL_TELEPORT_CE_COST = i("ce_cost", 200);
    public static final IntValue SEAL_TELEPORT_COOLDOWN = sec("cooldown", 30);
    /**
     * lifetime, in seconds through sec(), defaults to 60.
     */
    public static final IntValue SEAL_TELEPORT_LIFETIME = sec("lifetime", 60);
    public static final BooleanValue SEAL_TELEPORT_DESTRUCTION = on("destruction");
    static { B.pop(); }

    static { B.push("domain_amplification"); }
    /**
     * domain_amplification.*: a base cost per tick plus a cost per tick for each point of Output,
     * both integers from 0 up.
     */
    public static final IntValue DOMAIN_AMPLIFICATION_CE_PER_TICK_BASE = i("ce_per_tick_base", 2);
    public static final IntValue DOMAIN_AMPLIFICATION_CE_PER_OUTPUT = i("ce_per_tick_per_output", 1);
    /**
     * The 90 cap is only in the comment text; the spec range is 0 to Double.MAX_VALUE, and at 2.5
     * per Output the stated cap is reached at Output 36.
     */
    public static final DoubleValue DOMAIN_AMPLIFICATION_DAMAGE_REDUCTION_PER_OUTPUT = d("damage_reduction_per_output", 2.5, "Percent per Output, capped at 90");
    public static final DoubleValue DOMAIN_AMPLIFICATION_INFINITY_PENETRATION_PER_OUTPUT = d("infinity_penetration_per_output", 1.0, "Percent chance per Output");
    /**
     * Seconds via sec(); the burnout below is given in ticks instead, 200 ticks being 10 seconds.
     */
    public static final IntValue DOMAIN_AMPLIFICATION_DURATION_MAX = sec("duration_max", 60);
    public static final IntValue DOMAIN_AMPLIFICATION_BURNOUT_TICKS = ticks("burnout_ticks", 200);
    static { B.pop(); }

    static { B.push("fbe"); }
    /**
     * fbe.*: a cooldown, a per-tick upkeep and a CE cost tied to damage taken.
     */
    public static final IntValue FBE_COOLDOWN = sec("cooldown", 30);
    public static final IntValue FBE_ACTIVE_CE_PER_TICK = i("active_ce_per_tick", 2);
    /**
     * At the default 2, a 5 point hit costs 10 CE according to the comment's rule.
     */
    public static final IntValue FBE_CE_PER_DAMAGE = i("ce_per_damage", 2, "CE per point of damage taken");
    /**
     * Both reductions use fraction(), so each stays within 0 to 1; 0.25 incoming and 0.3 outgoing
     * are the defaults.
     */
    public static final DoubleValue FBE_DAMAGE_REDUCTION = fraction("damage_reduction", 0.25);
    public static final DoubleValue FBE_DAMAGE_REDUCTION_OUTGOING = fraction("damage_reduction_outgoing", 0.3);
    public static final IntValue FBE_DOMAIN_CE_COST = i("domain_ce_cost", 500, "CE to repel an Unlimited Void");
    static { B.pop(); }

    static { B.push("spatial_manipulation"); }
    /**
     * spatial_manipulation.*: a switch from on() decides block destruction, so it defaults to
     * true.
     */
    public static final IntValue SPATIAL_MANIPULATION_CE_COST = i("ce_cost", 300);
    public static final IntValue SPATIAL_MANIPULATION_COOLDOWN = sec("cooldown", 15);
    public static final BooleanValue SPATIAL_MANIPULATION_DESTROY_BLOCKS = on("destroy_blocks");
    static { B.pop(); }

    static { B.push("cursed_reinforcement"); }
    /**
     * The Java fields start with REINFORCEMENT while the group is cursed_reinforcement; the group
     * decides the path.
     */
    public static final IntValue REINFORCEMENT_CE_COST = i("ce_cost", 200);
    public static final IntValue REINFORCEMENT_COOLDOWN = sec("cooldown", 30);
    public static final IntValue REINFORCEMENT_DURATION = sec("duration", 10);
    static { B.pop(); }

    static { B.push("guitar_wave"); }
    /**
     * Only a cooldown lives in guitar_wave.
     */
    public static final IntValue GUITAR_WAVE_COOLDOWN = sec("cooldown", 30);
    static { B.pop(); }

    // ── Cursed Partners and Cursed Speech ──────────────────────────────────────
    static { B.push("cursed_beam"); }
    /**
     * Under cursed_beam, which differs from the abilities key cursed_partners_beam; both are
     * separate paths.
     */
    public static final IntValue CURSED_BEAM_CE_COST = i("ce_cost", 300);
    public static final IntValue CURSED_BEAM_COOLDOWN = sec("cooldown", 10);
    public static final IntValue CURSED_BEAM_DAMAGE = i("damage", 10);
    static { B.pop(); }

    static { B.push("shikigami_swarm"); }
    /**
     * shikigami_swarm.radius is an integer number of blocks because it uses i() rather than d().
     */
    public static final IntValue SHIKIGAMI_CE_COST = i("ce_cost", 300);
    public static final IntValue SHIKIGAMI_COOLDOWN = sec("cooldown", 20);
    public static final IntValue SHIKIGAMI_DAMAGE = i("damage", 6);
    public static final IntValue SHIKIGAMI_RADIUS = i("radius", 8, "Blocks");
    static { B.pop(); }

    static { B.push("rika_full_manifestation"); }
    /**
     * The field names end in SECONDS, while the keys duration, burnout_duration and cooldown get
     * the Seconds comment from sec().
     */
    public static final IntValue RIKA_FULL_MANIFESTATION_DURATION_SECONDS = sec("duration", 30);
    public static final IntValue RIKA_FULL_MANIFESTATION_BURNOUT_DURATION_SECONDS = sec("burnout_duration", 10);
    public static final IntValue RIKA_FULL_MANIFESTATION_COOLDOWN_SECONDS = sec("cooldown", 60);
    public static final IntValue RIKA_FULL_MANIFESTATION_REGEN_AMPLIFIER = i("regen_amplifier", 1, "0 = level I");
    public static final IntValue RIKA_FULL_MANIFESTATION_CE_RESTORE_AMOUNT = i("ce_restore_amount", 5);
    /**
     * The minimum of 1 keeps the interval above 0; the defaults restore 5 CE every 20 ticks, which
     * is 5 CE per second.
     */
    public static final IntValue RIKA_FULL_MANIFESTATION_CE_RESTORE_INTERVAL_TICKS = i("ce_restore_interval", 20, 1, Integer.MAX_VALUE, "Ticks");
    static { B.pop(); }

    static { B.push("cursed_speech"); }
    /**
     * cursed_speech.* has one shared cooldown, then per-command groups of cost, required innate
     * and required CE mastery, and for some commands a stun length or damage.
     */
    public static final IntValue CS_SPEECH_COOLDOWN = sec("cooldown", 30);
    public static final DoubleValue MEGAPHONE_RANGE = d("megaphone_range", 15.0, "Blocks");
    /**
     * This path is cursed_speech.dont_move_ce_cost; the group further down holds
     * cursed_speech_dont_move.ce_cost as a separate key, so changing one does not change the
     * other.
     */
    public static final IntValue CS_SPEECH_DONT_MOVE_CE_COST = i("dont_move_ce_cost", 200);
    public static final IntValue CS_SPEECH_DONT_MOVE_REQUIRED_INNATE = i("dont_move_required_innate", 20);
    public static final IntValue CS_SPEECH_DONT_MOVE_REQUIRED_CE = i("dont_move_required_ce_mastery", 20);
    /**
     * Ticks via ticks(); 60 ticks is 3 seconds of stun, and the self stun below is 20 ticks, or 1
     * second.
     */
    public static final IntValue CS_SPEECH_DONT_MOVE_STUN_DURATION = ticks("dont_move_stun_duration", 60);
    public static final IntValue CS_SPEECH_DONT_MOVE_SELF_STUN_TICKS = ticks("dont_move_self_stun", 20);
    public static final IntValue CS_SPEECH_SLEEP_CE_COST = i("sleep_ce_cost", 300);
    public static final IntValue CS_SPEECH_SLEEP_REQUIRED_INNATE = i("sleep_required_innate", 30);
    public static final IntValue CS_SPEECH_SLEEP_REQUIRED_CE = i("sleep_required_ce_mastery", 30);
    public static final IntValue OCHIRO_CE_COST = i("ochiro_ce_cost", 400);
    public static final IntValue OCHIRO_REQUIRED_INNATE = i("ochiro_required_innate", 40);
    public static final IntValue OCHIRO_REQUIRED_CE = i("ochiro_required_ce_mastery", 40);
    public static final IntValue OCHIRO_STUN_DURATION = ticks("ochiro_stun_duration", 60);
    public static final IntValue CS_SPEECH_EXPLODE_CE_COST = i("explode_ce_cost", 500);
    public static final IntValue CS_SPEECH_EXPLODE_REQUIRED_INNATE = i("explode_required_innate", 50);
    public static final IntValue CS_SPEECH_EXPLODE_REQUIRED_CE = i("explode_required_ce_mastery", 50);
    /**
     * The two damage values use d() with no comment, so they accept any non-negative double.
     */
    public static final DoubleValue CS_SPEECH_EXPLODE_DAMAGE = d("explode_damage", 10.0);
    public static final IntValue CS_SPEECH_DIE_CE_COST = i("die_ce_cost", 1000);
    public static final IntValue CS_SPEECH_DIE_REQUIRED_INNATE = i("die_required_innate", 75);
    public static final IntValue CS_SPEECH_DIE_REQUIRED_CE = i("die_required_ce_mastery", 75);
    public static final DoubleValue CS_SPEECH_DIE_DAMAGE = d("die_damage", 20.0);
    static { B.pop(); }

    static { B.push("cursed_speech_dont_move"); }
    /**
     * A second group with its own cost, cooldown and stun keys; the defaults 200, 60 and 20 match
     * the dont_move values in cursed_speech, but they are stored separately.
     */
    public static final IntValue CS_DONT_MOVE_CE_COST = i("ce_cost", 200);
    public static final IntValue CS_DONT_MOVE_COOLDOWN = sec("cooldown", 10);
    public static final IntValue CS_DONT_MOVE_STUN_DURATION = ticks("stun_duration", 60);
    public static final IntValue CS_DONT_MOVE_SELF_STUN_TICKS = ticks("self_stun", 20);
    static { B.pop(); }

    static { B.push("weapon_charge"); }
    /**
     * At 25 CE per use and a maximum of 100, four uses fill the charge from empty.
     */
    public static final IntValue WEAPON_CHARGE_COST_PER_USE = i("cost_per_use", 25, "CE put in per charge");
    public static final IntValue WEAPON_CHARGE_MAX_CE = i("max_charge", 100);
    /**
     * The comment names a full charge of 100, which matches the max_charge default but is not tied
     * to it if max_charge is changed.
     */
    public static final DoubleValue WEAPON_CHARGE_DAMAGE_MULTIPLIER = d("damage_multiplier", 2.0, "Extra damage at a full 100 charge");
    static { B.pop(); }

    static { B.push("yuta_katana"); }
    /**
     * yuta_katana.*: durability, charge thresholds and per-hit values, plus two divisors and one
     * efficiency fraction.
     */
    public static final IntValue YUTA_KATANA_DURABILITY = i("durability", 1000);
    public static final IntValue YUTA_KATANA_IMBUE_THRESHOLD = i("imbue_threshold", 50, "Charge needed for the bonus");
    public static final IntValue YUTA_KATANA_CE_CONSUME_PER_HIT = i("charge_per_hit", 5);
    /**
     * The minimum of 1 keeps this value from being 0; by its comment, 100 Output at the default 25
     * gives 4 points of extra damage.
     */
    public static final IntValue YUTA_KATANA_DAMAGE_BONUS_DIVISOR = i("damage_bonus_divisor", 25, 1, Integer.MAX_VALUE, "Output per point of extra damage");
    public static final IntValue YUTA_KATANA_BASE_DURABILITY_COST = i("base_durability_cost", 2);
    /**
     * Also bounded below by 1; by its comment, 100 Output at the default 20 adds 5 to the base
     * durability cost of 2.
     */
    public static final IntValue YUTA_KATANA_EXTRA_COST_DIVISOR = i("extra_cost_divisor", 20, 1, Integer.MAX_VALUE, "Output per point of extra durability cost");
    /**
     * Uses d() with range 0 to Double.MAX_VALUE rather than fraction(), so values above 1 pass the
     * check.
     */
    public static final DoubleValue YUTA_KATANA_EFFICIENCY_FACTOR = d("efficiency_factor", 0.5, "Durability saved at proficiency 100, as a fraction");
    static { B.pop(); }

    // ── Heavenly Restriction ───────────────────────────────────────────────────
    static { B.push("heavenly_restriction"); }
    /**
     * heavenly_restriction.*: four switches from on() mixed with durations and damage numbers.
     */
    public static final BooleanValue HEAVENLY_RESTRICTION_PASSIVE = on("passive");
    public static final BooleanValue HR_BLITZ_ENABLED = on("blitz");
    public static final BooleanValue HR_LIMB_REGEN_ENABLED = on("limb_regen");
    /**
     * 100 ticks is 5 seconds of standing still.
     */
    public static final IntValue HR_LIMB_REGEN_STILL_TIME = ticks("limb_regen_still_time", 100);
    public static final IntValue HR_SUPERSONIC_DASH_COOLDOWN = sec("supersonic_dash_cooldown", 10);
    public static final DoubleValue HR_SUPERSONIC_DASH_DAMAGE = d("supersonic_dash_damage", 12.0);
    public static final BooleanValue HEAVENLY_MECHA_ENABLED = on("mechamaru");
    public static final IntValue SUN_BURN_DAMAGE = i("sun_burn_damage", 2);
    /**
     * The minimum of 1 keeps the interval above 0; the defaults deal 2 damage every 40 ticks, or 1
     * damage per second on average.
     */
    public static final IntValue SUN_BURN_INTERVAL_TICKS = i("sun_burn_interval", 40, 1, Integer.MAX_VALUE, "Ticks");
    static { B.pop(); }

    static { B.push("hr_domain_break"); }
    /**
     * hr_domain_break.*: the radius is an integer in blocks, and the damage key is shrine_damage
     * although the field is named DAMAGE.
     */
    public static final BooleanValue HR_DOMAIN_BREAK_ENABLED = on("enabled");
    public static final IntValue HR_DOMAIN_BREAK_COOLDOWN = sec("cooldown", 30);
    public static final IntValue HR_DOMAIN_BREAK_DURATION = sec("duration", 10);
    public static final IntValue HR_DOMAIN_BREAK_RADIUS = i("radius", 20, "Blocks");
    public static final IntValue HR_DOMAIN_BREAK_DAMAGE = i("shrine_damage", 50);
    static { B.pop(); }

    static { B.push("rika_curse_head"); }
    /**
     * rika_curse_head.*: a 60 second cooldown and a 30 second buff.
     */
    public static final IntValue RIKA_COOLDOWN = sec("cooldown", 60);
    public static final IntValue RIKA_BUFF_DURATION = sec("buff_duration", 30);
    /**
     * Bounded to 0 to 100 because its comment treats it as a percent of max health; at 50, a 20
     * health wearer is at the threshold at 10 health.
     */
    public static final IntValue RIKA_HEALTH_THRESHOLD = i("health_threshold", 50, 0, 100, "Percent of max health");
    /**
     * Written with a direct define so the switch can default to false and carry a comment.
     */
    public static final BooleanValue RIKA_BREAK_ON_ACTIVATION = B.comment("Helmet breaks as soon as it is used")
            .define("break_on_activation", false);
    static { B.pop(); }

    static { B.push("mechamaru_missiles"); }
    /**
     * mechamaru_missiles.*: the count is an integer, while damage and range are doubles from d().
     */
    public static final IntValue MECH_MISSILE_CE_COST = i("ce_cost", 200);
    public static final IntValue MECH_MISSILE_COOLDOWN = sec("cooldown", 5);
    public static final IntValue MECH_MISSILE_COUNT = i("count", 5);
    public static final DoubleValue MECH_MISSILE_DAMAGE = d("damage", 6.0);
    public static final DoubleValue MECH_MISSILE_RANGE = d("range", 20.0, "Blocks");
    static { B.pop(); }

    static { B.push("steel_arm"); }
    /**
     * A multiplier with range 0 to Double.MAX_VALUE and no comment; 1.5 turns 8 melee damage into
     * 12.
     */
    public static final DoubleValue STEEL_ARM_MELEE_MULTIPLIER = d("melee_multiplier", 1.5);
    public static final BooleanValue STEEL_ARM_ABSORPTION_ENABLED = on("absorption");
    /**
     * A double in damage points, with its own comment.
     */
    public static final DoubleValue STEEL_ARM_ABSORPTION_THRESHOLD = d("absorption_threshold", 10.0, "Smallest hit the arm absorbs");
    static { B.pop(); }

    static { B.push("yamato"); }
    /**
     * yamato.* has a cooldown and integer damage only.
     */
    public static final IntValue YAMATO_COOLDOWN = sec("cooldown", 10);
    public static final IntValue YAMATO_DAMAGE = i("damage", 20);
    static { B.pop(); }

    // ── Calamitous / Shrine / Soul / Vessel ────────────────────────────────────
    static { B.push("calamitous_fully_potential"); }
    /**
     * calamitous_fully_potential.*: the cost, cooldown and durations are all integers, the last
     * three in seconds.
     */
    public static final IntValue CALAMITOUS_FP_CE_COST = i("ce_cost", 500);
    public static final IntValue CALAMITOUS_FP_COOLDOWN = sec("cooldown", 60);
    public static final IntValue CALAMITOUS_FP_BUFF_DURATION = sec("buff_duration", 30);
    public static final IntValue CALAMITOUS_FP_BURNOUT_DURATION = sec("burnout_duration", 10);
    static { B.pop(); }

    static { B.push("final_binding_vow"); }
    /**
     * final_binding_vow.*: a 20 second duration followed by a 30 second burnout, plus a switch
     * from on().
     */
    public static final IntValue FINAL_VOW_COOLDOWN = sec("cooldown", 30);
    public static final IntValue FINAL_VOW_DURATION = sec("duration", 20);
    public static final IntValue FINAL_VOW_BURNOUT_DURATION = sec("burnout_duration", 30);
    public static final BooleanValue FINAL_VOW_PERFECT_BODY_EXTEND = on("perfect_body_extend");
    static { B.pop(); }

    static { B.push("random_binding_vow"); }
    /**
     * random_binding_vow.*: the backfire switch defaults to true, with a backfire duration of 10
     * seconds.
     */
    public static final IntValue VOW_COOLDOWN = sec("cooldown", 30);
    public static final IntValue VOW_DURATION = sec("duration", 30);
    public static final IntValue VOW_CE_AMOUNT = i("ce_amount", 500);
    public static final BooleanValue VOW_BACKFIRE_ENABLED = on("backfire");
    public static final IntValue VOW_BACKFIRE_DURATION = sec("backfire_duration", 10);
    static { B.pop(); }

    static { B.push("disaster_flames"); }
    /**
     * disaster_flames.*: each of the three techniques has an on() switch followed by its own
     * cooldown, and fire_grab also has damage and range.
     */
    public static final BooleanValue FIRE_GRAB_ENABLED = on("fire_grab");
    public static final IntValue FIRE_GRAB_COOLDOWN = sec("fire_grab_cooldown", 10);
    public static final DoubleValue FIRE_GRAB_DAMAGE = d("fire_grab_damage", 10.0);
    public static final DoubleValue FIRE_GRAB_RANGE = d("fire_grab_range", 10.0, "Blocks");
    public static final BooleanValue FLAME_WHIRL_ENABLED = on("flame_whirl");
    public static final IntValue FLAME_WHIRL_COOLDOWN = sec("flame_whirl_cooldown", 20);
    public static final BooleanValue METEORITE_ENABLED = on("meteorite");
    public static final IntValue METEORITE_COOLDOWN = sec("meteorite_cooldown", 60);
    static { B.pop(); }

    static { B.push("spatial_slash"); }
    /**
     * spatial_slash.*: damage, range and width are doubles, with range and width commented as
     * blocks.
     */
    public static final IntValue SPATIAL_SLASH_CE_COST = i("ce_cost", 200);
    public static final IntValue SPATIAL_SLASH_COOLDOWN = sec("cooldown", 10);
    public static final DoubleValue SPATIAL_SLASH_DAMAGE = d("damage", 12.0);
    public static final DoubleValue SPATIAL_SLASH_RANGE = d("range", 10.0, "Blocks");
    public static final DoubleValue SPATIAL_SLASH_WIDTH = d("width", 3.0, "Blocks");
    static { B.pop(); }

    static { B.push("soul_shrine"); }
    /**
     * soul_shrine.*: the key names carry their own prefixes, such as dismantle_ and choso_, since
     * they share one group.
     */
    public static final IntValue SOUL_DISMANTLE_CE_COST = i("dismantle_ce_cost", 200);
    public static final IntValue SOUL_DISMANTLE_COOLDOWN = sec("dismantle_cooldown", 10);
    public static final IntValue SOUL_DISMANTLE_DAMAGE = i("dismantle_damage", 10);
    public static final IntValue SOUL_WCS_COOLDOWN = sec("world_slash_cooldown", 20);
    public static final IntValue THIS_DOESNT_MATTER_COOLDOWN = sec("this_doesnt_matter_cooldown", 30);
    public static final IntValue THIS_DOESNT_MATTER_DURATION = sec("this_doesnt_matter_duration", 10);
    public static final BooleanValue SOUL_SHRINE_CHOSO_ENABLED = on("choso");
    public static final IntValue SOUL_SHRINE_CHOSO_COOLDOWN = sec("choso_cooldown", 10);
    static { B.pop(); }

    static { B.push("vessel"); }
    /**
     * vessel.* has only the choso switch and cooldown; its choso keys are separate from
     * soul_shrine.choso.
     */
    public static final BooleanValue VESSEL_CHOSO_ENABLED = on("choso");
    public static final IntValue VESSEL_CHOSO_COOLDOWN = sec("choso_cooldown", 30);
    static { B.pop(); }

    // ── Blood Manipulation ─────────────────────────────────────────────────────
    static { B.push("blood"); }
    /**
     * blood.* holds four techniques in one group, told apart by key prefixes such as
     * rotting_blood_ and wing_king_.
     */
    public static final IntValue ROTTING_BLOOD_CE_COST = i("rotting_blood_ce_cost", 200);
    public static final IntValue ROTTING_BLOOD_COOLDOWN = sec("rotting_blood_cooldown", 15);
    public static final DoubleValue ROTTING_BLOOD_DAMAGE = d("rotting_blood_damage", 6.0);
    public static final DoubleValue ROTTING_BLOOD_RADIUS = d("rotting_blood_radius", 6.0, "Blocks");
    /**
     * In seconds through sec(), so the file shows Seconds above this key.
     */
    public static final IntValue ROTTING_BLOOD_POISON_DURATION = sec("rotting_blood_poison_duration", 5);
    public static final IntValue PLASMA_TRANSFUSION_CE_COST = i("plasma_transfusion_ce_cost", 200);
    public static final IntValue PLASMA_TRANSFUSION_COOLDOWN = sec("plasma_transfusion_cooldown", 20);
    public static final DoubleValue PLASMA_TRANSFUSION_HEAL_AMOUNT = d("plasma_transfusion_heal", 6.0, "Health points");
    public static final DoubleValue PLASMA_TRANSFUSION_RADIUS = d("plasma_transfusion_radius", 5.0, "Blocks");
    public static final IntValue PIERCING_BLOOD_BARRAGE_CE_COST = i("piercing_blood_barrage_ce_cost", 300);
    public static final IntValue PIERCING_BLOOD_BARRAGE_COOLDOWN = sec("piercing_blood_barrage_cooldown", 30);
    /**
     * A total for the whole barrage per its comment, not a per-beam amount.
     */
    public static final DoubleValue PIERCING_BLOOD_BARRAGE_DAMAGE = d("piercing_blood_barrage_damage", 24.0, "Total, split over the beams");
    public static final IntValue WING_KING_CE_COST = i("wing_king_ce_cost", 500);
    public static final IntValue WING_KING_BURNOUT_DURATION = sec("wing_king_burnout_duration", 10);
    public static final IntValue WING_KING_DEBUFF_DURATION = sec("wing_king_debuff_duration", 10);
    static { B.pop(); }

    // ── Boogie Woogie / Private Pure Love Train ────────────────────────────────
    static { B.push("boogie_woogie"); }
    /**
     * At 0.075 per tick this takes 1.5 off per second of game time at 20 ticks per second.
     */
    public static final DoubleValue BOOGIE_WOOGIE_CD_REDUCTION = d("cooldown_reduction", 0.075, "Taken off each base-mod cooldown per tick");
    /**
     * The climax_jumping_ keys share the boogie_woogie group, so their paths look like
     * boogie_woogie.climax_jumping_ce_cost.
     */
    public static final IntValue CLIMAX_JUMPING_CE_COST = i("climax_jumping_ce_cost", 200);
    public static final IntValue CLIMAX_JUMPING_COOLDOWN = sec("climax_jumping_cooldown", 30);
    public static final IntValue CLIMAX_JUMPING_DURATION = sec("climax_jumping_duration", 10);
    public static final IntValue CLIMAX_JUMPING_REQUIRED_INNATE = i("climax_jumping_required_innate", 30);
    public static final IntValue CLIMAX_JUMPING_REQUIRED_CE = i("climax_jumping_required_ce_mastery", 30);
    static { B.pop(); }

    static { B.push("private_pure_love_train"); }
    /**
     * private_pure_love_train.*: the luck chance is held to 0 to 1, and both luck durations are in
     * seconds.
     */
    public static final BooleanValue PPLT_PASSIVE_ENABLED = on("passive");
    public static final DoubleValue PPLT_LUCK_CHANCE = chance("luck_chance", 0.3);
    public static final IntValue PPLT_LUCK_DURATION = sec("luck_duration", 60);
    public static final IntValue PPLT_LUCK_DEBUFF_DURATION = sec("bad_luck_duration", 60);
    public static final IntValue PPLT_PURGE_CE_COST = i("purge_ce_cost", 200);
    public static final IntValue PPLT_PURGE_COOLDOWN = sec("purge_cooldown", 30);
    /**
     * The door_dash_ keys live in this group rather than under abilities or a door_dash group.
     */
    public static final IntValue DOOR_DASH_CE_COST = i("door_dash_ce_cost", 100);
    public static final IntValue DOOR_DASH_COOLDOWN = sec("door_dash_cooldown", 5);
    public static final DoubleValue DOOR_DASH_DAMAGE = d("door_dash_damage", 8.0);
    static { B.pop(); }

    // ── Technique "None" and Maximum Output ────────────────────────────────────
    static { B.push("none"); }
    /**
     * none.*: each technique has an on() switch followed by its per-tick cost and damage values.
     */
    public static final BooleanValue NONE_SIMPLE_DOMAIN_ENABLED = on("simple_domain");
    public static final IntValue SIMPLE_DOMAIN_CE_PER_TICK = i("simple_domain_ce_per_tick", 1);
    /**
     * A multiplier on damage taken per its comment, so 0.5 turns a 10 point hit into 5; it uses
     * d(), so values above 1 pass the check.
     */
    public static final DoubleValue SIMPLE_DOMAIN_DAMAGE_REDUCTION = d("simple_domain_damage_taken", 0.5, "Multiplier on damage taken");
    /**
     * A single hit at or above this value ends the simple domain per the comment, defaulting to 20
     * damage points.
     */
    public static final DoubleValue SIMPLE_DOMAIN_DAMAGE_THRESHOLD = d("simple_domain_break_damage", 20.0, "A hit this strong ends it");
    public static final DoubleValue SIMPLE_DOMAIN_DAMAGE_DEALT_MULT = d("simple_domain_damage_dealt", 1.2, "Multiplier on damage dealt");
    public static final BooleanValue NONE_AMPLIFIED_SIMPLE_DOMAIN_ENABLED = on("amplified_simple_domain");
    public static final IntValue AMPLIFIED_SD_CE_PER_TICK = i("amplified_sd_ce_per_tick", 2);
    /**
     * Unlike the multiplier above, this uses fraction() and is the share removed, so 0.3 turns a
     * 10 point hit into 7.
     */
    public static final DoubleValue AMPLIFIED_SD_DAMAGE_REDUCTION = fraction("amplified_sd_damage_reduction", 0.3);
    public static final DoubleValue AMPLIFIED_SD_DAMAGE_DEALT_MULT = d("amplified_sd_damage_dealt", 1.5, "Multiplier on damage dealt");
    public static final BooleanValue NONE_MACULATION_ENABLED = on("maculation");
    public static final IntValue MACULATION_CE_PER_TICK = i("maculation_ce_per_tick", 2);
    public static final BooleanValue NONE_TELEPORT_UIUI_ENABLED = on("uiui_teleport");
    public static final IntValue UIUI_TELEPORT_CE_COST = i("uiui_teleport_ce_cost", 100);
    static { B.pop(); }

    static { B.push("frs_stack"); }
    /**
     * frs_stack.*: a cost of 500 and a 10 second debuff.
     */
    public static final IntValue FRS_STACK_CE_COST = i("ce_cost", 500);
    public static final IntValue FRS_STACK_DEBUFF_DURATION = sec("debuff_duration", 10);
    static { B.pop(); }

    static { B.push("maximum_output_rct"); }
    /**
     * maximum_output_rct.*: a switch, a radius in blocks, damage to hostiles and a regeneration
     * effect for friends.
     */
    public static final BooleanValue MAX_OUTPUT_RCT_ENABLED = on("enabled");
    public static final DoubleValue MAX_OUTPUT_RCT_RADIUS = d("radius", 8.0, "Blocks");
    /**
     * Per its comment, 2 damage every 10 ticks adds up to 4 damage per second.
     */
    public static final DoubleValue MAX_OUTPUT_RCT_DAMAGE_TO_HOSTILE = d("damage_to_hostile", 2.0, "Every 10 ticks");
    /**
     * 40 ticks gives 2 seconds of regeneration; the amplifier below uses 0 for level I, so the
     * default 1 is level II.
     */
    public static final IntValue MAX_OUTPUT_RCT_REGEN_DURATION_TICKS = ticks("regen_duration", 40);
    public static final IntValue MAX_OUTPUT_RCT_REGENERATION_TO_FRIENDLY = i("regen_amplifier", 1, "0 = level I");
    static { B.pop(); }

    static { B.push("star_rage"); }
    /**
     * star_rage.*: the switch and the black hole duration of 200 ticks, or 10 seconds.
     */
    public static final BooleanValue STAR_RAGE_ENABLED = on("enabled");
    public static final IntValue BLACK_HOLE_DURATION_TICKS = ticks("black_hole_duration", 200);
    static { B.pop(); }

    /**
     * Must come after every define and pop, because the spec is made from what the builder holds
     * when build() runs; a value defined after this line would be left out of SPEC.
     */
    public static final ForgeConfigSpec SPEC = B.build();

    /**
     * Using any field of this class first runs all the static code above, so SPEC is fully built
     * before ModLoadingContext.get() registers it as COMMON for the mod whose loading context is
     * active.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    /**
     * Every switch made here defaults to true and has no comment, which is why defaults of false
     * or commented switches call B.define directly.
     */
    private static BooleanValue on(String path) {
        return B.define(path, true);
    }

    /**
     * Integers without a comment accept 0 through Integer.MAX_VALUE, so negatives fail the range
     * check.
     */
    private static IntValue i(String path, int def) {
        return B.defineInRange(path, def, 0, Integer.MAX_VALUE);
    }

    /**
     * Keeps the same 0 to Integer.MAX_VALUE range as the two-argument form and only adds the
     * comment, by forwarding to the five-argument form.
     */
    private static IntValue i(String path, int def, String comment) {
        return i(path, def, 0, Integer.MAX_VALUE, comment);
    }

    /**
     * The one place where a custom minimum or maximum is set, as in 1 to 20 for a tick interval;
     * the comment is set first so the builder attaches it to this define.
     */
    private static IntValue i(String path, int def, int min, int max, String comment) {
        return B.comment(comment).defineInRange(path, def, min, max);
    }

    /**
     * Trace for sec("cooldown", 5): it calls i with the text Seconds, which becomes i(path, 5, 0,
     * Integer.MAX_VALUE, "Seconds") and writes a 0-or-more integer with that comment.
     */
    private static IntValue sec(String path, int def) {
        return i(path, def, "Seconds");
    }

    /**
     * Same chain as sec(), with the text Ticks, so a tick value is only marked by its comment and
     * is not converted.
     */
    private static IntValue ticks(String path, int def) {
        return i(path, def, "Ticks");
    }

    /**
     * Doubles without a comment accept 0.0 through Double.MAX_VALUE.
     */
    private static DoubleValue d(String path, double def) {
        return B.defineInRange(path, def, 0.0, Double.MAX_VALUE);
    }

    /**
     * Same range as the form above, with the given text written as the value's comment.
     */
    private static DoubleValue d(String path, double def, String comment) {
        return B.comment(comment).defineInRange(path, def, 0.0, Double.MAX_VALUE);
    }

    /**
     * Limits the value to 0 to 1 and writes a fixed comment describing it as the share of damage
     * removed, so every reduction built with it reads the same way in the file.
     */
    private static DoubleValue fraction(String path, double def) {
        return B.comment("Fraction of the damage removed, 0 to 1").defineInRange(path, def, 0.0, 1.0);
    }

    /**
     * Same 0 to 1 range as fraction() but with a chance comment, used for random rolls such as
     * dodge and luck chances.
     */
    private static DoubleValue chance(String path, double def) {
        return B.comment("Chance, 0 to 1").defineInRange(path, def, 0.0, 1.0);
    }
}
