/*
 * Client-side tests that drive the game through HostTest's run verbs and check the text log they
 * return for draw, render, sound, particle and hidden-part lines. Several tests read private
 * fields of the client by reflection. sentSlots swaps the network channel's AbilityUsePacket entry
 * for a recording copy to see which slots reach the server. The client instance, PrisonRealmTimer
 * and the config values outlive a single test, so tests that change them reset them first or
 * restore them in finally blocks.
 */
package com.belralix.cfextra;

import static org.junit.jupiter.api.Assertions.*;

import com.belralix.cfextra.ability.AbilityInfo;
import com.belralix.cfextra.ability.AbilityRegistry;
import com.belralix.cfextra.client.KeyBindings;
import com.belralix.cfextra.client.PrisonRealmTimer;
import com.belralix.cfextra.client.RikaArsenalScreen;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.network.AbilityUsePacket;
import com.belralix.cfextra.network.OpenRikaArsenalPacket;
import io.netty.buffer.Unpooled;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.RecordComponent;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The client half, driven by `key`, `frame`, `click` and friends. */
class ClientTest extends HostTest {

    /**
     * The one client instance shared by every test, so an open screen or menu left by one test is
     * still there in the next.
     */
    private static final Minecraft MC = Minecraft.m_91087_();

    /**
     * Starts at the runtime class and climbs one superclass per failed lookup, returning the first
     * field with that name, private or not. The NoSuchFieldException is rethrown only once the
     * class with no superclass has also been searched.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /**
     * Counts by string prefix, so it works for any key type whose toString gives a namespaced id.
     */
    private static long cfextra(Collection<?> keys) {
        return keys.stream().filter(k -> k.toString().startsWith("cfextra:")).count();
    }

    /**
     * Collects the ids into a set, so assertions ignore the order in which the registry lists
     * unlocked abilities.
     */
    private Set<String> unlocked() {
        return AbilityRegistry.getUnlockedAbilities(MC.f_91074_).stream().map(AbilityInfo::id).collect(Collectors.toSet());
    }

    @Test
    @SuppressWarnings("unchecked")
    void clientRegistrations() throws Exception {
        // A single frame must render without an error line before the registration lists are
        // inspected.
        String out = run("frame");
        assertFalse(out.contains("[error]"), out);
        assertEquals(11, MC.f_91066_.f_92059_.size());
        assertTrue(MC.f_91066_.f_92059_.containsAll(List.of(KeyBindings.ABILITY_1, KeyBindings.ABILITY_7, KeyBindings.ABILITY_12)));
        // the three overlays once each, under their own ids, above the chat panel
        List<?> overlays = (List<?>) field(MC, "overlayOrder");
        List<String> ours = overlays.stream().map(Object::toString).filter(s -> s.startsWith("cfextra:")).toList();
        assertEquals(Set.of("cfextra:marked_allies", "cfextra:prison_realm_timer", "cfextra:prison_realm_hud"), new HashSet<>(ours));
        assertTrue(overlays.indexOf(new ResourceLocation("cfextra", "marked_allies")) > overlays.indexOf(new ResourceLocation("minecraft", "chat_panel")));
        Map<EntityType<?>, ?> renderers = (Map<EntityType<?>, ?>) field(MC, "renderers");
        // Renderer keys are entity types, so each is mapped to its registry id before counting the
        // cfextra ones.
        assertEquals(19, cfextra(renderers.keySet().stream().map(ForgeRegistries.ENTITY_TYPES::getKey).toList()));
        Map<?, ?> layers = (Map<?, ?>) field(MC.m_167973_(), "roots");
        // Counts every layer root outside the minecraft namespace, not only the cfextra ones.
        assertEquals(28, layers.keySet().stream().filter(l -> !l.toString().startsWith("minecraft:")).count());
        // Each player renderer is checked, so all ten com.belralix layers must be added to every
        // player model, not just one.
        for (Object renderer : ((Map<?, ?>) field(MC, "playerRenderers")).values()) {
            assertEquals(10, ((List<?>) field(renderer, "f_115291_")).stream().filter(l -> l.getClass().getName().startsWith("com.belralix")).count());
        }
        assertNotNull(ItemProperties.m_117829_(ModItems.PRISON_REALM.get(), new ResourceLocation("cfextra", "active")));
        // /rika on the server must open RikaArsenalScreen on this client once the technique
        // variable allows it.
        run("var Technique Cursed Partners", "/rika");
        assertInstanceOf(RikaArsenalScreen.class, MC.f_91080_);
    }

    /** Records the slot of every AbilityUsePacket the server decodes while the verbs run. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<Integer> sentSlots(String... verbs) throws Exception {
        // The spy goes into both maps, so a lookup by class and a lookup by id find the same
        // wrapped message.
        Map byType = (Map) field(CFExtraMod.CHANNEL, "byType"), byId = (Map) field(CFExtraMod.CHANNEL, "byId");
        Object message = byType.get(AbilityUsePacket.class);
        // The registered message is a record, so its accessors give back each component value in
        // declaration order.
        RecordComponent[] parts = message.getClass().getRecordComponents();
        Object[] args = new Object[parts.length];
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            Method get = parts[i].getAccessor();
            get.setAccessible(true);
            args[i] = get.invoke(message);
            // Only the decoder is replaced. The wrapper decodes as before and records
            // abilityIndex, so every other component of the message stays as it was.
            if (parts[i].getName().equals("decoder")) {
                Function<FriendlyByteBuf, Object> decode = (Function<FriendlyByteBuf, Object>) args[i];
                args[i] = (Function<FriendlyByteBuf, Object>) buf -> {
                    Object packet = decode.apply(buf);
                    try {
                        slots.add((Integer) field(packet, "abilityIndex"));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    return packet;
                };
            }
        }
        // The constructor takes the components in the same order as args was filled.
        Constructor<?> make = message.getClass().getDeclaredConstructors()[0];
        make.setAccessible(true);
        Object spy = make.newInstance(args);
        byType.put(AbilityUsePacket.class, spy);
        // Only entry 0 in byId is swapped, so the spy sees incoming packets only while
        // AbilityUsePacket holds that id.
        byId.put(0, spy);
        try {
            run(verbs);
        } finally {
            byType.put(AbilityUsePacket.class, message);
            byId.put(0, message);
        }
        return slots;
    }

    @Test
    void abilityKeys() throws Exception {
        // The expected list keeps the order of the presses and has one entry per key, each equal
        // to its key number. This shows that every key sends exactly one packet with its own slot.
        assertEquals(List.of(1, 6, 2, 3, 4, 12, 5, 14, 7, 8, 9, 10, 11, 13),
                sentSlots("key 1", "key 6", "key 2", "key 3", "key 4", "key 12", "key 5", "key 14", "key 7",
                        "key 8", "key 9", "key 10", "key 11", "key 13"));
        // Shift changes only R, H and J; an open screen takes the keys
        assertEquals(List.of(2, 7), sentSlots("sneak on", "key 2", "key 7", "sneak off", "hold cfextra:ability_book", "use", "key 1"));
    }

    @Test
    void cooldownHud() {
        // The remaining cooldown drops by one second per 20 ticks, so after tick 40 the HUD shows
        // cd - 2.
        combatReady();
        int cd = CFExtraConfig.REINFORCEMENT_COOLDOWN.get();
        assertTrue(run("var Technique LimitLess", "key 7", "frame").contains("[draw] Cursed Reinforcement: " + cd + "s"));
        assertTrue(run("tick 40", "frame").contains("[draw] Cursed Reinforcement: " + (cd - 2) + "s"));
        // The HUD switch is put back in finally, so a failed assertion cannot leave the cooldown
        // GUI off for other tests.
        CFExtraConfig.COOLDOWN_GUI_ENABLED.set(false);
        try {
            assertFalse(run("frame").contains("Cursed Reinforcement"));
        } finally {
            CFExtraConfig.COOLDOWN_GUI_ENABLED.set(true);
        }
    }

    @Test
    void markedAllyHud() {
        // Gojo stands three blocks from the local player and marks allies with key 6 inside his
        // own domain. That puts the local player's name in the HUD.
        run("join Gojo 0 0 -3", "as Gojo var CombatMode true", "as Gojo var CursedEnegry 10000", "as Gojo var Technique LimitLess",
                "/effect give Gojo cursedfate:domain_expansion_own_domain 300", "as Gojo key 6");
        assertTrue(run("frame").contains("[draw] Marked by Gojo"));
        // the mark ends after its duration: the packet clears the HUD
        assertFalse(run("tick " + (CFExtraConfig.MARK_ALLIES_DURATION.get() * 20 + 20), "frame").contains("Marked by"));
    }

    @Test
    void massChargeHud() {
        combatReady();
        // Each press of key 5 under Star Rage raises the mass level by one, and the HUD image
        // follows the level.
        assertTrue(run("var Technique Star Rage", "key 5", "frame").contains("[draw] image cfextra:textures/gui/mass_charge_lvl_1.png"));
        assertTrue(run("key 5", "frame").contains("[draw] image cfextra:textures/gui/mass_charge_lvl_2.png"));
        // a hit at level 5 unleashes the mass and sets it to 0: the icon goes
        run("key 5", "key 5", "key 5", "spawn minecraft:zombie 0 0 2", "tick 11");
        assertTrue(run("attack", "frame").contains("Mass Effect unleashed!"));
        assertFalse(run("frame").contains("mass_charge_lvl"));
    }

    @Test
    void prisonTimer() {
        // The timer is reset first, so the full-duration check below cannot match one left by
        // another test.
        PrisonRealmTimer.setRemainingSeconds(0); // the client's timer is static: another test may have left one running
        run("join Gojo 0 0 -3", "as Gojo var CombatMode true", "as Gojo var CursedEnegry 10000", "as Gojo hold cfextra:prison_realm", "as Gojo key 9");
        // Gojo's key 9 takes 101 ticks to imprison the local player. The sound and the
        // full-duration timer are checked in the same frame.
        String out = run("tick 101", "frame");
        assertTrue(out.contains("[sound] cfextra:imprisonment"), out);
        int seconds = CFExtraConfig.PRISON_REALM_DURATION.get();
        assertTrue(out.contains("[draw] Imprisoned: " + seconds + "s"), out);
        assertTrue(run("tick 40", "frame").contains("[draw] Imprisoned: " + (seconds - 2) + "s"));
        // Releasing the local player by name clears the timer from the next frame.
        assertFalse(run("/prison release Dev", "frame").contains("Imprisoned"));
    }

    @Test
    void limbLossArm() {
        int chance = CFExtraConfig.LIMB_LOSS_CHANCE.get();
        // A chance of 100 makes the loss certain, and hurting by exactly the damage threshold
        // shows that the threshold itself is enough.
        CFExtraConfig.LIMB_LOSS_CHANCE.set(100);
        try {
            assertFalse(run("join Amy 0 0 3", "frame").contains("[hidden]"));
            run("as Amy hurt " + CFExtraConfig.LIMB_LOSS_DAMAGE_THRESHOLD.get());
        } finally {
            // The chance is restored before the frame; the loss already happened during hurt, so
            // the frame still shows it.
            CFExtraConfig.LIMB_LOSS_CHANCE.set(chance);
        }
        String out = run("frame");
        assertTrue(out.contains("[hidden] Amy right_arm right_sleeve"), out);
    }

    @Test
    void limbLossShownToWhoStartsTracking() {
        run("join Amy 0 0 3", "/effect give Amy cfextra:limb_loss 999");
        assertFalse(run("frame").contains("[hidden]")); // the command sends no sync
        String out = run("restart", "frame"); // Amy logs in after Dev, so Dev starts tracking her
        assertTrue(out.contains("[hidden] Amy right_arm right_sleeve"), out);
    }

    @Test
    void steelArm() {
        assertFalse(run("join Amy 0 0 3", "frame").contains("steel_arm_text"));
        // One tick is needed before the frame so the accessory change reaches the client.
        String out = run("as Amy var CursedAccessories cfextra:steel_arm", "tick", "frame");
        assertTrue(out.contains("[render] entity_translucent[cfextra:textures/misc/steel_arm_text.png]"), out);
        // Only the sleeve is hidden for the steel arm; the arm part itself stays and is drawn with
        // the steel texture.
        assertTrue(out.contains("[hidden] Amy right_sleeve"), out);
    }

    @Test
    void sightForPower() {
        // The zombie at 0 0 3 is the entity whose nearness sets off the heartbeat.
        run("spawn minecraft:zombie 0 0 3", "/cfextra trait sight_for_power");
        try {
            assertTrue(run("tick 60").contains("[sound] minecraft:entity.warden.heartbeat"));
            // Six Eyes or glasses silence it (Six Eyes shows particles instead)
            run("var SixEyes true", "tick 20");
            assertFalse(run("tick 60").contains("heartbeat"));
            // The dust lands at x 0.50 and z 3.50, the centre of the block where the zombie was
            // spawned.
            assertTrue(run("frame").contains("[particle] minecraft:dust 1 at 0.50 66.45 3.50"), "dust over the zombie");
            run("var SixEyes false", "var CursedAccessories cfextra:gojo_glasses_rectangular", "tick 20");
            assertFalse(run("tick 60").contains("heartbeat"));
        } finally {
            // The trait is reset and synced in finally, so later tests start without
            // sight_for_power.
            run("/cfextra trait reset", "tick 20");
        }
    }

    @Test
    void wingKingWings() {
        combatReady();
        assertTrue(run("var Technique Blood", "key 5", "frame").contains("[render] entity_translucent[cfextra:textures/entity/wing_king.png]"));
        // A second press of key 5 under Blood turns Wing King off, and the wings are no longer
        // rendered.
        assertFalse(run("key 5", "frame").contains("wing_king.png"));
    }

    @Test
    void cursedSpeechScreen() {
        combatReady();
        String out = run("var Technique Cursed Partners", "key 2", "frame");
        for (String label : List.of("Don't Move", "Explode", "Sleep", "Die", "Fall Down")) assertTrue(out.contains("[draw] " + label), out);
        // Clicking a label closes the screen and sends that command, whose name appears in the
        // log.
        out = run("click Sleep");
        assertNull(MC.f_91080_);
        assertTrue(out.contains("Sleep"), out);
    }

    @Test
    void rikaArsenalScreen() {
        String out = run("var Technique Cursed Partners", "/rika", "frame");
        assertTrue(out.contains("[draw] image cfextra:textures/gui/rika_arsenal.png") && out.contains("[draw] Rika's Arsenal"), out);
        // The menu holds the 27 store slots plus the player's 36 inventory slots.
        assertEquals(27 + 36, player.f_36096_.f_38839_.size());
        // Escape closes the screen and the server's menu, which writes the store back; it opens with it again
        run("hold cfextra:yamato", "slot 5", "close");
        assertNull(MC.f_91080_);
        assertNull(player.f_36096_);
        // Closing writes all 27 store slots back to persistent data as compound entries.
        assertEquals(27, pd().m_128437_("RikaArsenal", 10).size());
        run("/rika");
        assertEquals(ModItems.YAMATO.get(), player.f_36096_.f_38839_.get(4).m_7993_().m_41720_());
    }

    @Test
    void openRikaArsenalPacket() {
        // The packet reads nothing from the buffer, so one empty buffer serves both sends.
        FriendlyByteBuf empty = new FriendlyByteBuf(Unpooled.buffer());
        CFExtraMod.CHANNEL.sendToServer(new OpenRikaArsenalPacket(empty));
        // Without a Partners or Copy technique the server opens no menu.
        assertNull(player.f_36096_);
        run("var Technique Copy");
        CFExtraMod.CHANNEL.sendToServer(new OpenRikaArsenalPacket(empty));
        assertInstanceOf(RikaArsenalScreen.class, MC.f_91080_);
    }

    @Test
    void abilityBook() {
        // Two page turns reach the page listing Purge, and PrivatePureLoveTrain unlocks both
        // pplt_purge and door_dash.
        String out = run("var Technique PrivatePureLoveTrain", "hold cfextra:ability_book", "use", "click →", "click →", "frame");
        assertTrue(out.contains("[draw] Purge"), out);
        assertTrue(unlocked().containsAll(Set.of("pplt_purge", "door_dash")));
        // the gates read the base-mod variables, and the server's flags once handed on
        run("var Technique LimitLess", "var DivergenFist true", "/cfextra phase Dev hwb 1", "hold cfextra:spatial_manipulation_scroll", "use");
        assertFalse(unlocked().contains("hollow_wicker_basket"));
        run("tick 20");
        assertTrue(unlocked().containsAll(Set.of("limitless_challenge_awakening", "hollow_wicker_basket", "spatial_manipulation")), unlocked().toString());
        // Kenjaku copy stays locked until Cursed Partners is set together with RCTUnlocked.
        assertFalse(unlocked().contains("kenjaku_copy"));
        run("var Technique Cursed Partners", "var RCTUnlocked true");
        assertTrue(unlocked().contains("kenjaku_copy"));
        // Mechamaru missiles need the Puppet technique with Mechamaru form on.
        run("var Technique Puppet", "var InMechamaruForm true");
        assertTrue(unlocked().contains("mechamaru_missiles"));
    }

    @Test
    void traitOverlay() {
        // The trait flag lives on the server, so the overlay shows it only after the next 20-tick
        // sync.
        assertFalse(run("/cfextra trait angel", "frame").contains("[draw] Angel"));
        assertTrue(run("tick 20", "frame").contains("[draw] Angel"));
        assertFalse(run("/cfextra trait reset", "tick 20", "frame").contains("[draw] Angel"));
    }

    @Test
    void chargeTooltip() {
        combatReady();
        // Key 5 charges the held iron sword once, and a tick is needed before the tooltip shows
        // the charge.
        String out = run("var Technique Cursed Partners", "hold minecraft:iron_sword", "key 5", "tick", "frame");
        assertTrue(out.contains("[draw] CE Charge: " + CFExtraConfig.WEAPON_CHARGE_COST_PER_USE.get() + " / " + CFExtraConfig.WEAPON_CHARGE_MAX_CE.get()), out);
        // One hit on the spawned zombie uses up the whole charge, so the tooltip line disappears.
        assertFalse(run("spawn minecraft:zombie", "attack", "frame").contains("CE Charge"), "the hit discharged it");
    }

    @Test
    void prisonRealmProperty() {
        run("hold cfextra:prison_realm", "frame");
        ItemStack held = MC.f_91074_.m_21205_();
        var active = ItemProperties.m_117829_(held.m_41720_(), new ResourceLocation("cfextra", "active"));
        // A Prison Realm that is only held, not in use, reports 0 for the active property.
        assertEquals(0.0F, active.m_142187_(held, MC.f_91073_, MC.f_91074_, 0));
    }

    @Test
    void renderers() {
        StringBuilder out = new StringBuilder();
        // Every registered entity type in the cfextra namespace is spawned once at 0 0 3, and each
        // output is kept for the texture checks.
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            if (id.m_135827_().equals("cfextra")) out.append(run("spawn " + id + " 0 0 3"));
        }
        combatReady();
        out.append(run("var Technique Blood", "key 5", "/effect give @s cfextra:ms_scars", "frame")); // key 5: Wing King
        // Each accessory is set in turn and followed by a frame, so each one gets its own render
        // line.
        for (String acc : List.of("steel_arm", "heian_energy", "adaptation_wheel", "maki_glasses", "gojo_pendant", "kirara_piercing")) {
            out.append(run("var CursedAccessories cfextra:" + acc, "frame"));
        }
        for (String worn : List.of("rika_curse_head", "gojo_glasses_hidden_inventory", "gojo_glasses_rectangular", "yorozu_haori",
                "takaba_chestplate", "takaba_leggings", "takaba_boots", "naoya_chestplate", "naoya_leggings", "naoya_boots")) {
            out.append(run("wear cfextra:" + worn, "frame"));
        }
        // Every spawn, accessory and worn item is rendered before this single error check.
        assertFalse(out.toString().contains("[error]"), out.toString());
        for (String texture : List.of("beam", "prison_realm", "prison_new_1", "hwb_red", "garudaball", "blackhole", "shoko_ieri",
                "kamutoke_marker", "gakuganji", "soul", "meteorite", "wing_king", "heian_mask", "adaptation_wheel", "maki_glasses",
                "gojo_pendant", "kirara_piercing")) {
            // Entity textures are matched with the closing bracket, so a longer file name that
            // starts with the same text cannot satisfy the check.
            assertTrue(out.toString().contains("cfextra:textures/entity/" + texture + ".png]"), texture);
        }
        for (String texture : List.of("block/seal_teleport", "misc/scars_overlay", "misc/steel_arm_text",
                "models/armor/yorozu_haori", "models/armor/rika_curse", "models/armor/gojo_glasses_hidden_inventory",
                "models/armor/gojo_glasses_rectangular", "models/armor/takaba_layer_1", "models/armor/naoya_layer_1")) {
            assertTrue(out.toString().contains("cfextra:textures/" + texture + ".png]"), texture);
        }
    }

    @Test
    void foreheadScars() {
        combatReady();
        // Bob has LimitLess and is hurt by a player. Key 13 with a sword then lets the local
        // player, who has Cursed Partners and RCT, copy him.
        run("var Technique Cursed Partners", "var RCTUnlocked true", "join Bob 0 0 2", "as Bob var Technique LimitLess",
                "as Bob hurt 100 minecraft:player", "hold minecraft:iron_sword", "key 13");
        assertTrue(pd().m_128471_("cfextra_kenjaku_copy_active"));
        // The copy flag is set on the server, so the scars layer draws only after the 20-tick sync
        // brings it to the client.
        assertTrue(run("tick 20", "frame").contains("[render] entity_cutout_no_cull[cfextra:textures/misc/forehead_scars.png]"));
    }

    @Test
    void hwbColour() {
        combatReady();
        run("var Technique Calamitous Shrine", "/hwb color white", "key 1");
        // The colour chosen with /hwb picks the texture: white gives hwb_white, and a later switch
        // to red shows up one tick later.
        assertTrue(run("tick", "frame").contains("[render] entity_translucent[cfextra:textures/entity/hwb_white.png]"));
        assertTrue(run("/hwb color red", "tick", "frame").contains("hwb_red.png"));
    }
}
