/*
 * Holds four ArmorMaterial constants, each an anonymous class that returns fixed values. TAKABA
 * and NAOYA return the same numbers per ArmorItem.Type and differ only in their name strings.
 * GOJO_GLASSES and YOROZU_HAORI return 0 from every numeric method. All four return
 * SoundEvents.f_11678_, Ingredient.f_43901_ and 0 from both float methods.
 */
package com.belralix.cfextra.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public class ModArmorMaterials {
	public static final ArmorMaterial TAKABA = new ArmorMaterial() {
		@Override
		public int m_266425_(ArmorItem.Type type) {
			// The switch expression has no default, so it must list every ArmorItem.Type. Here
			// BOOTS gives 13, LEGGINGS 15, CHESTPLATE 16 and HELMET 11.
			return switch (type) {
			case BOOTS -> 13;
			case LEGGINGS -> 15;
			case CHESTPLATE -> 16;
			case HELMET -> 11;
			};
		}

		@Override
		public int m_7366_(ArmorItem.Type type) {
			// Per-type values for this method: BOOTS 2, LEGGINGS 4, CHESTPLATE 5, HELMET 2.
			return switch (type) {
			case BOOTS -> 2;
			case LEGGINGS -> 4;
			case CHESTPLATE -> 5;
			case HELMET -> 2;
			};
		}

		@Override
		public int m_6646_() {
			return 15;
		}

		@Override
		public SoundEvent m_7344_() {
			return SoundEvents.f_11678_;
		}

		@Override
		public Ingredient m_6230_() {
			return Ingredient.f_43901_;
		}

		@Override
		public String m_6082_() {
			return "takaba";
		}

		@Override
		public float m_6651_() {
			return 0.0f;
		}

		@Override
		public float m_6649_() {
			return 0.0f;
		}
	};

	/**
	 * Its numbers repeat TAKABA's by hand, so keeping the two materials equal means editing both.
	 */
	public static final ArmorMaterial NAOYA = new ArmorMaterial() {

		@Override
		public int m_266425_(ArmorItem.Type type) {
			return switch (type) {
			case BOOTS -> 13;
			case LEGGINGS -> 15;
			case CHESTPLATE -> 16;
			case HELMET -> 11;
			};
		}

		@Override
		public int m_7366_(ArmorItem.Type type) {
			return switch (type) {
			case BOOTS -> 2;
			case LEGGINGS -> 4;
			case CHESTPLATE -> 5;
			case HELMET -> 2;
			};
		}

		@Override
		public int m_6646_() {
			return 15;
		}

		@Override
		public SoundEvent m_7344_() {
			return SoundEvents.f_11678_;
		}

		@Override
		public Ingredient m_6230_() {
			return Ingredient.f_43901_;
		}

		@Override
		public String m_6082_() {
			return "naoya";
		}

		@Override
		public float m_6651_() {
			return 0.0f;
		}

		@Override
		public float m_6649_() {
			return 0.0f;
		}
	};

	/**
	 * Every numeric method returns 0 whatever the type, so the type argument is ignored.
	 */
	public static final ArmorMaterial GOJO_GLASSES = new ArmorMaterial() {

		@Override
		public int m_266425_(ArmorItem.Type type) {
			return 0;
		}

		@Override
		public int m_7366_(ArmorItem.Type type) {
			return 0;
		}

		@Override
		public int m_6646_() {
			return 0;
		}

		@Override
		public SoundEvent m_7344_() {
			return SoundEvents.f_11678_;
		}

		@Override
		public Ingredient m_6230_() {
			return Ingredient.f_43901_;
		}

		@Override
		public String m_6082_() {
			return "gojo_glasses";
		}

		@Override
		public float m_6651_() {
			return 0.0f;
		}

		@Override
		public float m_6649_() {
			return 0.0f;
		}
	};
	
	/**
	 * The same all-zero values as GOJO_GLASSES, written with fully qualified type names. Its float
	 * methods return int 0, which widens to 0.0f.
	 */
	public static final ArmorMaterial YOROZU_HAORI = new ArmorMaterial() {

		@Override
		public int m_266425_(net.minecraft.world.item.ArmorItem.Type type) {
			return 0;
		}

		@Override
		public int m_7366_(net.minecraft.world.item.ArmorItem.Type type) {
			return 0;
		}

		@Override
		public int m_6646_() {
			return 0;
		}

		@Override
		public SoundEvent m_7344_() {
			return SoundEvents.f_11678_;
		}

		@Override
		public net.minecraft.world.item.crafting.Ingredient m_6230_() {
			return net.minecraft.world.item.crafting.Ingredient.f_43901_;
		}

		@Override
		public String m_6082_() {
			return "yorozu_haori";
		}

		@Override
		public float m_6651_() {
			return 0;
		}

		@Override
		public float m_6649_() {
			return 0;
		}
		
	};
}
