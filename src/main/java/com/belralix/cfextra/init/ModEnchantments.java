/*
 * Registers five enchantments under the cfextra namespace through one deferred register, whose
 * suppliers construct each instance only when the registry event is handled.
 */
package com.belralix.cfextra.init;

import com.belralix.cfextra.enchantment.AwakenedInnateEnchantment;
import com.belralix.cfextra.enchantment.CEReinforcedEnchantment;
import com.belralix.cfextra.enchantment.CursedObjectEnchantment;
import com.belralix.cfextra.enchantment.CursedToolEnchantment;
import com.belralix.cfextra.enchantment.KurourushiCurseEnchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEnchantments {

    public static final DeferredRegister<net.minecraft.world.item.enchantment.Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "cfextra");

    /**
     * Only this entry receives its settings here: RARE rarity, the WEAPON category and the
     * main-hand slot; the other four take theirs from their own no-argument constructors.
     */
    public static final RegistryObject<Enchantment> CURSED_TOOL =
            ENCHANTMENTS.register("cursed_tool", () -> new CursedToolEnchantment(
                    Enchantment.Rarity.RARE,
                    EnchantmentCategory.WEAPON,
                    EquipmentSlot.MAINHAND));

    /**
     * The constructor reference works as a Supplier only because KurourushiCurseEnchantment has a
     * no-argument constructor, the same form the lambdas below spell out.
     */
    public static final RegistryObject<Enchantment> KUROURUSHI_CURSE =
            ENCHANTMENTS.register("kurourushi_curse", KurourushiCurseEnchantment::new);

    public static final RegistryObject<Enchantment> AWAKENED_INNATE =
            ENCHANTMENTS.register("awakened_innate", () -> new AwakenedInnateEnchantment());

    public static final RegistryObject<Enchantment> CURSED_OBJECT =
            ENCHANTMENTS.register("cursed_object", () -> new CursedObjectEnchantment());

    /**
     * Names must stay unique within ENCHANTMENTS; registering a name twice makes DeferredRegister
     * throw.
     */
    public static final RegistryObject<Enchantment> CE_REINFORCED =
            ENCHANTMENTS.register("ce_reinforced", () -> new CEReinforcedEnchantment());
}
