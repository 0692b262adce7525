// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.Enchantments: only the members cfextra calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    /**
     * Vanilla sharpness also accepts axes in its enchant check; this plain version accepts only
     * swords, through its category.
     */
    public static final Enchantment f_44977_ = register("sharpness", new Plain(Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, 5, false));
    public static final Enchantment f_44975_ = register("binding_curse", new Plain(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.WEARABLE, 1, true));
    public static final Enchantment f_44963_ = register("vanishing_curse", new Plain(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.VANISHABLE, 1, true));

    private static Enchantment register(String name, Enchantment enchantment) {
        ForgeRegistries.ENCHANTMENTS.register("minecraft:" + name, enchantment);
        return enchantment;
    }

    private static class Plain extends Enchantment {
        private final int maxLevel;
        private final boolean curse;

        Plain(Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel, boolean curse) {
            super(rarity, category, EquipmentSlot.values());
            this.maxLevel = maxLevel;
            this.curse = curse;
        }

        public int m_6586_() {
            return maxLevel;
        }

        public boolean m_6589_() {
            return curse;
        }

        public boolean m_6591_() {
            return curse;
        }
    }
}
