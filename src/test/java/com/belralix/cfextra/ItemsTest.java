package com.belralix.cfextra;

import static org.junit.jupiter.api.Assertions.*;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.event.TraitsHandler;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.item.NaoyaArmorItem;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Items held, used, worn or carried as an accessory. */
class ItemsTest extends HostTest {

    // ------------------------------------------------------------------ helpers

    private ItemStack held() {
        // Reads from the current player object, which run() replaces after respawn or restart, so
        // assertions made after any verb see the live player.
        return player.m_21205_();
    }

    /**
     * The offset is {0, 0, dz}; tests use a negative dz to place a mob on the side they call
     * behind, and a positive one for the mob in front.
     */
    private LivingEntity mob(String id, double dz) {
        return (LivingEntity) host.spawn(id, new double[] {0, 0, dz});
    }

    /** Health the target loses while the verbs run; waits out its hurt cooldown first. */
    private float lost(LivingEntity target, String... verbs) {
        // The state label is built from the registry id of the target's type, so the printed line
        // can be matched back to this mob.
        String state = "state " + ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        // The baseline comes from the same output as the wait, so health lost to earlier verbs in
        // the test is not counted again.
        float before = health(run("tick 11", state))[0];
        run(verbs);
        String out = run(state);
        // If the target died or was removed, no state line for it is printed and health() would
        // fail on a null; this assertion reports the whole output instead.
        assertTrue(out.contains("[" + state), out);
        // A target going from 20 to 16 gives 4; a heal during the verbs would give a negative
        // result.
        return before - health(out)[0];
    }

    /**
     * Compares each entity type's registry key with entityId among the entities the level returns
     * for the player-based box sized by 64, and is used to confirm that a throw or an egg produced
     * exactly one entity.
     */
    private long count(String entityId) {
        return host.server.m_129783_().m_6443_(Entity.class, player.m_20191_().m_82400_(64),
                e -> new ResourceLocation(entityId).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))).size();
    }

    /** Records "Don't Move" through the Cursed Speech screen. */
    private String speak() {
        // combatReady supplies the CE and masteries the speech needs; the recording then goes to
        // whatever item is held when these verbs run.
        combatReady();
        return run("var Technique Cursed Partners", "key 2", "click Don't Move");
    }

    // ------------------------------------------------------------------ scrolls and books

    @Test
    void abilityBook() {
        String out = run("hold cfextra:ability_book", "use", "frame");
        // The use prints three chat lines to Dev, and frame renders the client so the opened
        // screen and its draw calls can be checked.
        assertTrue(out.contains("[chat Dev] ==[ CF EXTRA ]==") && out.contains("Trello: https://board.example/abilities")
                && out.contains("Discord: https://chat.example/invite"), out);
        // The object held in Minecraft.m_91087_().f_91080_ after the frame must be the book's
        // screen class, matched by simple name.
        assertEquals("AbilityBookScreen", Minecraft.m_91087_().f_91080_.getClass().getSimpleName());
        assertTrue(out.contains("[draw] "), out);
    }

    @Test
    void hwbScroll() {
        // CEMastery 20 is below the 30 named in the message, so the first use is refused.
        String out = run("var CEMastery 20", "hold cfextra:hwb_scroll", "use");
        assertTrue(out.contains("Your CE Mastery is too low! Requires CE Mastery 30."), out);
        // After the refusal m_41613_ still reads 1; only the use at exactly 30 is accepted, so the
        // bound is inclusive.
        assertEquals(1, held().m_41613_());
        out = run("var CEMastery 30", "use");
        assertTrue(out.contains("You have deepened your understanding of HWB! Current phase: 1"), out);
        // The phase goes to 1 and is kept in persistent data under cfextra_hwb_scroll_phase.
        assertEquals(1, pd().m_128451_("cfextra_hwb_scroll_phase"));
        assertTrue(held().m_41619_());
    }

    @Test
    void domainAmplifScroll() {
        // InnateMastery 95 is set so the refusal seen is the Divergent Fist one.
        String out = run("var InnateMastery 95", "hold cfextra:domain_amplif_scroll", "use");
        assertTrue(out.contains("You must have Divergent Fist active"), out);
        assertEquals(1, held().m_41613_());
        out = run("var DivergenFist true", "use");
        // The unlock is random, so the expected message is chosen from the data flag the use left:
        // the learned line when set, the crumble line otherwise.
        boolean learned = pd().m_128471_("cfextra_domain_amplification_unlocked");
        assertTrue(out.contains(learned ? "You've learned Domain Amplification!" : "The scroll crumbles without effect"), out);
        assertTrue(held().m_41619_());
    }

    @Test
    void dragonScroll() {
        // Starting at 5 and 1, the scroll adds 10 InnateMastery and 2 Level, giving the 15 and 3
        // asserted.
        String out = run("var InnateMastery 5", "var Level 1", "hold cfextra:dragon_scroll", "use");
        assertTrue(out.contains("Your Innate Mastery and Level have increased!"), out);
        assertEquals(15, vars().InnateMastery);
        assertEquals(3, vars().Level);
        assertTrue(held().m_41619_());
    }

    @Test
    void wardenScroll() {
        run("var CEMastery 5", "hold cfextra:warden_scroll", "use");
        // From CEMastery 5 the scroll adds 10, and MeleeMasteryXp reaches 50.
        assertEquals(15, vars().CEMastery);
        assertEquals(50, vars().MeleeMasteryXp);
        assertTrue(held().m_41619_());
    }

    @Test
    void witherScroll() {
        run("hold cfextra:wither_scroll", "use");
        // With CEMastery not set beforehand it ends at 5, and the f_19606_ effect is applied with
        // 600 as read by m_19557_.
        assertEquals(5, vars().CEMastery);
        assertEquals(600, player.m_21124_(MobEffects.f_19606_).m_19557_());
        assertTrue(held().m_41619_());
    }

    @Test
    void sukunaTechniqueScroll() {
        String out = run("hold cfextra:sukuna_technique_scroll", "frame", "use");
        // The draw line is the tooltip rendered by frame before use; the chat message then names
        // the chosen ID and the slot.
        assertTrue(out.contains("[draw] Use to replace an ability in a random slot (1-22) with a Sukuna technique"), out);
        var m = java.util.regex.Pattern.compile("Sukuna technique \\(ID (\\d+)\\) set to slot (\\d+)!").matcher(out);
        assertTrue(m.find(), out);
        // The ID must come from the fixed pool of seven, and the var verb must then print the same
        // number, as a double, for the AbilityNum field of that slot.
        assertTrue(List.of(26, 27, 28, 30, 95, 96, 97).contains(Integer.parseInt(m.group(1))));
        assertEquals(Double.parseDouble(m.group(1)), num("AbilityNum" + m.group(2)));
        assertTrue(held().m_41619_());
    }

    @Test
    void secretArtsCursedTraits() {
        String out = run("hold cfextra:secret_arts_cursed_traits", "use");
        // Exactly one name in ALL_TRAITS is a true flag in persistent data after one use.
        assertEquals(1, TraitsHandler.ALL_TRAITS.stream().filter(pd()::m_128471_).count());
        assertTrue(out.contains("trait activated!"), out);
        assertTrue(held().m_41619_());
        // every trait can be drawn, the ones after the first 1.0 of chance too
        Set<String> drawn = new HashSet<>();
        // 400 draws are taken straight from getRandomTrait, without the item, and the three named
        // traits must all appear among them.
        for (int i = 0; i < 400; i++) {
            drawn.add(TraitsHandler.getRandomTrait());
        }
        assertTrue(drawn.containsAll(List.of("cfextra_trait_concentrate", "cfextra_trait_human_curse_hybrid",
                "cfextra_trait_quick_walk")), drawn.toString());
    }

    @Test
    void techniqueStealScrollSelf() {
        // Used on oneself with LimitLess, the technique is sealed: Technique becomes None and the
        // tooltip shows the technique and Dev as last owner.
        String out = run("var Technique LimitLess", "hold cfextra:technique_steal_scroll", "use", "frame");
        assertTrue(out.contains("Your technique has been sealed into the scroll."), out);
        assertEquals("None", vars().Technique);
        assertTrue(out.contains("[draw] Technique: LimitLess") && out.contains("[draw] Last Owner: Dev"), out);
        // A second use by the same player restores the sealed technique.
        out = run("use");
        assertTrue(out.contains("The technique LimitLess has been restored to you!"), out);
        assertEquals("LimitLess", vars().Technique);
        assertTrue(held().m_41619_());
    }

    @Test
    void techniqueStealScrollOnPlayer() {
        LivingEntity z = mob("minecraft:zombie", 1);
        // useon aimed at the zombie in front is refused with a chat line; m_146870_ is then called
        // on it and Bob joins 2 blocks ahead to be the target.
        assertTrue(run("hold cfextra:technique_steal_scroll", "useon").contains("You can only use this scroll on a player!"));
        z.m_146870_();
        run("join Bob 0 0 2", "as Bob var CEMastery 50", "as Bob var CursedEnegry 500");
        Set<String> given = new HashSet<>();
        // Each round holds a fresh scroll and steals from Bob; 250 rounds collect the technique
        // names Bob is left with, so rarely drawn names turn up.
        for (int i = 0; i < 250; i++) {
            String out = run("hold cfextra:technique_steal_scroll", "useon");
            assertTrue(out.contains("Stolen technique from Bob"), out);
            assertTrue(held().m_41619_());
            given.add(vars(host.player("Bob")).Technique);
        }
        assertFalse(run("frame").contains("Technique Steal Scroll"), "the client's hand is empty too");
        // Stealing takes Bob's CEMastery and CursedEnegry from the 50 and 500 set earlier down to
        // 0.
        assertEquals(0, vars(host.player("Bob")).CEMastery);
        assertEquals(0, vars(host.player("Bob")).CursedEnegry);
        // each name handed out is the one the ability dispatch matches
        assertTrue(given.contains("Woggie Boggie") && given.contains("PrivatePureLoveTrain"), given.toString());
        assertFalse(given.contains("Boogie Woogie") || given.contains("Private Pure Love Train"), given.toString());
    }

    @Test
    void ownerScroll() {
        // The admin command sets Dev's HWB phase to 2 before encoding, so the tooltip can show it.
        String out = run("/cfextra phase Dev hwb 2", "hold cfextra:owner_scroll", "use", "frame");
        assertTrue(out.contains("Scroll has been encoded with your knowledge."), out);
        assertTrue(out.contains("[draw] Owner: Dev") && out.contains("[draw] HWB Phase: 2"), out);
        // Resetting the phase to 0 before the second use shows that the 2 read afterwards comes
        // from the scroll.
        out = run("/cfextra phase Dev hwb 0", "use");
        assertTrue(out.contains("You have learned the techniques of Dev."), out);
        assertEquals(2, pd().m_128451_("cfextra_hwb_scroll_phase"));
        assertTrue(held().m_41619_());
    }

    // ------------------------------------------------------------------ speech devices, head

    @Test
    void voiceRecorderReplay() {
        // An unrecorded recorder answers with a chat line and nothing else.
        assertTrue(run("hold cfextra:voice_recorder", "use").contains("No recorded command."));
        String out = speak();
        assertTrue(out.contains("Command recorded in Voice Recorder."), out);
        // After recording Don't Move, the stack's RecordedCommand int tag reads 0.
        assertEquals(0, held().m_41783_().m_128451_("RecordedCommand"));
        // The zombie 3 blocks on the far side still gets f_19597_, so the replay does not depend
        // on where the player faces.
        LivingEntity behind = mob("minecraft:zombie", -3);
        double ce = vars().CursedEnegry;
        out = run("use");
        assertTrue(out.contains("Voice Recorder: Don't Move"), out);
        assertTrue(behind.m_21023_(MobEffects.f_19597_));
        // Replaying costs exactly the configured Don't Move CE, compared without tolerance.
        assertEquals(ce - CFExtraConfig.CS_SPEECH_DONT_MOVE_CE_COST.get(), vars().CursedEnegry);
        assertTrue(held().m_41619_());
    }

    @Test
    void voiceRecorderThrow() {
        // Sneak-use on an empty recorder gives its own message; sneak is then reset before the
        // recording is made.
        assertTrue(run("hold cfextra:voice_recorder", "sneak on", "use").contains("Voice Recorder is empty."));
        run("sneak off");
        speak();
        run("sneak on", "use");
        // A loaded recorder used while sneaking leaves exactly one recorder projectile near the
        // player.
        assertEquals(1, count("cfextra:voice_recorder_projectile"));
        assertTrue(held().m_41619_());
    }

    @Test
    void megaphone() {
        assertTrue(run("hold cfextra:megaphone", "use").contains("No recorded command!"));
        speak();
        LivingEntity far = mob("minecraft:zombie", -5);
        String out = run("hold cfextra:megaphone", "use");
        assertTrue(out.contains("Megaphone: Don't Move"), out);
        // The zombie 5 blocks on the far side is reached, two blocks farther than in the recorder
        // test.
        assertTrue(far.m_21023_(MobEffects.f_19597_));
        // One use leaves m_41773_ at 1 and m_41776_ at 5 on the held megaphone.
        assertEquals(1, held().m_41773_());
        assertEquals(5, held().m_41776_());
    }

    @Test
    void mechamaruHead() {
        // Bob claims the head and throws it to Dev, who stands where it lands
        String out = run("join Bob 0 0 -3", "as Bob var Technique Puppet", "as Bob hold cfextra:mechamaru_head", "as Bob use", "as Bob drop", "tick 41");
        // The claim is confirmed on Bob's action bar; Dev, without the Puppet technique, is
        // refused when using the same head.
        assertTrue(out.contains("[actionbar Bob] You are now the owner of this head."), out);
        assertTrue(run("use").contains("Only Puppet Manipulation users can claim this head."));
        // Sneak-use switches Dev's chat to whisper mode: the line reaches Bob and is echoed to Dev
        // with the head's prefix, and the public <Dev> line is not printed.
        out = run("sneak on", "use", "chat hello");
        assertTrue(out.contains("You are now whispering to the head's owner."), out);
        assertTrue(out.contains("[chat Bob] [Mechamaru Head] Dev: hello"), out);
        assertTrue(out.contains("[chat Dev] [Mechamaru Head] to Bob: hello"), out);
        assertFalse(out.contains("<Dev> hello"), out);
        // After Bob leaves, whisper mode still holds: chat is answered with Owner not online and
        // is still not broadcast.
        out = run("leave Bob", "chat hello");
        assertTrue(out.contains("[chat Dev] Owner not online.") && !out.contains("<Dev> hello"), out);
    }

    // ------------------------------------------------------------------ ropes

    private int ropeCost() {
        // The cost falls by one for each grade below 5, floored, and never below 1: config 10 at
        // CurrentGrade 2.7 gives max(1, 10 - (5 - 2)) = 7, and config 3 at grade 0 gives max(1, 3
        // - 5) = 1.
        return Math.max(1, CFExtraConfig.BLACK_ROPE_DURABILITY_COST.get() - (5 - (int) Math.floor(vars().CurrentGrade)));
    }

    @Test
    void blackRopeStrip() {
        // With the rope in the offhand and an unenchanted sword held, use costs the rope nothing:
        // its m_41773_ stays 0.
        run("hold minecraft:iron_sword", "offhand cfextra:black_rope", "use");
        assertEquals(0, player.m_21206_().m_41773_());
        run("/enchant @s minecraft:sharpness 2", "/enchant @s minecraft:vanishing_curse", "use");
        // After Sharpness and Curse of Vanishing are added, one use leaves one enchantment on the
        // sword and charges the rope ropeCost().
        assertEquals(1, EnchantmentHelper.m_44831_(held()).size());
        assertEquals(ropeCost(), player.m_21206_().m_41773_());
    }

    @Test
    void blackRopeWear() {
        LivingEntity z = mob("minecraft:zombie", 2);
        // An attack with the rope in the offhand also wears it by ropeCost().
        run("offhand cfextra:black_rope", "attack");
        assertEquals(ropeCost(), player.m_21206_().m_41773_());
        // m_41721_ sets the rope to one below m_41776_, after which a single attack must turn the
        // offhand into broken_black_rope; lost() makes the hit land outside the zombie's hurt
        // cooldown.
        player.m_21206_().m_41721_(player.m_21206_().m_41776_() - 1);
        lost(z, "attack");
        assertEquals("cfextra:broken_black_rope", ForgeRegistries.ITEMS.getKey(player.m_21206_().m_41720_()).toString());
    }

    @Test
    void ancientRopeRepair() {
        run("hold cfextra:ancient_rope 2", "offhand cfextra:black_rope", "use");
        // On an intact rope the stack of 2 ancient ropes stays at 2.
        assertEquals(2, held().m_41613_());
        run("offhand cfextra:broken_black_rope", "use");
        // On a broken rope one ancient rope is used and the offhand becomes black_rope again.
        assertEquals(1, held().m_41613_());
        assertEquals("cfextra:black_rope", ForgeRegistries.ITEMS.getKey(player.m_21206_().m_41720_()).toString());
    }

    // ------------------------------------------------------------------ weapons

    @Test
    void yutaKatanaBindAndCharge() {
        // The first use binds the katana; the two sneak-uses each infuse
        // WEAPON_CHARGE_COST_PER_USE taken from CE.
        String out = run("var CursedEnegry 1000", "hold cfextra:yuta_katana", "use", "sneak on", "use", "use");
        assertTrue(out.contains("The katana recognizes you as its owner.") && out.contains("Infused CE: 50/100"), out);
        int charge = CFExtraConfig.WEAPON_CHARGE_COST_PER_USE.get() * 2;
        assertEquals(charge, held().m_41783_().m_128451_("CFExtra_ChargeAmount"));
        // CE is read back through the var verb and must drop from 1000 by exactly the infused
        // amount.
        assertEquals(1000 - charge, num("CursedEnegry"));
        // m_5812_ on the katana must be true exactly when the charge has reached the imbue
        // threshold, the threshold itself included.
        assertEquals(charge >= CFExtraConfig.YUTA_KATANA_IMBUE_THRESHOLD.get(), held().m_41720_().m_5812_(held()));
        assertEquals(CFExtraConfig.YUTA_KATANA_DURABILITY.get(), held().m_41776_());
        // thrown to Bob, standing where it lands, the katana stays Dev's
        assertTrue(run("join Bob 0 0 3", "drop", "tick 41", "as Bob use").contains("You don't know how to use this katana!"));
    }

    @Test
    void yutaKatanaChargedHit() {
        LivingEntity w = mob("minecraft:warden", 2);
        run("var CursedEnegry 1000", "var Output 50", "hold cfextra:yuta_katana", "use");
        // The plain hit with a bound but uncharged katana is the baseline.
        float plain = lost(w, "attack");
        assertEquals(1, held().m_41773_(), "a sword wears by 1 a hit");
        run("sneak on", "use", "use", "sneak off");
        // The charged hit deals plain + 1 + 50 / YUTA_KATANA_DAMAGE_BONUS_DIVISOR in float
        // division; with a divisor of 10 that is plain + 6.
        assertEquals(plain + 1 + 50f / CFExtraConfig.YUTA_KATANA_DAMAGE_BONUS_DIVISOR.get(), lost(w, "attack"), 1e-4);
        // Each charged hit drains YUTA_KATANA_CE_CONSUME_PER_HIT from the 50 infused.
        assertEquals(50 - CFExtraConfig.YUTA_KATANA_CE_CONSUME_PER_HIT.get(), held().m_41783_().m_128451_("CFExtra_ChargeAmount"));
        // Wear after the two hits is 1 a hit, plus the base cost, plus 50 /
        // YUTA_KATANA_EXTRA_COST_DIVISOR in integer division: with 3 and 20 that is 2 + 3 + 2 = 7.
        assertEquals(2 + CFExtraConfig.YUTA_KATANA_BASE_DURABILITY_COST.get() + 50 / CFExtraConfig.YUTA_KATANA_EXTRA_COST_DIVISOR.get(), held().m_41773_());
    }

    @Test
    void playfulCloud() {
        LivingEntity w = mob("minecraft:warden", 2);
        run("var CursedEnegry 100", "var WeaponMastery 10", "hold cfextra:playful_cloud");
        // The first two hits, each after the wait in lost(), start the combo; the third comes
        // right after tick 11 and must not print the final-swing marker.
        float hit = lost(w, "attack");
        lost(w, "attack");
        String out = run("tick 11", "attack");
        assertFalse(out.contains("playful_cloud_final_swing"), out);
        float last = lost(w, "attack");
        assertEquals(hit + 8, last, 1e-4);
        // CE falls from 100 to 80 over the combo, and m_36335_ reports the item on cooldown
        // afterwards.
        assertEquals(80, vars().CursedEnegry);
        assertTrue(player.m_36335_().m_41519_(held().m_41720_()));
        // During that cooldown a fifth attack deals no damage, yet it still counts in the sword
        // wear below.
        assertEquals(0, lost(w, "attack"));
        assertEquals(5 + 5, held().m_41773_(), "the handler's 1+1+1+2, and a sword's 1 a hit");
    }

    @Test
    void tanto() {
        // Use plays the naoya_heart sound and m_41613_ still reads 1.
        String out = run("hold cfextra:tanto", "use");
        assertTrue(out.contains("[sound] cfextra:naoya_heart"), out);
        assertEquals(1, held().m_41613_());
    }

    @Test
    void yamato() {
        String out = run("hold cfextra:yamato", "frame");
        assertTrue(out.contains("[draw] Admin Tool - Yamato") && out.contains("[draw] Right-click to use Judgment Cut End"), out);
        // The admin tool's m_41741_ is 1 and m_41475_ is true.
        assertEquals(1, held().m_41741_());
        assertTrue(held().m_41720_().m_41475_());
    }

    @Test
    void pistol() {
        LivingEntity behind = mob("minecraft:zombie", -1);
        // The zombie 1 block behind is not taken as a target, so the first shot is refused.
        assertTrue(run("hold cfextra:pistol", "use").contains("No target in sight!")); // not the one just behind
        assertEquals(1, held().m_41613_());
        LivingEntity z = mob("minecraft:zombie", 10);
        // Expected damage is 10 plus 0.2 of the zombie's m_21230_: with a value of 2 that is 10.4,
        // leaving 9.6 of 20.
        float expected = 10 + z.m_21230_() * 0.2f;
        String out = run("use");
        assertTrue(out.contains("[sound] cfextra:pistol_shot"), out);
        assertEquals(20 - expected, z.m_21223_(), 1e-4);
        // The zombie behind is untouched at 20.
        assertEquals(20, behind.m_21223_(), 1e-4);
        assertTrue(held().m_41619_());
    }

    // ------------------------------------------------------------------ worn

    @Test
    void gojoGlasses() {
        run("wear cfextra:gojo_glasses_rectangular", "var SixEyes false", "tick");
        // Wearing the glasses without SixEyes gives f_216964_ after one tick.
        assertTrue(player.m_21023_(MobEffects.f_216964_));
        run("var SixEyes true", "tick", "/effect give @s minecraft:night_vision");
        // With SixEyes that effect is cleared, and night vision given afterwards is removed or
        // kept as GOJO_GLASSES_DISABLE_NIGHT_VISION says.
        assertFalse(player.m_21023_(MobEffects.f_216964_));
        assertEquals(CFExtraConfig.GOJO_GLASSES_DISABLE_NIGHT_VISION.get(), !player.m_21023_(MobEffects.f_19611_));
    }

    @Test
    void rikaCurseHead() {
        String out = run("wear cfextra:rika_curse_head", "hold cfextra:rika_curse_head", "frame");
        assertEquals("cfextra:rika_curse_head", ForgeRegistries.ITEMS.getKey(player.m_6844_(EquipmentSlot.HEAD).m_41720_()).toString());
        // Wear puts the head in the HEAD slot and m_21230_ reads 3; frame renders its armour
        // texture and the held copy's tooltip.
        assertEquals(3, player.m_21230_());
        assertTrue(out.contains("[cfextra:textures/models/armor/rika_curse.png]"), out);
        assertTrue(out.contains("[draw] Use the ability key again to take it off"), out);
        assertFalse(held().m_41763_());
    }

    @Test
    void yorozuHaori() {
        run("wear cfextra:takaba_chestplate");
        // The Takaba chestplate gives 5; swapping in the haori drops it to 0, and frame must
        // render the haori texture with the cutout no-cull render type and no error line.
        assertEquals(5, player.m_21230_());
        String out = run("wear cfextra:yorozu_haori", "frame");
        assertEquals("cfextra:yorozu_haori", ForgeRegistries.ITEMS.getKey(player.m_6844_(EquipmentSlot.CHEST).m_41720_()).toString());
        assertEquals(0, player.m_21230_(), "a zero-armour chestplate");
        assertTrue(out.contains("[render] entity_cutout_no_cull[cfextra:textures/models/armor/yorozu_haori.png]"), out);
        assertFalse(out.contains("[error]"), out);
    }

    @Test
    void takabaOutfit() {
        LivingEntity w = mob("minecraft:warden", 2);
        run("wear cfextra:takaba_chestplate", "wear cfextra:takaba_leggings", "wear cfextra:takaba_boots");
        float plain = lost(w, "attack");
        // Comedian is set inside lost(), after the baseline, so the same outfit is compared with
        // and without it: 1.3 times the plain hit.
        assertEquals(plain * 1.3f, lost(w, "var Technique Comedian", "attack"), 1e-4);
    }

    @Test
    void naoyaOutfit() {
        String out = run("wear cfextra:naoya_chestplate", "wear cfextra:naoya_leggings", "wear cfextra:naoya_boots", "frame");
        for (EquipmentSlot slot : List.of(EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            assertTrue(player.m_6844_(slot).m_41720_() instanceof NaoyaArmorItem);
        }
        assertFalse(out.contains("[error]"), out);
    }

    // ------------------------------------------------------------------ learning scrolls

    @Test
    void sealTeleportScroll() {
        // This scroll has no requirement: one use learns it and sets the data flag.
        String out = run("hold cfextra:seal_teleport_scroll", "use");
        assertTrue(out.contains("You have learned Seal of Teleportation!"), out);
        assertTrue(pd().m_128471_("cfextra_seal_teleport_learned"));
        assertTrue(held().m_41619_());
    }

    @Test
    void fbeScroll() {
        // At 50 the scroll is refused; at exactly 60 it is learned.
        String out = run("var CEMastery 50", "hold cfextra:fbe_scroll", "use");
        assertTrue(out.contains("CE Mastery too low! Requires 60"), out);
        assertEquals(1, held().m_41613_());
        out = run("var CEMastery 60", "use");
        assertTrue(out.contains("You learned Falling Blossom Emotion!"), out);
        assertTrue(pd().m_128471_("cfextra_fbe_learned"));
        assertTrue(held().m_41619_());
    }

    @Test
    void spatialManipulationScroll() {
        // A Shrine user is refused; switching to LimitLess makes the same stack succeed.
        String out = run("var Technique Shrine", "hold cfextra:spatial_manipulation_scroll", "use");
        assertTrue(out.contains("Only LimitLess users can learn this!"), out);
        assertEquals(1, held().m_41613_());
        out = run("var Technique LimitLess", "use");
        assertTrue(out.contains("You learned Spatial Manipulation!"), out);
        assertTrue(pd().m_128471_("cfextra_spatial_learned"));
        assertTrue(held().m_41619_());
    }

    // ------------------------------------------------------------------ accessories

    @Test
    void adaptationWheel() {
        // The first hurt 4 lands in full and starts a 5% generic adaptation; after tick 11 the
        // second hurt 4 is cut to 3.8, leaving 20 - 4 - 3.8 = 12.2.
        String out = run("var CursedAccessories cfextra:adaptation_wheel", "hurt 4", "tick 11", "hurt 4");
        // split with limit -1 counts occurrences: one message gives two parts, so the second hit
        // must not print the 5% line again.
        assertEquals(1, out.split("Adaptation: 5% against generic", -1).length - 1, out);
        assertTrue(out.contains("[sound] cfextra:wheel_spin"), out);
        assertEquals(20 - 4 - 3.8f, player.m_21223_(), 1e-4);
        // After 100 more ticks another generic hit raises adaptation to 10%.
        assertTrue(run("tick 100", "hurt 4").contains("Adaptation: 10% against generic"));
        // magic adapts apart; an instant effect's number is ticks: one hit of 6
        float before = player.m_21223_();
        out = run("tick 100", "/effect give @s minecraft:instant_damage 1 0", "tick 20");
        assertTrue(out.contains("Adaptation: 5% against magic"), out);
        // The first magic hit is not reduced by the generic adaptation: the 6 of instant damage
        // lands in full.
        assertEquals(before - 6, player.m_21223_(), 1e-4);
        // A zombie source gets its own adaptation track, named Zombie.
        assertTrue(run("spawn minecraft:zombie", "tick 100", "hurt 1 minecraft:zombie").contains("Adaptation: 5% against Zombie"));
    }

    @Test
    void gojoPendant() {
        LivingEntity w = mob("minecraft:warden", 2);
        run("var CursedAccessories cfextra:gojo_pendant");
        float plain = lost(w, "attack");
        // CombatMode, set inside lost(), raises the pendant wearer's hit to 1.2 times the plain
        // one.
        assertEquals(plain * 1.2f, lost(w, "var CombatMode true", "attack"), 1e-4);
    }

    @Test
    void kiraraPiercing() {
        LivingEntity w = mob("minecraft:warden", 2);
        run("var CursedAccessories cfextra:kirara_piercing", "var Technique Shrine");
        float plain = lost(w, "attack");
        // Switching from Shrine to LoveRendezvous inside lost() raises the hit to 1.25 times.
        assertEquals(plain * 1.25f, lost(w, "var Technique LoveRendezvous", "attack"), 1e-4);
    }

    @Test
    void makiGlasses() {
        LivingEntity z = mob("minecraft:zombie", 2);
        run("var Technique Heavenly Restriction", "var CursedAccessories cfextra:maki_glasses");
        float plain = lost(z, "attack");
        LivingEntity curse = mob("cursedfate:rugby_curse", 1);
        curse.m_21219_(); // CurseTwHandler may have rolled it Resistance
        // The plain hit on a zombie is the baseline; the rugby curse must take 1.25 times that.
        assertEquals(plain * 1.25f, lost(curse, "attack"), 1e-4);
    }

    @Test
    void heianEnergy() {
        run("wear cfextra:takaba_chestplate", "var PerfectBody true", "var CursedAccessories cfextra:heian_energy", "tick");
        // PerfectBody with the accessory raises m_21233_ from 20 to 36 and m_21230_ by 4 over the
        // chestplate's 5; clearing PerfectBody reverts both after one tick.
        assertEquals(36, player.m_21233_());
        assertEquals(5 + 4, player.m_21230_());
        run("var PerfectBody false", "tick");
        assertEquals(20, player.m_21233_());
        assertEquals(5, player.m_21230_());
    }

    @Test
    void cursedHungerCharm() {
        // Hunger 255 adds 1.28 exhaustion a tick; each 4 costs a point of saturation (5), then of food
        assertTrue(run("/effect give @s minecraft:hunger 2 255", "tick 40", "state").contains("[state Dev] food 13"));
        // With only 50 CE the charm does nothing over 20 ticks: food stays 13.
        run("var CursedAccessories cfextra:cursed_hunger_charm", "var CursedEnegry 50", "tick 20");
        assertTrue(run("state").contains("[state Dev] food 13"));
        run("var CursedEnegry 1000", "tick 20");
        // With 1000 CE one food point comes back over 20 ticks, and CE drops by 100.
        assertTrue(run("state").contains("[state Dev] food 14"));
        assertEquals(900, vars().CursedEnegry);
    }

    @Test
    void vibraslap() {
        // With Shrine, abilitycooldown1 stays at 10; after switching to Woggie Boggie one tick
        // cuts it by BOOGIE_WOOGIE_CD_REDUCTION.
        run("var CursedAccessories cfextra:vibraslap", "var abilitycooldown1 10", "var Technique Shrine", "tick");
        assertEquals(10, num("abilitycooldown1"));
        run("var Technique Woggie Boggie", "tick");
        assertEquals(10 - CFExtraConfig.BOOGIE_WOOGIE_CD_REDUCTION.get(), num("abilitycooldown1"), 1e-9);
    }

    @Test
    void steelArm() {
        LivingEntity w = mob("minecraft:warden", 2);
        // Baseline hit without the accessory.
        float plain = lost(w, "attack");
        run("var CursedAccessories cfextra:steel_arm");
        assertEquals(plain * CFExtraConfig.STEEL_ARM_MELEE_MULTIPLIER.get(), lost(w, "attack"), 1e-4);
        w.m_146870_();
        // hurt 5 from 20 leaves 15.
        run("hurt 5");
        assertEquals(15, player.m_21223_());
        int chance = CFExtraConfig.LIMB_LOSS_CHANCE.get();
        // LIMB_LOSS_CHANCE is a static config value shared with later tests, so it is forced to
        // 100 only for this run and restored in finally even if the run throws.
        CFExtraConfig.LIMB_LOSS_CHANCE.set(100);
        String out;
        try {
            out = run("tick 11", "hurt 30");
        } finally {
            CFExtraConfig.LIMB_LOSS_CHANCE.set(chance);
        }
        assertTrue(out.contains("Steel Arm absorbed the impact and shattered!"), out);
        // The 30 damage is absorbed entirely: health stays 15, and CursedAccessories no longer
        // holds the arm.
        assertEquals(15, player.m_21223_());
        assertFalse(out.contains("severed") || player.m_21023_(ModMobEffects.LIMB_LOSS.get()), "the absorbed hit costs no limb");
        assertTrue(vars().CursedAccessories.m_41619_());
    }

    // ------------------------------------------------------------------ eggs, disc, guitar

    @Test
    void spawnEggs() {
        run("hold cfextra:shoko_ieri_spawn_egg", "use", "hold cfextra:grade_examiner_spawn_egg", "use");
        // Each egg use spawns exactly one entity of its type.
        assertEquals(1, count("cfextra:shoko_ieri"));
        assertEquals(1, count("cfextra:grade_examiner"));
    }

    @Test
    void musicDiscAizo() {
        // A jukebox is placed at 1 64 2 and the disc used on it; the disc's sound plays and its
        // tooltip no longer appears in the frame.
        String out = run("place 1 64 2 minecraft:jukebox", "hold cfextra:music_disc_aizo", "useon 1 64 2", "frame");
        assertTrue(out.contains("[sound] cfextra:music_disc_aizo"), out);
        assertFalse(out.contains("[draw] Music Disc"), "the disc went in: " + out);
    }

    @Test
    void gakuganjiGuitar() {
        // An unclaimed guitar draws its name line but no Owner line.
        String out = run("hold cfextra:gakuganji_guitar", "frame");
        assertTrue(out.contains("[draw] Special Grade Guitar"), out);
        assertFalse(out.contains("Owner:"), out);
    }
}
