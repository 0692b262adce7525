/*
 * Runs each console command of the mod through the shared host and checks it. Each test passes one
 * or more command lines to run, searches the returned text for tagged lines such as [feedback],
 * [failure], [chat name] or [actionbar name], and then reads persistent data or game state to
 * confirm the effect. Each test covers one command family on valid input. It also covers the op
 * check, by having a second player without op run the command, along with the argument bounds and
 * the unknown-player replies.
 */
package com.belralix.cfextra;

import static org.junit.jupiter.api.Assertions.*;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.container.RikaArsenalContainer;
import com.belralix.cfextra.tengen.TengenBarrierZone;
import com.belralix.cfextra.tengen.TengenZoneManager;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Each command typed at the console, on good input and on the mistakes it checks. */
class CommandsTest extends HostTest {

    /**
     * Runs one command line and requires the expected substring somewhere in its output. The
     * failure message carries both the command and the full output, so a mismatch shows what was
     * actually printed.
     */
    private void says(String verb, String text) {
        String out = run(verb);
        assertTrue(out.contains(text), verb + " -> " + out);
    }

    @Test
    void rika() {
        run("var Technique Shrine");
        // Any technique other than Cursed Partners is refused before a menu opens. The next
        // assertion confirms that no container menu was set.
        says("/rika", "[actionbar Dev] You must have Cursed Partners technique to use Rika's Arsenal!");
        assertNull(player.f_36096_);
        run("var Technique Cursed Partners");
        says("/rika", "[sound] cfextra:rika_inventory");
        assertInstanceOf(RikaArsenalContainer.class, player.f_36096_);
        // The arsenal menu holds the 27 store slots plus the 36 player-inventory slots that a
        // container menu appends, 63 in all.
        assertEquals(27 + 36, player.f_36096_.f_38839_.size());
        says("/rika check Dev", "[chat Dev] Dev's Arsenal is empty.");
        // two stacks into the store, then Escape: check numbers by store slot, skipping empties
        String out = run("hold cfextra:ancient_rope 2", "slot 2", "hold cfextra:yamato", "slot 5", "close", "/rika check Dev");
        // The listing is numbered by store slot index, not by position in the list. Stacks placed
        // in slots 2 and 5 therefore appear as 2 and 5, and the "is empty" reply must be gone once
        // anything is stored.
        assertTrue(out.contains("[chat Dev] ===== Dev's Arsenal =====") && out.contains("[chat Dev] 2. [Ancient Rope] x2")
                && out.contains("[chat Dev] 5. [Yamato] x1") && !out.contains("is empty"), out);
        // Slot 1 was left empty, so no "1. " entry may appear; empty slots are skipped rather than
        // printed blank.
        assertFalse(out.contains("1. "), out);
        says("/rika check Nobody", "[failure] No player was found");
    }

    @Test
    void resetCooldowns() {
        combatReady();
        String out = run("hold cfextra:prison_realm", "join Amy 0 0 3", "key 9", "tick 101", "key 9", "/cfextra resetcooldowns", "key 9", "leave Amy"); // Amy taken, then let go at once
        // The output must end with the release message. This shows the last key press after the
        // reset went through instead of reporting a cooldown.
        assertTrue(out.contains("Prison Realm on cooldown!") && out.endsWith("Gate, Release.\n"), out);
        run("var Technique LimitLess", "spawn minecraft:zombie 0 0 3", "key 3", "key 3", "key 7", "key 1");
        // Imbue, Cursed Reinforcement and Gojo Dash on cooldown, then free at once after the reset
        String cooling = run("key 3", "key 7", "key 1");
        // Each of the three abilities used just before must refuse a second use while its cooldown
        // runs.
        for (String text : List.of("Imbue on cooldown!", "Cursed Reinforcement on cooldown!", "Gojo Dash on cooldown!")) assertTrue(cooling.contains(text), cooling);
        run("hold cfextra:fbe_scroll", "use");
        // The flag is set by using the scroll so that the reset below can be shown to clear it
        // along with the cooldown keys.
        assertTrue(pd().m_128471_("cfextra_fbe_learned"));
        says("/cfextra resetcooldowns", "[feedback] All cooldowns reset for Dev");
        // The reset removes these keys entirely rather than setting them false. It also clears the
        // learned flag set by the scroll, not only the cooldown entries.
        for (String key : List.of("cfextra_cd_gojo_dash", "cfextra_fbe_learned")) assertFalse(pd().m_128441_(key), key);
        out = run("spawn minecraft:zombie 0 0 3", "key 3", "key 7", "key 1");
        // With the cooldowns cleared, the same three key presses all succeed at once.
        for (String text : List.of("Enhanced Fists activated!", "Cursed Reinforcement activated!", "Domain Expansion: Unlimited Void!")) assertTrue(out.contains(text), out);
        // Purge, Door Dash, Rotting Blood and Plasma Transfusion likewise
        run("var Technique PrivatePureLoveTrain", "key 1", "key 2", "var Technique Blood", "key 1", "key 2");
        cooling = run("key 1", "key 2", "var Technique PrivatePureLoveTrain", "key 1", "key 2");
        // Switching technique between presses shows that the cooldowns of both techniques persist
        // independently and all four are still running.
        for (String text : List.of("Rotting Blood on cooldown!", "Plasma Transfusion on cooldown!", "Purge on cooldown!", "Door Dash on cooldown!")) assertTrue(cooling.contains(text), cooling);
        out = run("/cfextra resetcooldowns", "key 1", "key 2", "var Technique Blood", "key 1", "key 2");
        // After one reset, none of the four abilities reports a cooldown, whichever technique is
        // active.
        assertFalse(out.contains("on cooldown"), out);
        run("join Bob", "as Bob var CombatMode true", "as Bob var Technique LimitLess", "as Bob var CursedEnegry 200",
                "as Bob var AbilityToCast 3", "as Bob key 14", "as Bob var CEMastery 10", "tick"); // the backside spends Bob's CE: exhausted
        // The second player's tag is fetched once and checked again after the reset. The
        // assertions below therefore rely on the reset editing this same tag.
        CompoundTag bob = host.player("Bob").getPersistentData();
        // The backside cast leaves both its cooldown key and the exhausted flag behind for the
        // reset to clear.
        assertTrue(bob.m_128441_("cfextra_cd_reversal_red_backside") && bob.m_128471_("cfextra_exhausted"));
        // With a selector, the feedback reports a count instead of a name. Here the two joined
        // players give "2 players".
        says("/cfextra resetcooldowns @a", "[feedback] All cooldowns reset for 2 players.");
        // Both the cooldown and the exhausted flag are removed from the other player too, not only
        // from the command's sender.
        for (String key : List.of("cfextra_cd_reversal_red_backside", "cfextra_exhausted")) assertFalse(bob.m_128441_(key), key);
    }

    @Test
    void tengen() {
        run("join Bob 0 0 3");
        says("/cfextra tengen createBarrier 10", "[feedback] Tengen barrier created with radius 10");
        assertEquals(1, TengenZoneManager.getZones().size());
        TengenBarrierZone zone = TengenZoneManager.getZones().get(0);
        // The barrier is centred on the sender's block position at the time of the command.
        assertEquals(player.m_20183_(), zone.getCenter());
        says("/cfextra tengen addmember Bob", "[chat Bob] You can now use Domain Expansion inside Tengen's barrier");
        assertTrue(zone.isMember(host.player("Bob").m_20148_()));
        // the zones are written when the level saves (the data is marked dirty)
        boolean saved = false;
        // Each level's data storage is saved, and the flag is OR-ed across levels. The test passes
        // if any one of them wrote the zones key.
        for (ServerLevel level : host.server.m_129785_()) {
            level.m_8895_().m_78151_();
            saved |= level.m_8895_().savedStandIn().containsKey("cfextra_tengen_zones");
        }
        assertTrue(saved);
        says("/cfextra tengen removemember Bob", "[chat Bob] You can no longer use Domain Expansion inside this barrier");
        assertFalse(zone.isMember(host.player("Bob").m_20148_()));
        // An unknown name gives this barrier-specific reply, unlike the selector errors of other
        // commands.
        says("/cfextra tengen addmember Nobody", "[failure] Player not found");
        assertEquals("", run("as Bob /cfextra tengen clearAll")); // non-op: result 0, no text
        says("/cfextra tengen removeBarrier", "[feedback] Barrier removed");
        // With the only barrier removed, a second removal finds nothing at the sender's spot.
        says("/cfextra tengen removeBarrier", "[failure] No barrier here");
        run("/cfextra tengen createBarrier 5", "/cfextra tengen createBarrier 6");
        assertEquals(1, TengenZoneManager.getZones().size()); // a new barrier replaces the others
        says("/cfextra tengen clearAll", "[feedback] All barriers cleared");
        assertTrue(TengenZoneManager.getZones().isEmpty());
        // a barrier stands only in its own level: Bob, in the Prison Realm under it, stays put
        combatReady();
        run("hold cfextra:prison_realm", "key 9", "tick 101", "/cfextra tengen createBarrier 20", "tick");
        assertEquals("0.50 51.00 0.50", seen(run("as Bob state"), "pos"));
    }

    @Test
    void prisonRealm() {
        says("/prison status", "[feedback] You are not imprisoned.");
        combatReady();
        run("hold cfextra:prison_realm", "join Bob 0 0 3", "key 9", "tick 101", "/op Bob");
        // the end is stored in level game time; status counts with the same clock (whole seconds, rounded down)
        int seconds = CFExtraConfig.PRISON_REALM_DURATION.get();
        // Worked example with a 30-second duration: the end lies 30 s past the capture tick, and
        // any tick spent since then leaves a remainder just under 30, which rounds down to 29.
        says("as Bob /prison status", "[feedback] You are imprisoned! Time left: " + (seconds - 1) + " seconds");
        run("tick 40");
        // Forty more ticks are two more seconds, so 30 becomes 27.
        says("as Bob /prison status", "[feedback] You are imprisoned! Time left: " + (seconds - 3) + " seconds");
        says("/prison release Nobody", "[failure] Player not found");
        says("/prison release Bob", "[feedback] Released Bob");
        says("as Bob /prison status", "[feedback] You are not imprisoned.");
        // Release returns the player to the capture point, 3 blocks along z from the sender, at
        // ground height in the overworld.
        assertEquals("0.50 64.00 3.50", seen(run("as Bob state"), "pos"), "back where taken, in the overworld");
    }

    @Test
    void info() {
        // The fractional energy 1234.9 is used to show that the info line truncates to 1234 rather
        // than rounding to 1235.
        run("join Bob", "var Technique LimitLess", "var CursedEnegry 1234.9", "var CursedEnegryMax 5000", "wear cfextra:takaba_chestplate");
        String info = run("/cfextra info");
        for (String line : List.of("CFExtra Info: Dev", "CT: LimitLess", "CE: 1234/5000", "HWB Phases: 0",
                "Spatial Manipulation: Not learned", "HP: 20.0/20.0", "Armor: [Takaba Chestplate]")) {
            // Each line is checked on its own, so the order of the info lines is not fixed by this
            // test.
            assertTrue(info.contains(line), line);
        }
        says("/cfextra info Bob", "CFExtra Info: Bob");
        says("as Bob /cfextra phase Bob hwb 4", "[failure] Incorrect argument for command"); // non-op: no result
        // The refused command wrote nothing, not even a zero phase.
        assertFalse(host.player("Bob").getPersistentData().m_128441_("cfextra_hwb_scroll_phase"));
        says("/cfextra info Nobody", "[failure] No player was found");
        says("/cfextra v1 on", "[feedback] V1 activated for Dev");
        assertTrue(pd().m_128471_("cfextra_v1_active"));
        run("/cfextra reset v1");
        assertFalse(pd().m_128441_("cfextra_v1_active"));
        says("/cfextra phase Dev hwb 3", "[feedback] Set Dev's HWB phase to 3");
        says("/cfextra info", "HWB Phases: 3");
        // The phase argument is bounded at 4, and out-of-range input is rejected by the argument
        // parser before the command runs.
        says("/cfextra phase Dev hwb 5", "[failure] Integer must not be more than 4, found 5");
        run("/cfextra reset hwb");
        // After the reset the phase reads as 0.
        assertEquals(0, pd().m_128451_("cfextra_hwb_scroll_phase"));
        run("/cfextra domain_amplif unlock Bob");
        says("/cfextra info Bob", "Domain Amplification Unlocked: Yes");
        run("/cfextra domain_amplif reset Bob");
        // The reset removes the unlock key rather than storing false.
        assertFalse(host.player("Bob").getPersistentData().m_128441_("cfextra_domain_amplification_unlocked"));
    }

    @Test
    void eventRaid() {
        run("join Bob");
        // A non-op gets no output at all and no event is started.
        assertEquals("", run("as Bob /cfextra event raid"));
        String out = run("/cfextra event raid");
        assertTrue(out.contains("[feedback] The 'Curse Invasion' event has been forcibly started!"));
        assertTrue(out.contains("[chat Bob] [WORLD EVENT] A lot of curses have appeared somewhere!"));
        // The config value is a comma-separated list of entity ids. Spaces are stripped so that
        // each entry matches the registry key text of a spawned mob.
        List<String> mobs = List.of(CFExtraConfig.CURSE_RAID_MOBS.get().replace(" ", "").split(","));
        List<Entity> curses = player.m_9236_().m_6443_(Entity.class, player.m_20191_().m_82400_(100),
                e -> mobs.contains(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))));
        // The spawned count must fall within the configured minimum and maximum, both inclusive.
        assertTrue(curses.size() >= CFExtraConfig.CURSE_RAID_MOB_COUNT_MIN.get() && curses.size() <= CFExtraConfig.CURSE_RAID_MOB_COUNT_MAX.get());
        // Every curse must spawn more than 20 blocks from the sender.
        assertTrue(curses.stream().allMatch(e -> e.m_20270_(player) > 20));
    }

    @Test
    void trait() {
        run("join Bob");
        assertEquals("", run("as Bob /cfextra trait angel"));
        // The refused command leaves no trait key on the second player.
        assertFalse(host.player("Bob").getPersistentData().m_128441_("cfextra_trait_angel"));
        says("/cfextra trait angel", "[actionbar Dev] Angel trait activated!");
        assertTrue(pd().m_128471_("cfextra_trait_angel"));
        says("/cfextra trait check", "[feedback] Active traits: Angel");
        // Only one trait may be active at a time. The second trait is refused and not stored, as
        // the next line checks.
        says("/cfextra trait rough_energy", "You already have an active trait! Use /cfextra trait reset to remove it first.");
        assertFalse(pd().m_128471_("cfextra_trait_rough_energy"));
        // Running the same trait again toggles it off.
        says("/cfextra trait angel", "[actionbar Dev] Angel trait removed.");
        run("/cfextra trait dense_ce Bob");
        says("/cfextra trait check Bob", "[feedback] Bob's active traits: Dense CE");
        // A reset aimed at another player tells that player, not the sender.
        says("/cfextra trait reset Bob", "[actionbar Bob] All traits have been reset.");
        says("/cfextra trait check Bob", "[feedback] No active traits for Bob.");
        says("/cfextra trait check", "[feedback] No active traits.");
        // special_grade by command stores no backup: turning it off keeps the grade
        run("var CurrentGrade 3", "/cfextra trait special_grade", "/cfextra trait special_grade");
        assertEquals(3.0, vars().CurrentGrade);
    }

    @Test
    void hwb() {
        combatReady();
        run("var Technique LimitLess");
        // Without a learned phase the toggle is refused and the active flag stays unset.
        says("/hwb on", "[actionbar Dev] You haven't learned HWB. Find a Simple Domain Ancient Scroll.");
        assertFalse(pd().m_128471_("cfextra_hwb_active"));
        run("/cfextra phase Dev hwb 1");
        says("/hwb on", "[actionbar Dev] Hollow Wicker Basket activated."); // first use after the start
        // A second "on" does not toggle the state back off.
        run("/hwb on"); // already on: stays on
        assertTrue(pd().m_128471_("cfextra_hwb_active"));
        run("/hwb off");
        assertFalse(pd().m_128471_("cfextra_hwb_active"));
        says("/hwb color white", "[actionbar Dev] HWB color set to white.");
        // Only white and red are accepted. The rejected value leaves the previously set color in
        // place, as the next line shows.
        says("/hwb color blue", "[actionbar Dev] Color must be 'white' or 'red'.");
        assertEquals("white", pd().m_128461_("cfextra_hwb_color"));
    }

    @Test
    void shokoQuest() {
        says("/shoko quest complete Dev", "[feedback] Completed all quests for Dev. Talk to Shoko.");
        // Completing all quests sets the stage to its maximum, 8.
        assertEquals(8, pd().m_128451_("cfextra_shoko_quest_stage"));
        run("spawn cfextra:shoko_ieri 0 0 2", "useon"); // Shoko marks the quests completed
        assertTrue(pd().m_128471_("cfextra_shoko_completed"));
        says("/shoko quest set Dev 3", "[feedback] Set Dev's quest stage to 3.");
        assertEquals(3, pd().m_128451_("cfextra_shoko_quest_stage"));
        // Setting a stage removes the completed flag, so a lowered stage can be played through
        // again.
        assertFalse(pd().m_128441_("cfextra_shoko_completed"));
        says("/shoko quest reset Dev", "[feedback] Reset Dev's quest progress.");
        assertEquals(0, pd().m_128451_("cfextra_shoko_quest_stage"));
        // The stage argument is bounded at 8.
        says("/shoko quest set Dev 9", "[failure] Integer must not be more than 8, found 9");
        says("/shoko quest set Nobody 1", "[failure] No player was found");
    }

    @Test
    void gakuganjiQuest() {
        // At grade 3 the examiner records a grade_3 entry when spoken to.
        run("var CurrentGrade 3", "spawn cfextra:grade_examiner 0 0 2", "useon");
        assertTrue(pd().m_128469_("cfextra_grade_quests").m_128441_("grade_3"));
        says("/quest gakuganji set Dev 2", "[feedback] Set Dev's Gakuganji quest grade to 2.");
        // The set command writes the grade straight into the player's variables.
        assertEquals(2.0, vars().CurrentGrade);
        says("useon", "[chat Dev]  - Kill 5 Blazes"); // the examiner sets the grade-2 tasks
        assertTrue(pd().m_128469_("cfextra_grade_quests").m_128441_("grade_2"));
        says("/quest gakuganji reset Dev", "[feedback] Reset Dev's Gakuganji quest progress.");
        assertFalse(pd().m_128441_("cfextra_grade_quests"));
        says("/quest gakuganji complete Dev", "[feedback] Completed all Gakuganji quests for Dev. Granted Special Grade.");
        // Completing grants Special Grade, which these tests read as grade 0.
        assertEquals(0.0, vars().CurrentGrade);
        assertTrue(pd().m_128471_("cfextra_grade_completed"));
        says("/quest gakuganji set Dev 5", "[failure] Integer must not be more than 4, found 5");
        run("join Bob");
        // Unlike the phase command, a non-op gets the unknown-command reply here, because the
        // parse stops before any argument is read.
        says("as Bob /quest gakuganji complete Bob", "[failure] Unknown or incomplete command");
    }
}
