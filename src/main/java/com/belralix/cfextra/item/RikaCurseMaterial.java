/*
 * Defines RIKA_CURSE, the ArmorMaterial that RikaCurseHeadItem is built on. Its per-type methods
 * use classic switches with a default, so any type not listed falls back to the HELMET value. Its
 * other values are fixed: 15, SoundEvents.f_11679_, Ingredient.f_43901_, the name rika_curse, 3.0f
 * and 0.1f.
 */
package com.belralix.cfextra.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public class RikaCurseMaterial {
    public static final ArmorMaterial RIKA_CURSE = new ArmorMaterial() {
        @Override
        public int m_266425_(ArmorItem.Type type) {
            // Example: RikaCurseHeadItem is built with HELMET and gets 407 here, while CHESTPLATE
            // would give 592 and BOOTS 468.
            switch (type) {
                case HELMET: return 407;
                case CHESTPLATE: return 592;
                case LEGGINGS: return 555;
                case BOOTS: return 468;
                default: return 407;
            }
        }

        @Override
        public int m_7366_(ArmorItem.Type type) {
            // Uses the same fallback as above: HELMET and any unlisted type give 3, and CHESTPLATE
            // gives the most at 8.
            switch (type) {
                case HELMET: return 3;
                case CHESTPLATE: return 8;
                case LEGGINGS: return 6;
                case BOOTS: return 3;
                default: return 3;
            }
        }

        @Override
        public int m_6646_() {
            return 15;
        }

        @Override
        public SoundEvent m_7344_() {
            return SoundEvents.f_11679_;
        }

        @Override
        public Ingredient m_6230_() {
            return Ingredient.f_43901_;
        }

        @Override
        public String m_6082_() {
            return "rika_curse";
        }

        @Override
        public float m_6651_() {
            return 3.0f;
        }

        @Override
        public float m_6649_() {
            return 0.1f;
        }
    };
}
