/*
 * Registers three creative tabs through one deferred register, each built from a translation key
 * under itemGroup, an ItemStack supplier and a callback that hands items to output.m_246326_ one
 * call at a time. Every reference to ModItems sits inside a lambda, so each registry object is
 * resolved with get() only when the tab supplier or its callbacks run, not when this class loads.
 * An item appears in none of these tabs unless a matching call is written into one of the
 * callbacks.
 */
package com.belralix.cfextra.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {

    /**
     * Registries.f_279569_ picks the target registry, and each name below gains the cfextra
     * namespace, so "cfextra_items" is registered as cfextra:cfextra_items.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "cfextra");

    /**
     * The ItemStack supplier given to m_257737_ names ABILITY_BOOK, which the callback also lists
     * first, so that item is used in both places; the params argument of the callback is never
     * read.
     */
    public static final RegistryObject<CreativeModeTab> CFEXTRA_ITEMS = TABS.register("cfextra_items", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.cfextra_items"))
            .m_257737_(() -> new ItemStack(ModItems.ABILITY_BOOK.get()))
            .m_257501_((params, output) -> {

                // ── Core ──────────────────────────────────────────────────────
                output.m_246326_(ModItems.ABILITY_BOOK.get());
                output.m_246326_(ModItems.STEEL_ARM.get());
                output.m_246326_(ModItems.PRISON_REALM.get());
                output.m_246326_(ModItems.YUTA_KATANA.get());

                // ── Audio ─────────────────────────────────────────────────────
                output.m_246326_(ModItems.MEGAPHONE.get());
                output.m_246326_(ModItems.VOICE_RECORDER.get());
                output.m_246326_(ModItems.VIBRASLAP.get());

                // ── Black Rope ────────────────────────────────────────────────
                output.m_246326_(ModItems.BLACK_ROPE.get());
                output.m_246326_(ModItems.BROKEN_BLACK_ROPE.get());
                output.m_246326_(ModItems.ANCIENT_ROPE.get());

                // No heading marks this run or the last two entries; they are set apart only by
                // blank lines, and the calls still happen in source order.
                output.m_246326_(ModItems.RIKA_CURSE_HEAD.get());
                output.m_246326_(ModItems.MECHAMARU_HEAD.get());
                output.m_246326_(ModItems.PRISON_REALM_FRAGMENT.get());
                output.m_246326_(ModItems.CURSED_HUNGER_CHARM.get());
                output.m_246326_(ModItems.ADAPTATION_WHEEL.get());
                output.m_246326_(ModItems.BROKEN_SHARD.get());

                // Each get() here throws if its registry object was never filled, and that failure
                // surfaces when the callback runs rather than at startup.
                output.m_246326_(ModItems.SHOKO_IERI_SPAWN_EGG.get());
                output.m_246326_(ModItems.GAKUGANJI_GUITAR.get());
            })
            .m_257652_());

    /**
     * Same pattern as the first tab, with GOJO_PENDANT as the ItemStack item; that item is also
     * listed fourth under Accessories, after the three glasses entries.
     */
    public static final RegistryObject<CreativeModeTab> CFEXTRA_OUTFITS = TABS.register("cfextra_outfits", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.cfextra_outfits"))
            .m_257737_(() -> new ItemStack(ModItems.GOJO_PENDANT.get()))
            .m_257501_((params, output) -> {

                // ── Accessories ───────────────────────────────────────────────
                output.m_246326_(ModItems.GOJO_GLASSES_HIDDEN_INVENTORY.get());
                output.m_246326_(ModItems.GOJO_GLASSES_RECTANGULAR.get());
                output.m_246326_(ModItems.MAKI_GLASSES.get());
                output.m_246326_(ModItems.GOJO_PENDANT.get());
                output.m_246326_(ModItems.KIRARA_PIERCING.get());

                // ── Armour ────────────────────────────────────────────────────
                output.m_246326_(ModItems.YOROZU_HAORI.get());
                output.m_246326_(ModItems.TAKABA_CHESTPLATE.get());
                output.m_246326_(ModItems.TAKABA_LEGGINGS.get());
                output.m_246326_(ModItems.TAKABA_BOOTS.get());
                output.m_246326_(ModItems.NAOYA_CHESTPLATE.get());
                output.m_246326_(ModItems.NAOYA_LEGGINGS.get());
                output.m_246326_(ModItems.NAOYA_BOOTS.get());
            })
            .m_257652_());

    /**
     * OWNER_SCROLL supplies the ItemStack here and is also the tenth of the twelve scroll entries,
     * which carry no section headings.
     */
    public static final RegistryObject<CreativeModeTab> CFEXTRA_SCROLLS = TABS.register("cfextra_scrolls", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.cfextra_scrolls"))
            .m_257737_(() -> new ItemStack(ModItems.OWNER_SCROLL.get()))
            .m_257501_((params, output) -> {
                output.m_246326_(ModItems.SUKUNA_TECHNIQUE_SCROLL.get());
                output.m_246326_(ModItems.HWB_SCROLL.get());
                output.m_246326_(ModItems.SEAL_TELEPORT_SCROLL.get());
                output.m_246326_(ModItems.FBE_SCROLL.get());
                output.m_246326_(ModItems.SPATIAL_MANIPULATION_SCROLL.get());
                output.m_246326_(ModItems.SECRET_ARTS_CURSED_TRAITS.get());
                output.m_246326_(ModItems.WITHER_SCROLL.get());
                output.m_246326_(ModItems.WARDEN_SCROLL.get());
                output.m_246326_(ModItems.DRAGON_SCROLL.get());
                output.m_246326_(ModItems.OWNER_SCROLL.get());
                output.m_246326_(ModItems.TECHNIQUE_STEAL_SCROLL.get());
                output.m_246326_(ModItems.DOMAIN_AMPLIF_SCROLL.get());
            })
            .m_257652_());
}
