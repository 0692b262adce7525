/*
 * Holds the static catalogue of abilities and works out which ones a given player currently has.
 * The list is filled once in the static initializer, in a fixed order that getUnlockedAbilities
 * keeps. Each entry's predicate reads live player state: the cursedfate player-variables
 * capability, persistent-data tags or an item read from the player. Results are therefore
 * recomputed on every call rather than cached. Most predicates go through hasTechnique, a
 * case-insensitive substring test on the capability's Technique string.
 */
package com.belralix.cfextra.ability;

import com.belralix.cfextra.init.ModItems;

import cursedfate.network.CursedfateModVariables;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class AbilityRegistry {
    /**
     * Public and mutable: insertion order is the order getUnlockedAbilities returns, and anything
     * added later is tested too. Ids are distinct, but spatial_slash and spatial_slash_shrine
     * share the same title and description keys, so they display identical text.
     */
    public static final List<AbilityInfo> ALL_ABILITIES = new ArrayList<>();

    static {
        // Constant-true predicate; together with seal_of_teleportation and fbe, it means every
        // player's unlocked list has at least these three entries.
        ALL_ABILITIES.add(new AbilityInfo("cursed_reinforcement", "ability.cfextra.cursed_reinforcement", "ability.cfextra.cursed_reinforcement.desc", p -> true, AbilityInfo.Category.UNIVERSAL));
        // Unlocks only while the value stored under cfextra_hwb_scroll_phase is greater than zero,
        // so a phase of 1 or more opens it and 0 keeps it locked.
        ALL_ABILITIES.add(new AbilityInfo("hollow_wicker_basket", "ability.cfextra.hollow_wicker_basket", "ability.cfextra.hollow_wicker_basket.desc", p -> p.getPersistentData().m_128451_("cfextra_hwb_scroll_phase") > 0, AbilityInfo.Category.UNIVERSAL));
        // Ignores technique entirely: it compares an item read from the player, by reference, with
        // the registered PRISON_REALM item, so it can unlock and relock between calls as that item
        // changes.
        ALL_ABILITIES.add(new AbilityInfo("prison_realm", "ability.cfextra.prison_realm", "ability.cfextra.prison_realm.desc", p -> p.m_21205_().m_41720_() == ModItems.PRISON_REALM.get(), AbilityInfo.Category.UNIVERSAL));
        ALL_ABILITIES.add(new AbilityInfo("seal_of_teleportation", "ability.cfextra.seal_of_teleportation", "ability.cfextra.seal_of_teleportation.desc", p -> true, AbilityInfo.Category.UNIVERSAL));
        ALL_ABILITIES.add(new AbilityInfo("fbe", "ability.cfextra.fbe", "ability.cfextra.fbe.desc", p -> true, AbilityInfo.Category.UNIVERSAL));

        // Each LimitLess entry calls hasTechnique on its own, so a Technique of "limitless" in any
        // casing passes all of them, and the capability lookup is repeated per entry on every
        // getUnlockedAbilities call.
        ALL_ABILITIES.add(new AbilityInfo("gojo_dash", "ability.cfextra.gojo_dash", "ability.cfextra.gojo_dash.desc", p -> hasTechnique(p, "LimitLess"), AbilityInfo.Category.LIMITLESS));
        ALL_ABILITIES.add(new AbilityInfo("gojo_teleport", "ability.cfextra.gojo_teleport", "ability.cfextra.gojo_teleport.desc", p -> hasTechnique(p, "LimitLess"), AbilityInfo.Category.LIMITLESS));
        ALL_ABILITIES.add(new AbilityInfo("imbue", "ability.cfextra.imbue", "ability.cfextra.imbue.desc", p -> hasTechnique(p, "LimitLess"), AbilityInfo.Category.LIMITLESS));
        ALL_ABILITIES.add(new AbilityInfo("flight", "ability.cfextra.flight", "ability.cfextra.flight.desc", p -> hasTechnique(p, "LimitLess"), AbilityInfo.Category.LIMITLESS));
        ALL_ABILITIES.add(new AbilityInfo("infinity", "ability.cfextra.infinity", "ability.cfextra.infinity.desc", p -> hasTechnique(p, "LimitLess"), AbilityInfo.Category.LIMITLESS));
        ALL_ABILITIES.add(new AbilityInfo("mark_allies", "ability.cfextra.mark_allies", "ability.cfextra.mark_allies.desc", p -> hasTechnique(p, "LimitLess"), AbilityInfo.Category.LIMITLESS));
        ALL_ABILITIES.add(new AbilityInfo("infinity_crush", "ability.cfextra.infinity_crush", "ability.cfextra.infinity_crush.desc", p -> hasTechnique(p, "LimitLess"), AbilityInfo.Category.LIMITLESS));
        // The one LIMITLESS entry that ignores the technique: it depends only on the
        // cfextra_spatial_learned flag in persistent data, so a player without LimitLess who has
        // the flag still gets it.
        ALL_ABILITIES.add(new AbilityInfo("spatial_manipulation", "ability.cfextra.spatial_manipulation", "ability.cfextra.spatial_manipulation.desc", p -> p.getPersistentData().m_128471_("cfextra_spatial_learned"), AbilityInfo.Category.LIMITLESS));
        ALL_ABILITIES.add(new AbilityInfo("red_backside", "ability.cfextra.red_backside", "ability.cfextra.red_backside.desc", p -> hasTechnique(p, "LimitLess"), AbilityInfo.Category.LIMITLESS));
        ALL_ABILITIES.add(new AbilityInfo("limitless_awakening", "ability.cfextra.limitless_awakening", "ability.cfextra.limitless_awakening.desc", p -> hasTechnique(p, "LimitLess"), AbilityInfo.Category.LIMITLESS));
        // Needs both LimitLess and the DivergenFist variable; either alone leaves it locked.
        ALL_ABILITIES.add(new AbilityInfo("limitless_challenge_awakening", "ability.cfextra.limitless_challenge_awakening", "ability.cfextra.limitless_challenge_awakening.desc", p -> hasTechnique(p, "LimitLess") && p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(v -> v.DivergenFist).orElse(false), AbilityInfo.Category.LIMITLESS));

        // Either technique name unlocks this group. Because matching is by substring, any
        // Technique containing "copy", for example "Copycat", also qualifies.
        ALL_ABILITIES.add(new AbilityInfo("cursed_beam", "ability.cfextra.cursed_beam", "ability.cfextra.cursed_beam.desc", p -> hasTechnique(p, "Cursed Partners") || hasTechnique(p, "Copy"), AbilityInfo.Category.CURSED_PARTNERS));
        ALL_ABILITIES.add(new AbilityInfo("cursed_speech", "ability.cfextra.cursed_speech", "ability.cfextra.cursed_speech.desc", p -> hasTechnique(p, "Cursed Partners") || hasTechnique(p, "Copy"), AbilityInfo.Category.CURSED_PARTNERS));
        ALL_ABILITIES.add(new AbilityInfo("shikigami_swarm", "ability.cfextra.shikigami_swarm", "ability.cfextra.shikigami_swarm.desc", p -> hasTechnique(p, "Cursed Partners") || hasTechnique(p, "Copy"), AbilityInfo.Category.CURSED_PARTNERS));
        ALL_ABILITIES.add(new AbilityInfo("rika_full_manifestation", "ability.cfextra.rika_full_manifestation", "ability.cfextra.rika_full_manifestation.desc", p -> hasTechnique(p, "Cursed Partners") || hasTechnique(p, "Copy"), AbilityInfo.Category.CURSED_PARTNERS));
        ALL_ABILITIES.add(new AbilityInfo("charge_weapon", "ability.cfextra.charge_weapon", "ability.cfextra.charge_weapon.desc", p -> hasTechnique(p, "Cursed Partners") || hasTechnique(p, "Copy"), AbilityInfo.Category.CURSED_PARTNERS));
        // Needs the Cursed Partners or Copy technique and also the RCTUnlocked variable.
        ALL_ABILITIES.add(new AbilityInfo("kenjaku_copy", "ability.cfextra.kenjaku_copy", "ability.cfextra.kenjaku_copy.desc", p -> (hasTechnique(p, "Cursed Partners") || hasTechnique(p, "Copy")) && p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(v -> v.RCTUnlocked).orElse(false), AbilityInfo.Category.CURSED_PARTNERS));

        ALL_ABILITIES.add(new AbilityInfo("vessel_set_slot", "ability.cfextra.vessel_set_slot", "ability.cfextra.vessel_set_slot.desc", p -> hasTechnique(p, "Vessel"), AbilityInfo.Category.VESSEL));
        ALL_ABILITIES.add(new AbilityInfo("vessel_cycle_slot", "ability.cfextra.vessel_cycle_slot", "ability.cfextra.vessel_cycle_slot.desc", p -> hasTechnique(p, "Vessel"), AbilityInfo.Category.VESSEL));

        ALL_ABILITIES.add(new AbilityInfo("domain_breaker", "ability.cfextra.domain_breaker", "ability.cfextra.domain_breaker.desc", p -> hasTechnique(p, "Heavenly Restriction"), AbilityInfo.Category.HEAVENLY_RESTRICTION));
        ALL_ABILITIES.add(new AbilityInfo("rika_curse_head", "ability.cfextra.rika_curse_head", "ability.cfextra.rika_curse_head.desc", p -> hasTechnique(p, "Heavenly Restriction"), AbilityInfo.Category.HEAVENLY_RESTRICTION));
        ALL_ABILITIES.add(new AbilityInfo("hr_supersonic_dash", "ability.cfextra.hr_supersonic_dash", "ability.cfextra.hr_supersonic_dash.desc", p -> hasTechnique(p, "Heavenly Restriction"), AbilityInfo.Category.HEAVENLY_RESTRICTION));
        // Gated twice: the Heavenly Restriction technique and the cfextra_high_mastery flag in
        // persistent data must both hold; the next entry follows the same pattern with
        // cfextra_inventory_curse.
        ALL_ABILITIES.add(new AbilityInfo("hr_shadow_step", "ability.cfextra.hr_shadow_step", "ability.cfextra.hr_shadow_step.desc", p -> hasTechnique(p, "Heavenly Restriction") && p.getPersistentData().m_128471_("cfextra_high_mastery"), AbilityInfo.Category.HEAVENLY_RESTRICTION));
        ALL_ABILITIES.add(new AbilityInfo("hr_quick_weapon", "ability.cfextra.hr_quick_weapon", "ability.cfextra.hr_quick_weapon.desc", p -> hasTechnique(p, "Heavenly Restriction") && p.getPersistentData().m_128471_("cfextra_inventory_curse"), AbilityInfo.Category.HEAVENLY_RESTRICTION));

        // Calamitous unlocks these entries filed under SHRINE. shrine_awakening below also accepts
        // Shrine, while shrine_fish_awakening needs Shrine plus DivergenFist, so Calamitous alone
        // never opens it.
        ALL_ABILITIES.add(new AbilityInfo("calamitous_hwb", "ability.cfextra.calamitous_hwb", "ability.cfextra.calamitous_hwb.desc", p -> hasTechnique(p, "Calamitous"), AbilityInfo.Category.SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("random_binding_vow", "ability.cfextra.random_binding_vow", "ability.cfextra.random_binding_vow.desc", p -> hasTechnique(p, "Calamitous"), AbilityInfo.Category.SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("final_binding_vow", "ability.cfextra.final_binding_vow", "ability.cfextra.final_binding_vow.desc", p -> hasTechnique(p, "Calamitous"), AbilityInfo.Category.SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("calamitous_fp", "ability.cfextra.calamitous_fp", "ability.cfextra.calamitous_fp.desc", p -> hasTechnique(p, "Calamitous"), AbilityInfo.Category.SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("shrine_awakening", "ability.cfextra.shrine_awakening", "ability.cfextra.shrine_awakening.desc", p -> hasTechnique(p, "Calamitous") || hasTechnique(p, "Shrine"), AbilityInfo.Category.SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("shrine_fish_awakening", "ability.cfextra.shrine_fish_awakening", "ability.cfextra.shrine_fish_awakening.desc", p -> hasTechnique(p, "Shrine") && p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(v -> v.DivergenFist).orElse(false), AbilityInfo.Category.SHRINE));

        // These test for "Soul". A Technique containing both "soul" and "shrine" would also pass
        // the Shrine checks further down, since hasTechnique does not require an exact match.
        ALL_ABILITIES.add(new AbilityInfo("soul_set_slot", "ability.cfextra.soul_set_slot", "ability.cfextra.soul_set_slot.desc", p -> hasTechnique(p, "Soul"), AbilityInfo.Category.SOUL_SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("soul_cleave", "ability.cfextra.soul_cleave", "ability.cfextra.soul_cleave.desc", p -> hasTechnique(p, "Soul"), AbilityInfo.Category.SOUL_SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("soul_world_slash", "ability.cfextra.soul_world_slash", "ability.cfextra.soul_world_slash.desc", p -> hasTechnique(p, "Soul"), AbilityInfo.Category.SOUL_SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("soul_this_doesnt_matter", "ability.cfextra.soul_this_doesnt_matter", "ability.cfextra.soul_this_doesnt_matter.desc", p -> hasTechnique(p, "Soul"), AbilityInfo.Category.SOUL_SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("soul_cycle_slot", "ability.cfextra.soul_cycle_slot", "ability.cfextra.soul_cycle_slot.desc", p -> hasTechnique(p, "Soul"), AbilityInfo.Category.SOUL_SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("spatial_slash", "ability.cfextra.spatial_slash", "ability.cfextra.spatial_slash.desc", p -> hasTechnique(p, "Soul"), AbilityInfo.Category.SOUL_SHRINE));

        ALL_ABILITIES.add(new AbilityInfo("mechamaru_head", "ability.cfextra.mechamaru_head", "ability.cfextra.mechamaru_head.desc", p -> hasTechnique(p, "Puppet"), AbilityInfo.Category.PUPPET));
        // Needs the Puppet technique and the capability's InMechamaruForm flag, so it appears only
        // while that flag is true and drops out of the list once the flag clears.
        ALL_ABILITIES.add(new AbilityInfo("mechamaru_missiles", "ability.cfextra.mechamaru_missiles", "ability.cfextra.mechamaru_missiles.desc", p -> hasTechnique(p, "Puppet") && p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).map(v -> v.InMechamaruForm).orElse(false), AbilityInfo.Category.PUPPET));

        ALL_ABILITIES.add(new AbilityInfo("rotting_blood", "ability.cfextra.rotting_blood", "ability.cfextra.rotting_blood.desc", p -> hasTechnique(p, "Blood"), AbilityInfo.Category.BLOOD));
        ALL_ABILITIES.add(new AbilityInfo("plasma_transfusion", "ability.cfextra.plasma_transfusion", "ability.cfextra.plasma_transfusion.desc", p -> hasTechnique(p, "Blood"), AbilityInfo.Category.BLOOD));

        ALL_ABILITIES.add(new AbilityInfo("pplt_purge", "ability.cfextra.pplt_purge", "ability.cfextra.pplt_purge.desc", p -> hasTechnique(p, "PrivatePureLoveTrain"), AbilityInfo.Category.PPLT));
        ALL_ABILITIES.add(new AbilityInfo("door_dash", "ability.cfextra.door_dash", "ability.cfextra.door_dash.desc", p -> hasTechnique(p, "PrivatePureLoveTrain"), AbilityInfo.Category.PPLT));

        // Registered after the other groups, so these two Shrine entries come after the PPLT
        // entries in the returned list. List order, not category, decides position, even though
        // they share SHRINE with the Calamitous block.
        ALL_ABILITIES.add(new AbilityInfo("mahoraga", "ability.cfextra.mahoraga", "ability.cfextra.mahoraga.desc", p -> hasTechnique(p, "Shrine"), AbilityInfo.Category.SHRINE));
        ALL_ABILITIES.add(new AbilityInfo("spatial_slash_shrine", "ability.cfextra.spatial_slash", "ability.cfextra.spatial_slash.desc", p -> hasTechnique(p, "Shrine"), AbilityInfo.Category.SHRINE));
        // Tested against the technique name "Woggie" while filed under BOOGIE_WOOGIE; only a
        // Technique containing that sequence, ignoring case, unlocks it.
        ALL_ABILITIES.add(new AbilityInfo("climax_jumping", "ability.cfextra.climax_jumping", "ability.cfextra.climax_jumping.desc", p -> hasTechnique(p, "Woggie"), AbilityInfo.Category.BOOGIE_WOOGIE));
    }

    /**
     * Returns false when the capability is absent or its Technique is null. Otherwise both strings
     * are lower-cased and compared with contains, so "LimitLess" matches "limitless" and
     * "Limitless Mastery", and "Soul" matches any value containing "soul".
     */
    private static boolean hasTechnique(Player player, String technique) {
        return player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .map(variables -> variables.Technique != null && variables.Technique.toLowerCase().contains(technique.toLowerCase()))
                .orElse(false);
    }

    /**
     * Tests every predicate once, in registration order, and returns a new list on each call, so
     * callers can modify the result without touching ALL_ABILITIES. The result is never empty,
     * because three UNIVERSAL entries always pass.
     */
    public static List<AbilityInfo> getUnlockedAbilities(Player player) {
        List<AbilityInfo> unlocked = new ArrayList<>();
        for (AbilityInfo ability : ALL_ABILITIES) {
            if (ability.condition().test(player)) {
                unlocked.add(ability);
            }
        }
        return unlocked;
    }
}
