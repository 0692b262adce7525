/*
 * Describes one unlockable ability: its id, two translation keys, a grouping category, and a
 * predicate that decides, for each player and on each call, whether the ability is available.
 */
package com.belralix.cfextra.ability;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

public record AbilityInfo(
        String id,
        String titleKey,
        String descriptionKey,
        Predicate<Player> condition,
        Category category
) {
    public enum Category {
        UNIVERSAL,
        LIMITLESS,
        CURSED_PARTNERS,
        VESSEL,
        HEAVENLY_RESTRICTION,
        SHRINE,
        PUPPET,
        BOOGIE_WOOGIE,
        PPLT,
        SOUL_SHRINE,
        BLOOD
    }
}
