package com.belralix.cfextra;

import static org.junit.jupiter.api.Assertions.*;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.container.RikaArsenalContainer;
import com.belralix.cfextra.event.handlers.PrisonRealmHandler;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.tengen.TengenBarrierZone;
import com.belralix.cfextra.tengen.TengenZoneManager;
import java.util.Arrays;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Jobs B01-B10: each command typed at the console, on good input and on the mistakes it checks. */
class CommandsTest extends HostTest {

    @Test
    void b01_rika() {
        run("var Technique Shrine");
        assertTrue(run("/rika").contains("[actionbar Dev] You must have Cursed Partners technique to use Rika's Arsenal!"));
        assertNull(player.f_36096_);
        run("var Technique Cursed Partners");
        assertTrue(run("/rika").contains("[sound] cfextra:rika_inventory"));
        assertInstanceOf(RikaArsenalContainer.class, player.f_36096_);
        assertEquals(27 + 36, player.f_36096_.f_38839_.size());
        assertTrue(run("/rika check Dev").contains("[chat Dev] Dev's Arsenal is empty."));
        // closing the menu writes the 27 slots back; check numbers by list index, skipping empties
        player.m_6915_();
        ListTag list = pd().m_128437_("RikaArsenal", 10);
        assertEquals(27, list.size());
        list.set(1, new ItemStack(ModItems.YAMATO.get(), 2).m_41739_(new CompoundTag()));
        pd().m_128365_("RikaArsenal", list);
        String out = run("/rika check Dev");
        assertTrue(out.contains("[chat Dev] ===== Dev's Arsenal ====="), out);
        assertTrue(out.contains("[chat Dev] 2. [Yamato] x2"), out);
        assertFalse(out.contains("1. "), out);
        assertTrue(run("/rika check Nobody").contains("[failure] No player was found"));
    }

    @Test
    void b02_resetCooldowns() {
        m();
        run("var Technique LimitLess", "spawn minecraft:zombie 0 0 3", "key 1");
        assertTrue(pd().m_128441_("cfextra_cd_gojo_dash"));
        pd().m_128379_("cfextra_exhausted", true);
        pd().m_128379_("cfextra_fbe_learned", true);
        assertTrue(run("/cfextra resetcooldowns").contains("[feedback] All cooldowns reset for Dev"));
        for (String key : List.of("cfextra_cd_gojo_dash", "cfextra_exhausted", "cfextra_fbe_learned")) {
            assertFalse(pd().m_128441_(key), key);
        }
        run("join Bob");
        ServerPlayer bob = host.player("Bob");
        bob.getPersistentData().m_128356_("cfextra_cd_reversal_red_backside", 99);
        assertTrue(run("/cfextra resetcooldowns @a").contains("[feedback] All cooldowns reset for 2 players."));
        assertFalse(bob.getPersistentData().m_128441_("cfextra_cd_reversal_red_backside"));
    }

    @Test
    void b03_tengen() {
        run("join Bob 0 0 3");
        assertTrue(run("/cfextra tengen createBarrier 10").contains("[feedback] Tengen barrier created with radius 10"));
        assertEquals(1, TengenZoneManager.getZones().size());
        TengenBarrierZone zone = TengenZoneManager.getZones().get(0);
        assertEquals(player.m_20183_(), zone.getCenter());
        assertTrue(run("/cfextra tengen addmember Bob").contains("[chat Bob] You can now use Domain Expansion inside Tengen's barrier"));
        assertTrue(zone.isMember(host.player("Bob").m_20148_()));
        // the zone is saved when the level saves (E56: the data is marked dirty)
        boolean saved = false;
        for (ServerLevel level : host.server.m_129785_()) {
            level.m_8895_().m_78151_();
            saved |= level.m_8895_().savedStandIn().containsKey("cfextra_tengen_zones");
        }
        assertTrue(saved);
        assertTrue(run("/cfextra tengen removemember Bob").contains("[chat Bob] You can no longer use Domain Expansion inside this barrier"));
        assertFalse(zone.isMember(host.player("Bob").m_20148_()));
        assertTrue(run("/cfextra tengen addmember Nobody").contains("[failure] Player not found"));
        assertEquals("", run("as Bob /cfextra tengen clearAll")); // non-op: result 0, no text
        assertTrue(run("/cfextra tengen removeBarrier").contains("[feedback] Barrier removed"));
        assertTrue(run("/cfextra tengen removeBarrier").contains("[failure] No barrier here"));
        run("/cfextra tengen createBarrier 5", "/cfextra tengen createBarrier 6");
        assertEquals(1, TengenZoneManager.getZones().size());
        assertTrue(run("/cfextra tengen clearAll").contains("[feedback] All barriers cleared"));
        assertTrue(TengenZoneManager.getZones().isEmpty());
    }

    @Test
    void b04_prisonRealm() {
        assertTrue(run("/prison status").contains("[feedback] You are not imprisoned."));
        m();
        run("hold cfextra:prison_realm", "join Bob 0 0 3", "key 9", "tick 101");
        ServerPlayer bob = host.player("Bob");
        assertTrue(PrisonRealmHandler.isImprisoned(bob));
        bob.setPermissionLevelStandIn(4);
        // the end time is in level game time; status counts with the same clock
        long left = (bob.getPersistentData().m_128454_("cfextra_prison_end") - bob.m_9236_().m_46467_()) / 20;
        assertEquals(CFExtraConfig.PRISON_REALM_DURATION.get(), left, 1);
        assertTrue(run("as Bob /prison status").contains("[feedback] You are imprisoned! Time left: " + left + " seconds"));
        assertTrue(run("/prison release Nobody").contains("[failure] Player not found"));
        assertTrue(run("/prison release Bob").contains("[feedback] Released Bob"));
        assertFalse(PrisonRealmHandler.isImprisoned(bob));
        assertEquals(Level.f_46428_, bob.m_9236_().m_46472_());
    }

    @Test
    void b05_info() {
        run("join Bob", "var Technique LimitLess", "var CursedEnegry 1234.9", "var CursedEnegryMax 5000", "wear cfextra:takaba_chestplate");
        String info = run("/cfextra info");
        for (String line : List.of("CFExtra Info: Dev", "CT: LimitLess", "CE: 1234/5000", "HWB Phases: 0",
                "Spatial Manipulation: Not learned", "HP: 20.0/20.0", "Armor: [Takaba Chestplate]")) {
            assertTrue(info.contains(line), line);
        }
        assertTrue(run("/cfextra info Bob").contains("CFExtra Info: Bob"));
        assertTrue(run("/cfextra info Nobody").contains("[failure] No player was found"));
        assertTrue(run("/cfextra v1 on").contains("[feedback] V1 activated for Dev"));
        assertTrue(pd().m_128471_("cfextra_v1_active"));
        run("/cfextra reset v1");
        assertFalse(pd().m_128441_("cfextra_v1_active"));
        assertTrue(run("/cfextra phase Dev hwb 3").contains("[feedback] Set Dev's HWB phase to 3"));
        assertTrue(run("/cfextra info").contains("HWB Phases: 3"));
        assertTrue(run("/cfextra phase Dev hwb 5").contains("[failure] Integer must not be more than 4, found 5"));
        run("/cfextra reset hwb");
        assertEquals(0, pd().m_128451_("cfextra_hwb_scroll_phase"));
        run("/cfextra domain_amplif unlock Bob");
        assertTrue(host.player("Bob").getPersistentData().m_128471_("cfextra_domain_amplification_unlocked"));
        assertTrue(run("/cfextra info Bob").contains("Domain Amplification Unlocked: Yes"));
        run("/cfextra domain_amplif reset Bob");
        assertFalse(host.player("Bob").getPersistentData().m_128441_("cfextra_domain_amplification_unlocked"));
        pd().m_128379_("cfextra_spatial_learned", true);
        pd().m_128379_("cfextra_fbe_learned", true);
        run("/cfextra reset spatial", "/cfextra reset fbe");
        assertFalse(pd().m_128441_("cfextra_spatial_learned") || pd().m_128441_("cfextra_fbe_learned"));
    }

    @Test
    void b06_eventRaid() {
        run("join Bob");
        assertEquals("", run("as Bob /cfextra event raid"));
        String out = run("/cfextra event raid");
        assertTrue(out.contains("[feedback] The 'Curse Invasion' event has been forcibly started!"));
        assertTrue(out.contains("[chat Bob] [WORLD EVENT] A lot of curses have appeared somewhere!"));
        List<String> mobs = Arrays.stream(CFExtraConfig.CURSE_RAID_MOBS.get().split(",")).map(String::trim).toList();
        long curses = 0;
        for (Entity e : player.m_9236_().m_6443_(Entity.class, player.m_20191_().m_82400_(100), x -> true)) {
            if (mobs.contains(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())))) {
                curses++;
                assertTrue(e.m_20270_(player) > 20, "spawned " + e.m_20270_(player) + " away");
            }
        }
        assertTrue(curses >= CFExtraConfig.CURSE_RAID_MOB_COUNT_MIN.get() && curses <= CFExtraConfig.CURSE_RAID_MOB_COUNT_MAX.get());
    }

    @Test
    void b07_trait() {
        run("join Bob");
        assertEquals("", run("as Bob /cfextra trait angel"));
        assertFalse(host.player("Bob").getPersistentData().m_128441_("cfextra_trait_angel"));
        assertTrue(run("/cfextra trait angel").contains("[actionbar Dev] Angel trait activated!"));
        assertTrue(pd().m_128471_("cfextra_trait_angel"));
        assertTrue(run("/cfextra trait check").contains("[feedback] Active traits: Angel"));
        assertTrue(run("/cfextra trait rough_energy").contains("You already have an active trait! Use /cfextra trait reset to remove it first."));
        assertFalse(pd().m_128471_("cfextra_trait_rough_energy"));
        assertTrue(run("/cfextra trait angel").contains("[actionbar Dev] Angel trait removed."));
        run("/cfextra trait dense_ce Bob");
        assertTrue(run("/cfextra trait check Bob").contains("[feedback] Bob's active traits: Dense CE"));
        assertTrue(run("/cfextra trait reset Bob").contains("[actionbar Bob] All traits have been reset."));
        assertTrue(run("/cfextra trait check Bob").contains("[feedback] No active traits for Bob."));
        assertTrue(run("/cfextra trait check").contains("[feedback] No active traits."));
    }

    @Test
    void b08_hwb() {
        int cooldown = CFExtraConfig.HWB_COOLDOWN.get();
        CFExtraConfig.HWB_COOLDOWN.set(0);
        try {
            m();
            run("var Technique LimitLess");
            assertTrue(run("/hwb on").contains("[actionbar Dev] You haven't learned HWB. Find a Simple Domain Ancient Scroll."));
            assertFalse(pd().m_128471_("cfextra_hwb_active"));
            run("/cfextra phase Dev hwb 1");
            assertTrue(run("/hwb on").contains("[actionbar Dev] Hollow Wicker Basket activated."));
            assertTrue(pd().m_128471_("cfextra_hwb_active"));
            run("/hwb on"); // already on: stays on
            assertTrue(pd().m_128471_("cfextra_hwb_active"));
            run("/hwb off");
            assertFalse(pd().m_128471_("cfextra_hwb_active"));
            assertTrue(run("/hwb color white").contains("[actionbar Dev] HWB color set to white."));
            assertEquals("white", pd().m_128461_("cfextra_hwb_color"));
            assertTrue(run("/hwb color blue").contains("[actionbar Dev] Color must be 'white' or 'red'."));
            assertEquals("white", pd().m_128461_("cfextra_hwb_color"));
        } finally {
            CFExtraConfig.HWB_COOLDOWN.set(cooldown);
        }
    }

    @Test
    void b09_shokoQuest() {
        pd().m_128379_("cfextra_shoko_completed", true);
        assertTrue(run("/shoko quest set Dev 3").contains("[feedback] Set Dev's quest stage to 3."));
        assertEquals(3, pd().m_128451_("cfextra_shoko_quest_stage"));
        assertFalse(pd().m_128441_("cfextra_shoko_completed"));
        assertTrue(run("/shoko quest complete Dev").contains("[feedback] Completed all quests for Dev. Talk to Shoko."));
        assertEquals(8, pd().m_128451_("cfextra_shoko_quest_stage"));
        assertTrue(run("/shoko quest reset Dev").contains("[feedback] Reset Dev's quest progress."));
        assertEquals(0, pd().m_128451_("cfextra_shoko_quest_stage"));
        assertTrue(run("/shoko quest set Dev 9").contains("[failure] Integer must not be more than 8, found 9"));
        assertTrue(run("/shoko quest set Nobody 1").contains("[failure] No player was found"));
    }

    @Test
    void b10_gakuganjiQuest() {
        run("var CurrentGrade 3", "spawn cfextra:grade_examiner 0 0 2", "useon");
        assertTrue(pd().m_128469_("cfextra_grade_quests").m_128441_("grade_3"));
        assertTrue(run("/quest gakuganji set Dev 2").contains("[feedback] Set Dev's Gakuganji quest grade to 2."));
        assertEquals(2, pd().m_128451_("cfextra_grade_quests_grade"));
        assertTrue(run("/quest gakuganji reset Dev").contains("[feedback] Reset Dev's Gakuganji quest progress."));
        assertFalse(pd().m_128441_("cfextra_grade_quests") || pd().m_128441_("cfextra_grade_quests_grade"));
        assertTrue(run("/quest gakuganji complete Dev").contains("[feedback] Completed all Gakuganji quests for Dev. Granted Special Grade."));
        assertEquals(0.0, vars().CurrentGrade);
        assertTrue(pd().m_128471_("cfextra_grade_completed"));
        assertTrue(run("/quest gakuganji set Dev 5").contains("[failure] Integer must not be more than 4, found 5"));
        run("join Bob");
        assertTrue(run("as Bob /quest gakuganji complete Bob").contains("[failure] Unknown or incomplete command"));
    }
}
