/*
 * Exercises the mod's passive and world-side behaviour end to end by driving a host with text
 * commands through `run` and checking printed output, persistent player data, config values and
 * nearby entities. Most tests spawn a mob two blocks ahead, hit it with `attack` and compare the
 * damage against a baseline taken the same way before a trait or setting is applied. State is
 * shared across tests in three places: config values, the static `RANDOM` fields of handler
 * classes, and the static zone list of `TengenZoneManager`. Tests that change a config value
 * restore it in `finally`. Tests that need a chance roll to land seed the handler's `RANDOM` just
 * before the call that draws from it.
 */
package com.belralix.cfextra;

import static org.junit.jupiter.api.Assertions.*;


import com.belralix.cfextra.client.ClientSightData;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.EntityCursedSoulProjectile;
import com.belralix.cfextra.entity.EntityGradeExaminer;
import com.belralix.cfextra.entity.EntityShokoIeri;
import com.belralix.cfextra.event.ExplosiveCEHandler;
import com.belralix.cfextra.event.GradeExaminerSpawnHandler;
import com.belralix.cfextra.event.ShokoSpawnHandler;
import com.belralix.cfextra.event.TraitsHandler;
import com.belralix.cfextra.event.handlers.PrisonRealmHandler;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.tengen.TengenBarrierZone;
import com.belralix.cfextra.tengen.TengenZoneManager;
import cursedfate.init.CursedfateModMobEffects;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Loot, boss drops, quest counters, advancements, world events, Prison Realm, Tengen, traits. */
class PassiveWorldTest extends HostTest {

    /**
     * Mob ids reused by the damage tests; neither this id nor the blaze one ends in `_curse`, so
     * the curse-only bonuses must leave them unchanged.
     */
    private static final String ZOMBIE = "minecraft:zombie";
    private static final String BLAZE = "minecraft:blaze";
    /**
     * The one registry id here ending in `_curse`; the execution, angel and special grade tests
     * use it to trigger bonuses that apply only to curse types.
     */
    private static final String CURSE = "cursedfate:rugby_curse";
    /**
     * Key of the prison dimension in the `cfextra` namespace; `imprison` and the prison tests
     * compare the player's current level key against it.
     */
    private static final ResourceKey<Level> PRISON = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("cfextra", "prison_realm"));

    // ------------------------------------------------------------------ helpers

    /** Spawns a mob, brings it to 1 HP and kills it with one `attack`. */
    private LivingEntity killed(String type) {
        // Spawned through the local `spawn`, so the mob starts with no effects and cannot survive
        // the hit through a spawn buff.
        LivingEntity mob = spawn(type);
        mob.m_21153_(1);
        // One hit is enough because the mob was left at 1 HP; the assert then proves it died from
        // a player attack, which the kill counters and boss drops depend on.
        run("attack");
        assertFalse(mob.m_6084_(), type + " should be dead");
        return mob;
    }

    /**
     * Collects living entities around the player that match the filter, with 100 passed to the box
     * call as its reach; tests use it to count spawned curses, examiners and healers, or to prove
     * nothing spawned.
     */
    private List<LivingEntity> living(Predicate<LivingEntity> filter) {
        return player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(100), filter);
    }

    /** Seeds a handler's own RANDOM so that its next draws pass the given roll. */
    private static void rig(Class<?> handler, Predicate<Random> roll) {
        // Searches seeds 0, 1, 2 and so on for the first one whose fresh Random passes the roll.
        // The predicate must make the same draws, with the same bounds and in the same order, as
        // the handler's next use of its Random. For example, `r.nextInt(1) == 0` is true for every
        // seed, so only the later `nextInt(400) == 0` filters, and about one seed in 400
        // qualifies.
        long seed = 0;
        while (!roll.test(new Random(seed))) {
            seed++;
        }
        try {
            // The field is read with a null receiver, so it must be static; reseeding the existing
            // instance makes the handler replay the chosen sequence on its next draws.
            Field f = handler.getDeclaredField("RANDOM");
            f.setAccessible(true);
            ((Random) f.get(null)).setSeed(seed);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test at once rather than leaving the
            // handler's sequence unseeded.
            throw new IllegalStateException(e);
        }
    }

    /** A mob 2 blocks ahead, without the random buff CurseTwHandler gives curses on spawn. */
    private LivingEntity spawn(String type) {
        // The offset `{0, 0, 2}` puts the mob in front of the player so that the single `attack`
        // command reaches it.
        LivingEntity mob = (LivingEntity) host.spawn(type, new double[] {0, 0, 2});
        mob.m_21219_();
        return mob;
    }

    /** Damage one `attack` deals to a fresh mob 2 blocks ahead; the mob is removed after. */
    private float dealt(String type) {
        // Health is read from the host's `state` printout and not from the entity, so the baseline
        // and the result come from the same source.
        LivingEntity mob = spawn(type);
        float before = health(run("state " + type))[0];
        // `attack` and `state` run in one call, so the health is read right after the hit, before
        // any later tick can heal or move the mob.
        String out = run("attack", "state " + type);
        assertTrue(out.contains("[state " + type), out);
        // Removing the mob keeps the next `dealt` or `state` of the same type from seeing this
        // one.
        mob.m_146870_();
        // A state printout ending in `] none` means no mob of that type is left, which counts as 0
        // health remaining, so a kill counts as the full starting health. Example: before 20 and
        // after 14 gives 6.
        return before - (out.contains("] none") ? 0 : health(out)[0]);
    }

    /** Amplifier of an effect in a `state` output, -1 when absent. */
    private static int amp(String state, String effect) {
        // `seen` returns the fragment after the given key, and its second space-separated word is
        // parsed as the amplifier. A fragment whose second word is 2 yields 2, and a missing
        // effect yields -1.
        String fx = seen(state, "effect " + effect);
        return fx == null ? -1 : Integer.parseInt(fx.split(" ")[1]);
    }

    private int amp(MobEffect effect) {
        return amp(player, effect);
    }

    private static int amp(LivingEntity e, MobEffect effect) {
        // Reads the live effect instance instead of printed output, with the same -1 convention
        // when the effect is absent.
        MobEffectInstance inst = e.m_21124_(effect);
        return inst == null ? -1 : inst.m_19564_();
    }

    /** Where the printed `[particle] <type> ...` lines (type, or type and count) put their particles. */
    private static List<Vec3> particles(String out, String type) {
        // The type may carry a trailing count, as in `f_123809_ 1`, so only lines with exactly
        // that prefix match. The last three words of each line are taken as x, y and z.
        return out.lines().filter(l -> l.startsWith("[particle] " + type + " ")).map(l -> l.split(" "))
                .map(w -> new Vec3(Double.parseDouble(w[w.length - 3]), Double.parseDouble(w[w.length - 2]), Double.parseDouble(w[w.length - 1])))
                .toList();
    }

    /** The item ids of the item entities lying nearby, as `state minecraft:item` lists them. */
    private List<String> drops() {
        // Captures each id that follows `] item ` in the state listing of item entities, one entry
        // per dropped stack.
        return java.util.regex.Pattern.compile("\\] item (\\S+)").matcher(run("state minecraft:item")).results()
                .map(m -> m.group(1)).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ loot, drops, counters

    @Test
    void lootAncientRope() {
        // Each loot case prints the table with the entries the mod adds; the expected weight fixes
        // how often the item rolls against the table's other entries.
        assertTrue(run("loot minecraft:chests/ancient_city").contains("1 cfextra:ancient_rope (weight 8)"));
    }

    @Test
    void lootBrokenShard() {
        assertTrue(run("loot minecraft:chests/ancient_city").contains("1 cfextra:broken_shard (weight 1)"));
    }

    @Test
    void lootHwbScroll() {
        assertEquals("[loot] minecraft:chests/end_city_treasure: 1 cfextra:hwb_scroll (weight 2)", run("loot minecraft:chests/end_city_treasure").trim());
    }

    @Test
    void lootSealScroll() {
        assertEquals("[loot] minecraft:chests/abandoned_mineshaft: 1 cfextra:seal_teleport_scroll (weight 3)",
                run("loot minecraft:chests/abandoned_mineshaft").trim());
        // A table the mod does not touch must print `nothing`, which proves the injection is keyed
        // by table id and not applied to every chest.
        assertEquals("[loot] minecraft:chests/simple_dungeon: nothing", run("loot minecraft:chests/simple_dungeon").trim(), "other tables untouched");
    }

    @Test
    void lootFbeScroll() {
        // A table from another namespace also gets the scroll, in a pool named
        // `cfextra_fbe_scroll`, so the match is on words in the table path and not on a fixed id
        // list.
        assertEquals("[loot] somepack:chests/ruined_house_chest: 1 cfextra:fbe_scroll (weight 1, pool cfextra_fbe_scroll)",
                run("loot somepack:chests/ruined_house_chest").trim());
        assertEquals("[loot] minecraft:chests/ruined_portal: nothing", run("loot minecraft:chests/ruined_portal").trim(), "needs both words");
    }

    @Test
    void bossScrollDrops() {
        // Each boss is killed by a player hit, which is the case the scroll drops are tied to; all
        // drops are then read together from the nearby item entities.
        killed("minecraft:wither");
        killed("minecraft:warden");
        killed("minecraft:ender_dragon");
        assertTrue(drops().containsAll(List.of("cfextra:wither_scroll", "cfextra:warden_scroll", "cfextra:dragon_scroll")), drops().toString());
    }

    @Test
    void bossDropSwitchedOff() {
        // With this switch off the warden must drop nothing at all. `finally` restores true so
        // that later tests such as `bossScrollDrops` still see the default.
        CFExtraConfig.BOSS_DROP_WARDEN_SCROLL.set(false);
        try {
            killed("minecraft:warden");
            assertEquals(List.of(), drops());
        } finally {
            CFExtraConfig.BOSS_DROP_WARDEN_SCROLL.set(true);
        }
    }

    @Test
    void witherKillFlag() {
        // A zombie kill must not set the wither flag; only the wither kill switches it on.
        killed("minecraft:zombie");
        assertFalse(pd().m_128471_("cfextra_killed_wither"));
        killed("minecraft:wither");
        assertTrue(pd().m_128471_("cfextra_killed_wither"));
    }

    @Test
    void questKillCounters() {
        killed("minecraft:zombie");
        killed("minecraft:zombie");
        killed("minecraft:skeleton");
        killed("minecraft:blaze");
        killed("minecraft:wither_skeleton");
        // Each zombie kill raises both zombie counters, so quests with different targets count the
        // same kills independently.
        assertEquals(2, pd().m_128451_("cfextra_quest_kill_zombies_5"));
        assertEquals(2, pd().m_128451_("cfextra_quest_kill_zombies_10"));
        assertEquals(1, pd().m_128451_("cfextra_quest_kill_skeletons_10"));
        assertEquals(1, pd().m_128451_("cfextra_quest_kill_blazes_5"));
        assertEquals(1, pd().m_128451_("cfextra_quest_kill_wither_skeleton_3"));
    }

    @Test
    void deathNotByPlayerNotCounted() {
        // Killed outside any player attack, so the death has no player killer and the quest
        // counter must stay at 0.
        LivingEntity zombie = (LivingEntity) host.spawn("minecraft:zombie", new double[] {0, 0, 2});
        zombie.m_6074_();
        assertFalse(zombie.m_6084_());
        assertEquals(0, pd().m_128451_("cfextra_quest_kill_zombies_5"));
    }

    // ------------------------------------------------------------------ advancements, world events, spawns

    @Test
    void advancements() {
        // The Shrine technique and the held voice recorder each grant an advancement within 100
        // ticks; the second `tick 100` checks that neither is granted again.
        run("var Technique Calamitous Shrine", "hold cfextra:voice_recorder");
        String out = run("tick 100");
        assertTrue(out.contains("Dev has made the advancement [Heian Era]"), out);
        assertTrue(out.contains("Dev has made the advancement [What Is This?]"), out);
        assertFalse(run("tick 100").contains("advancement"), "granted once");
        // kills: LimitLess kills a maxed Shrine user, then a Heavenly Restriction user
        run("var Technique LimitLess", "join Sukuna 0 0 2");
        // These variables are what turns the victim into a maxed Shrine user;
        // `shrineNotMaxedGrantsNothing` sets only Technique and Level and expects no advancement.
        for (String v : List.of("Technique Shrine", "Level 100", "InnateMastery 100", "CEMastery 100", "WeaponMastery 100")) {
            run("as Sukuna var " + v);
        }
        // At 0.1 health a single attack kills, so the kill-based advancement is granted in the
        // same `run` output.
        host.player("Sukuna").m_21153_(0.1F);
        out = run("attack");
        assertTrue(out.contains("[Strongest of Today]"), out);
        run("join Toji 0 0 2", "as Toji var Technique Heavenly Restriction");
        host.player("Toji").m_21153_(0.1F);
        assertTrue(run("attack").contains("[Gomen Amanai]"));
        assertTrue(pd().m_128471_("cfextra_adv_gomen_amanai"));
    }

    @Test
    void shrineNotMaxedGrantsNothing() {
        run("var Technique LimitLess", "join Sukuna 0 0 2", "as Sukuna var Technique Shrine", "as Sukuna var Level 100");
        host.player("Sukuna").m_21153_(0.1F);
        assertFalse(run("attack").contains("advancement"));
        assertFalse(pd().m_128471_("cfextra_adv_strongest_of_today"));
    }

    @Test
    void curseRaid() {
        // Chance 1.0 makes the raid fire on the first interval tick. `finally` restores 0.25 so
        // that later tests do not get unplanned raids.
        CFExtraConfig.CURSE_RAID_CHANCE.set(1.0);
        try {
            String out = run("tick " + CFExtraConfig.CURSE_RAID_INTERVAL.get());
            assertTrue(out.contains("[chat Dev] [WORLD EVENT] A lot of curses have appeared somewhere!"), out);
            // Curses are picked out by a registry path ending in `_curse`, so any configured curse
            // type counts.
            List<LivingEntity> curses = living(e -> ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135815_().endsWith("_curse"));
            assertTrue(curses.size() >= CFExtraConfig.CURSE_RAID_MOB_COUNT_MIN.get()
                    && curses.size() <= CFExtraConfig.CURSE_RAID_MOB_COUNT_MAX.get(), curses.toString());
            for (LivingEntity c : curses) {
                // Passing the curse's own Y makes this a horizontal distance from the player; the
                // accepted band is 22 to 87 blocks.
                double d = Math.sqrt(c.m_20275_(player.m_20185_(), c.m_20186_(), player.m_20189_()));
                assertTrue(d >= 30 - 8 && d <= 79 + 8, "distance " + d);
            }
        } finally {
            CFExtraConfig.CURSE_RAID_CHANCE.set(0.25);
        }
    }

    @Test
    void unknownMobIdsSkipped() {
        // A blank entry and an unknown id are both skipped: the event is still announced, but no
        // entity other than the player appears.
        CFExtraConfig.CURSE_RAID_MOBS.set(" ,cfextra:no_such_curse");
        try {
            assertTrue(run("/cfextra event raid").contains("[WORLD EVENT]"));
            assertEquals(List.of(), living(e -> e != player));
        } finally {
            // Restores the three-curse list that the other raid tests rely on.
            CFExtraConfig.CURSE_RAID_MOBS.set("cursedfate:rugby_curse,cursedfate:mouth_curse,cursedfate:elephant_curse");
        }
    }

    @Test
    void gradeExaminerSpawn() throws Exception {
        // The first draw, `nextInt(1)`, is always 0, so the rig only has to pass the 1-in-400
        // spawn roll. The plains run shows that the biome check blocks the spawn even when the
        // roll passes.
        rig(GradeExaminerSpawnHandler.class, r -> r.nextInt(1) == 0 && r.nextInt(400) == 0);
        run("tick 200");
        assertEquals(List.of(), living(e -> e instanceof EntityGradeExaminer), "plains is not listed");
        // The first 200 ticks consumed draws from the handler's Random, so it is reseeded before
        // the run in a listed biome.
        rig(GradeExaminerSpawnHandler.class, r -> r.nextInt(1) == 0 && r.nextInt(400) == 0);
        run("biome minecraft:windswept_hills", "tick 200");
        assertEquals(1, living(e -> e instanceof EntityGradeExaminer).size());
    }

    @Test
    void shokoSpawn() throws Exception {
        // Same two-draw pattern as the examiner, with a 1-in-500 roll; the reseed before the
        // flower forest run plays the same role.
        rig(ShokoSpawnHandler.class, r -> r.nextInt(1) == 0 && r.nextInt(500) == 0);
        run("biome minecraft:taiga", "tick 200");
        assertEquals(List.of(), living(e -> e instanceof EntityShokoIeri), "taiga is not listed");
        rig(ShokoSpawnHandler.class, r -> r.nextInt(1) == 0 && r.nextInt(500) == 0);
        run("biome minecraft:flower_forest", "tick 200");
        assertEquals(1, living(e -> e instanceof EntityShokoIeri).size());
    }

    // ------------------------------------------------------------------ Prison Realm

    /** The Prison Realm seal with Dev as the prisoner: Geto (behind, facing Dev) presses it, 101 ticks later Dev is taken. */
    private void imprison() {
        // Geto stands three blocks behind the player at z -3. Combat mode, 10000 CE and the held
        // item are set before key 9 so that the press can start the seal, and 101 ticks later the
        // player must be in the prison level.
        run("join Geto 0 0 -3", "as Geto var CombatMode true", "as Geto var CursedEnegry 10000", "as Geto hold cfextra:prison_realm",
                "as Geto key 9", "tick 101");
        assertEquals(PRISON, player.m_9236_().m_46472_());
    }

    @Test
    void prisonTimerAndGuard() {
        imprison();
        // The prisoner tag lives in the player's state, and the client frame shows the full
        // configured duration right after imprisonment.
        assertEquals("true", seen(run("state"), "cfextra_prisoner"));
        assertTrue(run("frame").contains("Imprisoned: " + CFExtraConfig.PRISON_REALM_DURATION.get() + "s"));
        // a non-prisoner in the prison level is killed on its next tick
        run("join Intruder 5 0 0", "/op Intruder", "as Intruder /execute in cfextra:prison_realm run tp 2 51 2", "tick");
        assertTrue(host.player("Intruder").m_21224_());
        assertFalse(player.m_21224_(), "the prisoner is spared");
        // after a restart the login rebuilds the prison: the new client player's timer is set and counts on
        String out = run("restart", "tick 40", "frame");
        assertTrue(out.contains("Imprisoned: " + (CFExtraConfig.PRISON_REALM_DURATION.get() - 3) + "s"), out);
        // the time runs out: released where taken, tags and debuffs gone, timer 0
        out = run("tick " + CFExtraConfig.PRISON_REALM_DURATION.get() * 20);
        assertTrue(out.contains("[actionbar Geto] Your Prison Realm has expired!"), out);
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
        // The release puts the player back in the overworld key at Y 64.
        assertEquals(64, player.m_20186_());
        String state = run("state");
        assertFalse(state.contains("cfextra_prison") || state.contains("effect minecraft:slowness"), state);
        assertFalse(run("frame").contains("Imprisoned"));
    }

    @Test
    void prisonerDeathClearsState() {
        imprison();
        // 1000 damage kills the prisoner; the death must clear both the prisoner and owner tags
        // and send the player back out of the prison level.
        run("hurt 1000");
        assertFalse(pd().m_128441_("cfextra_prisoner") || pd().m_128441_("cfextra_owner"));
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
        assertFalse(run("frame").contains("Imprisoned"));
        assertFalse(PrisonRealmHandler.isImprisoned(player));
    }

    @Test
    void prisonNoBuild() {
        // Breaking works outside the prison; this control shows that the later refusal comes from
        // the prison, not from the `break` command.
        run("break 3 63 3");
        assertTrue(player.m_9236_().m_8055_(new BlockPos(3, 63, 3)).m_60795_(), "breaking outside the prison works");
        imprison();
        assertTrue(run("break 7 51 0").contains("[actionbar Dev] These blocks are unbreakable in the Prison Realm!"));
        assertEquals(Blocks.f_50183_, player.m_9236_().m_8055_(new BlockPos(7, 51, 0)).m_60734_());
        // Placing stone in the prison must leave the spot empty, so building is blocked as well as
        // breaking.
        run("place 2 51 2 minecraft:stone");
        assertTrue(player.m_9236_().m_8055_(new BlockPos(2, 51, 2)).m_60795_());
    }

    // ------------------------------------------------------------------ Tengen

    @Test
    void tengenZonesSurviveRestart() {
        // The member is added before the restart so that the check after it proves members are
        // saved, not only the center and radius.
        run("join Bob 0 0 3", "/cfextra tengen createBarrier 10", "/cfextra tengen addmember Bob");
        TengenBarrierZone before = TengenZoneManager.getZones().get(0);
        run("restart");
        assertEquals(1, TengenZoneManager.getZones().size());
        TengenBarrierZone zone = TengenZoneManager.getZones().get(0);
        // A different instance with equal fields shows that the zone was rebuilt from saved data
        // rather than kept in memory.
        assertNotSame(before, zone, "read back from the save");
        assertEquals(player.m_20183_(), zone.getCenter());
        assertEquals(10, zone.getRadius());
        // The owner is a member alongside the added player, so the saved set holds both UUIDs.
        assertEquals(Set.of(player.m_20148_(), host.player("Bob").m_20148_()), zone.getMembers());
    }

    @Test
    void tengenRing() {
        // 36 particles, each at distance 10 from the zone center at the origin and at Y 65, trace
        // the barrier ring around a player who stands inside it.
        List<Vec3> ring = particles(run("/cfextra tengen createBarrier 10", "tick 20"), "f_123809_ 1");
        assertEquals(36, ring.size());
        for (Vec3 p : ring) {
            assertEquals(10, Math.hypot(p.f_82479_ - 0, p.f_82481_ - 0), 0.01);
            assertEquals(65, p.f_82480_);
        }
        // At X 30 the player is outside the radius-10 zone, so no ring particles are printed.
        player.m_6021_(30, 64, 0); // outside: no ring
        assertEquals(List.of(), particles(run("tick 20"), "f_123809_"));
    }

    @Test
    void tengenGate() {
        // Bob, not a member, stands 3 blocks from the center; Toji with Heavenly Restriction and
        // the owner stay where they joined.
        run("/cfextra tengen createBarrier 10", "join Bob 0 0 3", "join Toji 3 0 0", "as Toji var Technique Heavenly Restriction");
        String out = run("tick");
        assertTrue(out.contains("[actionbar Bob] You are not allowed inside this barrier! You have been repelled."), out);
        ServerPlayer bob = host.player("Bob");
        // Bob is pushed out to 12 blocks from the center, which is radius plus 2, and lifted to Y
        // 65.
        assertEquals(12, Math.hypot(bob.m_20185_(), bob.m_20189_()), 0.01);
        assertEquals(65, bob.m_20186_());
        assertEquals(3.5, host.player("Toji").m_20185_(), 1e-9, "Heavenly Restriction passes");
        assertEquals(0.5, player.m_20185_(), 1e-9, "the owner stays");
    }

    @Test
    void tengenOwnerDeath() {
        // A player who creates a barrier while an operator and dies after losing operator status
        // takes his zones with him.
        assertTrue(run("join Bob 0 0 3", "/op Bob", "as Bob /cfextra tengen createBarrier 10").contains("Tengen barrier created"));
        run("/deop Bob", "as Bob hurt 1000"); // no longer op when he dies
        assertEquals(List.of(), TengenZoneManager.getZones());
        // The test player still holds operator status, so after the same death the zone remains.
        run("/cfextra tengen createBarrier 10", "hurt 1000"); // an op keeps his zones
        assertEquals(1, TengenZoneManager.getZones().size());
    }

    // ------------------------------------------------------------------ traits

    @Test
    void keptAcrossDeath() {
        combatReady();
        // Learns a trait, a phase, and the FBE and spatial scrolls, then dies and respawns, so
        // each flag is checked after the respawn.
        run("/cfextra trait rough_energy", "tick", "/cfextra phase Dev hwb 2", "var Technique LimitLess",
                "hold cfextra:fbe_scroll", "use", "hold cfextra:spatial_manipulation_scroll", "use", "hurt 1000", "respawn");
        assertTrue(pd().m_128471_("cfextra_trait_rough_energy"));
        // The base CE saved when rough energy was applied survives the death, so toggling the
        // trait off later can restore it.
        assertEquals(10000, pd().m_128459_("cfextra_rough_energy_base_ce"));
        // alive again, and FBE, HWB and Spatial Manipulation keep what was learned too
        String out = run("state");
        for (String line : List.of("health 20.0/20.0", "cfextra_fbe_learned = 1b", "cfextra_hwb_scroll_phase = 2", "cfextra_spatial_learned = 1b")) {
            assertTrue(out.contains(line), out);
        }
    }

    @Test
    void roughEnergy() {
        run("var CursedEnegryMax 10000", "var CursedEnegry 10000");
        // Baseline damage is taken before the trait, so the 0.8 factor is checked against the same
        // attack and mob type.
        float base = dealt(ZOMBIE);
        run("/cfextra trait rough_energy", "tick");
        // Max CE goes from 10000 to 10500, a flat +500 added on the tick after the trait is
        // applied.
        assertEquals(10500, vars().CursedEnegryMax);
        assertEquals(base * 0.8f, dealt(ZOMBIE), 1e-4);
        run("tick 100");
        assertFalse(player.m_21023_(ModMobEffects.TECHNIQUE_DISABLE.get()), "not below half health");
        // 11 damage from 20 health leaves 9, below half of 20, and only then does the
        // technique-disable effect appear.
        run("hurt 11", "tick");
        assertTrue(player.m_21023_(ModMobEffects.TECHNIQUE_DISABLE.get()));
        run("/cfextra trait rough_energy", "tick");
        // Toggling off restores 10000, and toggling on again gives 10500 once, not 11000; the
        // bonus is not stacked.
        assertEquals(10000, vars().CursedEnegryMax, "toggled off: back to the base");
        run("/cfextra trait rough_energy", "tick");
        assertEquals(10500, vars().CursedEnegryMax, "on again: +500 once");
    }

    @Test
    void electricEnergy() {
        float base = dealt(ZOMBIE);
        run("/cfextra trait electric_energy");
        // The no-instakill rig needs the handler's first float to be at least 0.0092, the
        // instakill threshold used by the later rigs.
        rig(TraitsHandler.class, r -> r.nextFloat() >= 0.0092F); // no instakill on this hit
        // +2 magic inside the same hit: within the hurt cooldown only what exceeds the first hit lands
        assertEquals(Math.max(base, 2), dealt(ZOMBIE), 1e-4);
        rig(TraitsHandler.class, r -> r.nextFloat() < 0.0092F);
        LivingEntity first = spawn(ZOMBIE);
        run("attack");
        assertFalse(first.m_6084_(), "instakill");
        // The instakill stores the current game time, which starts the recharge.
        assertEquals(player.m_9236_().m_46467_(), pd().m_128454_("cfextra_ee_last_instakill"));
        first.m_146870_();
        rig(TraitsHandler.class, r -> r.nextFloat() < 0.0092F);
        LivingEntity second = spawn(ZOMBIE);
        run("attack");
        // The same rig would instakill, but the stored time keeps it recharging, so the second
        // zombie survives.
        assertTrue(second.m_6084_(), "recharging");
        // After 301 ticks the recharge ends with a sound and the stored time is reset to 0.
        assertTrue(run("tick 301").contains("[sound] cfextra:fbe_def"));
        assertEquals(0, pd().m_128454_("cfextra_ee_last_instakill"));
    }

    @Test
    void revealingOneHand() {
        float base = dealt(ZOMBIE);
        run("/cfextra trait revealing_one_hand");
        assertEquals(base * 1.3f, dealt(ZOMBIE), 1e-4);
    }

    @Test
    void autoRct() {
        // `hurt 4` leaves 16 health; over 20 ticks the trait heals 1 health for 5 CE, so 100 CE
        // becomes 95. AbilityToCast drops from 17 to 0.
        run("var CursedEnegry 100", "var AbilityToCast 17", "/cfextra trait auto_rct", "hurt 4", "tick 20");
        assertEquals(17, player.m_21223_());
        assertEquals(95, vars().CursedEnegry);
        assertEquals(0, vars().AbilityToCast);
        // With only 4 CE, below the 5 a heal costs, neither health nor CE changes.
        run("var CursedEnegry 4", "tick 20");
        assertEquals(17, player.m_21223_(), "less than 5 CE: no healing");
        assertEquals(4, vars().CursedEnegry);
    }

    @Test
    void armSacrifice() {
        run("var abilitycooldown3 5", "/cfextra trait arm_sacrifice");
        // 10 damage is cut by the trait to 8.5, leaving 11.5 of 20.
        assertEquals(20 - 10 * 0.85f, health(run("hurt 10", "state"))[0], 1e-4);
        assertNotNull(seen(run("tick 5", "state"), "effect cfextra:limb_loss"));
        // Ability cooldown 3 goes from 5 to 4.5 once the limb-loss effect has been applied.
        assertEquals(4.5, num("abilitycooldown3"), 1e-9);
        assertNull(seen(run("/cfextra trait arm_sacrifice", "state"), "effect cfextra:limb_loss"), "removed with the trait");
    }

    @Test
    void sightForPower() {
        run("/cfextra trait sight_for_power", "tick 20");
        assertTrue(player.m_21023_(MobEffects.f_19610_));
        // Without Six Eyes the trait blinds the player and sets the client flags to active sight
        // without Six Eyes.
        assertTrue(ClientSightData.isSightActive() && !ClientSightData.hasSixEyes());
        run("var SixEyes true", "tick 20");
        assertFalse(player.m_21023_(MobEffects.f_19610_));
        assertTrue(ClientSightData.hasSixEyes());
        // Six Eyes is switched off again here, so clearing the blindness depends on the hidden
        // glasses accessory alone, which the client also reports.
        run("var SixEyes false", "var CursedAccessories cfextra:gojo_glasses_hidden_inventory", "tick 20");
        assertFalse(player.m_21023_(MobEffects.f_19610_));
        assertTrue(ClientSightData.isBlockedByAccessory());
    }

    @Test
    void denseCe() {
        float base = dealt(ZOMBIE);
        run("/cfextra trait dense_ce");
        // With the trait but without DivergenFist the damage equals the baseline; with
        // DivergenFist it is 1.25 times the baseline.
        assertEquals(base, dealt(ZOMBIE), 1e-4, "needs DivergenFist");
        run("var DivergenFist true");
        assertEquals(base * 1.25f, dealt(ZOMBIE), 1e-4);
    }

    @Test
    void explosiveCe() {
        // any ability press that reaches the end of AbilityUsePacket (here slot 1 with no technique)
        run("var CombatMode true", "/cfextra trait explosive_ce");
        LivingEntity zombie = spawn(ZOMBIE);
        // The rig needs the handler's first float below 0.15, the chance that the explosion fires.
        rig(ExplosiveCEHandler.class, r -> r.nextFloat() < 0.15f);
        run("key 1");
        // The explosion deals 8 to the zombie, and the player pays 1 health, ending at 19.
        assertEquals(20 - 8, zombie.m_21223_(), 1e-4);
        assertEquals(19, player.m_21223_(), 1e-4);
    }

    @Test
    void bornedGenius() {
        // CE mastery is already 100, so only the other three masteries gain XP over the 10 ticks.
        run("var CEMastery 100", "var abilitycooldown1 1", "/cfextra trait borned_genius", "tick 10");
        // The float is widened to double as the assert does, so 10 ticks times 0.44F matches the
        // stored XP within 1e-6.
        double step = 0.44F;
        assertEquals(0, num("CEMasteryXp"), "mastery 100: no more XP");
        for (String xp : List.of("InnateMasteryXp", "MeleeMasteryXp", "WeaponMasteryXp")) assertEquals(10 * step, num(xp), 1e-6, xp);
        // Ability cooldown 1 is halved, from 1 to 0.5, over those 10 ticks.
        assertEquals(0.5, num("abilitycooldown1"), 1e-9);
    }

    @Test
    void strengthenedBody() {
        run("/cfextra trait strengthened_body", "tick");
        assertEquals(1, amp(MobEffects.f_19606_));
        assertEquals(0, amp(MobEffects.f_19597_));
        // Each of these flags raises or adds effects; the amplifiers checked next are the expected
        // combined result.
        run("var PerfectBody true", "var SixEyes true", "var BlessedByTheSparks true", "tick");
        assertEquals(1, amp(MobEffects.f_19596_));
        assertEquals(1, amp(MobEffects.f_19600_));
        assertEquals(0, amp(MobEffects.f_19605_));
        assertEquals(1, amp(MobEffects.f_19591_));
        float hurt = health(run("hurt 4", "state"))[0];
        // 25 ticks of regeneration restore exactly 1 health after the 4 damage.
        assertEquals(hurt + 1, health(run("tick 25", "state"))[0], 1e-4, "the Regeneration heals");
    }

    @Test
    void titansGrip() {
        float base = dealt(ZOMBIE);
        // Holding a bow when the trait applies moves it off the main hand into the inventory and
        // applies the effect checked next.
        run("hold minecraft:bow", "/cfextra trait titans_grip", "tick");
        assertEquals(0, amp(MobEffects.f_19597_));
        assertTrue(player.m_21205_().m_41619_());
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.f_42411_)), "the bow went to the inventory");
        LivingEntity zombie = spawn(ZOMBIE);
        run("attack");
        assertEquals(base * 1.5f, 20 - zombie.m_21223_(), 1e-4);
        // the hit's knockback comes after the trait's push: it halves it and adds 0.4 away; on the ground it lifts to 0.4
        assertEquals(0.4, zombie.m_20184_().f_82480_, 1e-9);
        assertEquals(1.4, zombie.m_20184_().f_82481_, 1e-6, "pushed away along +z");
    }

    @Test
    void fistOfTheDestroyer() {
        // A held sword is unequipped into the inventory, the same way a bow is for titan's grip.
        run("hold minecraft:iron_sword", "/cfextra trait fist_of_the_destroyer", "tick");
        assertTrue(player.m_21205_().m_41619_());
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.f_42383_)));
        run("join Bob 0 0 2", "as Bob wear cfextra:takaba_chestplate");
        // The chestplate gives 5 armor; after the hit, with its roll forced under 0.2, the
        // chestplate slot is empty and armor is 0.
        assertEquals(5, host.player("Bob").m_21230_());
        rig(TraitsHandler.class, r -> r.nextFloat() < 0.2F);
        run("attack");
        assertTrue(host.player("Bob").m_6844_(EquipmentSlot.CHEST).m_41619_(), "20 damage broke the chestplate");
        assertEquals(0, host.player("Bob").m_21230_());
    }

    @Test
    void execution() {
        float base = dealt(ZOMBIE);
        run("/cfextra trait execution");
        // Execution leaves zombie damage at baseline and multiplies curse damage by 1.3.
        assertEquals(base, dealt(ZOMBIE), 1e-4);
        assertEquals(base * 1.3f, dealt(CURSE), 1e-4);
    }

    @Test
    void angel() {
        float base = dealt(CURSE);
        // The blaze is the target of the area regeneration, placed 3 blocks to the side so that it
        // is away from later curse hits.
        LivingEntity blaze = (LivingEntity) host.spawn(BLAZE, new double[] {3, 0, 0}); // not undead: a zombie refuses regeneration
        assertEquals(-1, amp(run("/cfextra trait angel", "tick", "state " + BLAZE), "minecraft:regeneration"), "needs RCT");
        // With RCT the trait gives nearby mobs regeneration with amplifier 3.
        assertEquals(3, amp(run("var RCT true", "tick", "state " + BLAZE), "minecraft:regeneration"));
        blaze.m_21153_(10);
        assertTrue(health(run("tick 40", "state " + BLAZE))[0] > 10, "the Regeneration heals");
        blaze.m_146870_();
        assertEquals(base * 1.5f, dealt(CURSE), 1e-4);
        // The rig forces the strike's chance below 0.01; the strike's 25 damage makes the total
        // loss exceed 20, so the max health from the state is compared.
        rig(TraitsHandler.class, r -> r.nextFloat() < 0.01F);
        spawn(CURSE);
        float max = health(run("state " + CURSE))[1];
        String out = run("attack", "state " + CURSE);
        assertTrue(out.contains("[actionbar Dev] Jacob's Ladder strikes!"));
        assertTrue(max - (out.contains("] none") ? 0 : health(out)[0]) > 20, "the 25 strike tops the hit");
        // 10 damage taken with angel costs 13 health, so incoming damage is scaled by 1.3.
        assertEquals(20 - 13, health(run("hurt 10", "state"))[0], 1e-4);
    }

    @Test
    void concentrate() {
        float base = dealt(ZOMBIE);
        run("var CursedEnegry 600", "/cfextra trait concentrate");
        // With 600 CE a concentrated hit deals 2.5 times the baseline and costs 500, leaving 100.
        assertEquals(base * 2.5f, dealt(ZOMBIE), 1e-4);
        assertEquals(100, vars().CursedEnegry);
        // With 100 CE, below the 500 a concentrated hit costs, the damage falls back to baseline.
        assertEquals(base, dealt(ZOMBIE), 1e-4, "too little CE");
        run("var BlessedByTheSparks true");
        // Blessed by the Sparks gives a smaller 1.5 bonus that costs no CE.
        assertEquals(base * 1.5f, dealt(ZOMBIE), 1e-4);
        assertEquals(100, vars().CursedEnegry, "free when blessed");
    }

    @Test
    void specialGrade() throws Exception {
        float base = dealt(CURSE);
        float zombieBase = dealt(ZOMBIE);
        // the traits scroll draws special_grade (its own roll, seeded), and replaceTrait backs the grade up
        Field f = TraitsHandler.class.getDeclaredField("RANDOM");
        f.setAccessible(true);
        Random random = (Random) f.get(null);
        long seed = 0;
        // Seeds from 1 upward are tried until `getRandomTrait` returns special grade, with a cap
        // of 100000 seeds. Each trial consumes draws, so the found seed is set again before the
        // scroll is used.
        do {
            random.setSeed(++seed);
        } while (seed < 100_000 && !"cfextra_trait_special_grade".equals(TraitsHandler.getRandomTrait()));
        random.setSeed(seed);
        run("var CurrentGrade 2", "hold cfextra:secret_arts_cursed_traits", "use");
        assertEquals("1b", seen(run("state"), "cfextra_trait_special_grade"));
        // Using the scroll with CurrentGrade 2 sets the grade to 0 while keeping a backup of 2 for
        // when the trait is removed.
        assertEquals(0, num("CurrentGrade"));
        assertEquals(base * 1.75f, dealt(CURSE), 1e-4);
        assertEquals(zombieBase, dealt(ZOMBIE), 1e-4, "only *_curse types");
        // The death and respawn come before the reset, so restoring 2 shows that the backup
        // persists across death.
        run("hurt 1000", "respawn"); // the backup outlives a death
        run("/cfextra trait reset");
        assertEquals(2, num("CurrentGrade"), "restored on removal");
        // A grade set after the trait was given by command is not backed up, so the reset keeps 3.
        run("var CurrentGrade 3", "/cfextra trait special_grade", "/cfextra trait reset");
        assertEquals(3, num("CurrentGrade"), "no backup by command: grade kept");
    }

    @Test
    void soulSplit() {
        float base = dealt(ZOMBIE);
        run("/cfextra trait soul_split");
        // The rig needs the first float below 0.03, the soul split chance; on success the hit
        // deals 1.2 times the baseline.
        rig(TraitsHandler.class, r -> r.nextFloat() < 0.03F);
        LivingEntity zombie = spawn(ZOMBIE);
        run("attack");
        assertEquals(base * 1.2f, 20 - zombie.m_21223_(), 1e-4);
        assertTrue(zombie.m_21023_(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "soul_damaged"))));
        // A triggered split spawns 3 soul projectiles within the search box around the player.
        assertEquals(3, player.m_9236_().m_6443_(EntityCursedSoulProjectile.class, player.m_20191_().m_82400_(10), e -> true).size());
    }

    @Test
    void cursedLeech() {
        run("var CursedEnegryMax 1000", "var CEMastery 100", "join Bob 0 0 2", "as Bob var CursedEnegry 1000",
                "/cfextra trait cursed_leech", "attack");
        // One hit takes 250 of Bob's 1000 CE, a quarter.
        assertEquals(750, vars(host.player("Bob")).CursedEnegry);
        assertEquals(170, vars().CursedEnegry);
        run("as Bob var Technique Heavenly Restriction", "tick 20", "attack");
        // Bob's CE stays at 750 once he has Heavenly Restriction, so the leech skips him.
        assertEquals(750, vars(host.player("Bob")).CursedEnegry, "Heavenly Restriction has no CE to take");
    }

    @Test
    void cursedCharge() {
        run("var CursedEnegry 10000", "var CEMastery 100", "var DivergenFist true", "hold minecraft:iron_sword");
        float sword = dealt(ZOMBIE);
        run("hold minecraft:bow");
        float bow = dealt(ZOMBIE);
        run("/cfextra trait cursed_charge");
        // With the bow held, a charged hit deals 1.25 times the bow baseline and costs 750 CE,
        // from 10000 to 9250.
        assertEquals(bow * 1.25f, dealt(ZOMBIE), 1e-4);
        assertEquals(9250, vars().CursedEnegry);
        run("hold minecraft:iron_sword");
        // With the sword, the bonus is 1.65 times and the cost 1600, from 9250 to 7650.
        assertEquals(sword * 1.65f, dealt(ZOMBIE), 1e-4);
        assertEquals(7650, vars().CursedEnegry);
        run("var CursedEnegry 1000");
        // At 1000 CE, too little for a charge, the sword hit is back to baseline.
        assertEquals(sword, dealt(ZOMBIE), 1e-4, "too little CE");
    }

    @Test
    void roughRct() {
        // Rough RCT turns off normal RCT and gives Resistance at amplifier 0.
        run("var RCT true", "var CursedEnegryMax 1000", "var CursedEnegry 150", "var CEMastery 100", "/cfextra trait rough_rct", "tick");
        assertEquals("false", seen(run("var RCT"), "RCT"));
        assertEquals(0, amp(run("state"), "minecraft:resistance"));
        // under the limb-loss threshold, which could cost the arm that attacks
        assertEquals(20 - 9 * 0.8f, health(run("hurt 9", "state"))[0], 1e-4);
        dealt(ZOMBIE);
        // An attack spends 100 of the 150 CE and heals 5, giving 17.8 health.
        assertEquals(50, num("CursedEnegry"));
        assertEquals(20 - 9 * 0.8f + 5, health(run("state"))[0], 1e-4);
        dealt(ZOMBIE);
        // With 50 CE left, under 100, the next attack heals nothing.
        assertEquals(20 - 9 * 0.8f + 5, health(run("state"))[0], 1e-4, "less than 100 CE: no healing");
    }

    @Test
    void humanCurseHybrid() {
        // Poison and wither are given before the trait, so the next tick must clear both and add
        // the effect checked last.
        run("/effect give @s minecraft:poison 10", "/effect give @s minecraft:wither 10", "/cfextra trait human_curse_hybrid", "tick");
        assertEquals(-1, amp(MobEffects.f_19614_));
        assertEquals(-1, amp(MobEffects.f_19615_));
        assertEquals(0, amp(MobEffects.f_19606_));
    }

    @Test
    void quickWalk() {
        run("/cfextra trait quick_walk", "tick");
        assertEquals(0, amp(MobEffects.f_19596_));
    }

    @Test
    void spatialStep() {
        run("/cfextra trait spatial_step");
        spawn(ZOMBIE);
        assertTrue(run("attack").contains("[actionbar Dev] 「Next attack +50% damage」"));
        // The player starts at (0.5, 0.5) in x and z, so the displacement after the first hit must
        // fall between 5 and 10 blocks.
        double moved = Math.hypot(player.m_20185_() - 0.5, player.m_20189_() - 0.5);
        assertTrue(moved >= 5 && moved < 10, "moved " + moved);
        // The trait's buff lasts 120 ticks.
        assertEquals(120, player.m_21124_(MobEffects.f_19600_).m_19557_());
        Vec3 at = player.m_20182_();
        run("attack");
        // A second attack straight after does not move the player: the step is on cooldown.
        assertEquals(at, player.m_20182_(), "10 s cooldown");
        // walled in at feet and head height: no spot is free, so the player stays out of the blocks
        BlockPos feet = BlockPos.m_274446_(at);
        // Stone fills feet and head height within 12 blocks, except the 3x3 square around the
        // player, leaving no free landing spot.
        for (int x = -12; x <= 12; x++)
            for (int z = -12; z <= 12; z++)
                if (Math.abs(x) > 1 || Math.abs(z) > 1)
                    for (int y = 0; y < 2; y++) player.m_9236_().m_7731_(feet.m_7918_(x, y, z), Blocks.f_50069_.m_49966_(), 3);
        // 200 ticks clear the 10 s cooldown, so the player staying put proves that no landing spot
        // was found, not that the cooldown was still running.
        run("tick 200", "attack");
        assertEquals(at, player.m_20182_());
    }

    @Test
    void perfectDeathPainting() {
        run("/cfextra trait perfect_death_painting", "tick");
        assertEquals(0, amp(MobEffects.f_19600_));
        assertEquals(0, amp(MobEffects.f_19606_));
        float base = dealt(BLAZE);
        // AbilityToCast 90 is set for the next hit, which deals 1.5 times the blaze baseline,
        // raises the player's buff to amplifier 4 and applies three debuffs to the blaze.
        run("var AbilityToCast 90");
        LivingEntity blaze = spawn(BLAZE); // not undead: a zombie refuses poison
        run("attack");
        assertEquals(base * 1.5f, 20 - blaze.m_21223_(), 1e-4);
        assertEquals(4, amp(MobEffects.f_19600_));
        assertEquals(1, amp(blaze, MobEffects.f_19615_));
        assertEquals(1, amp(blaze, MobEffects.f_19614_));
        assertEquals(1, amp(blaze, MobEffects.f_19597_));
    }

    @Test
    void vesselOfStrongest() {
        // Both players attack each other once with the trait on Bob; he loses 0.75 while the test
        // player loses the full 1.
        run("join Bob 0 0 2", "/cfextra trait vessel_of_strongest Bob", "attack", "as Bob attack");
        assertEquals(19.25f, host.player("Bob").m_21223_(), 1e-4); // the Vessel takes a quarter less from a player
        assertEquals(19f, player.m_21223_(), 1e-4); // and deals full damage
        String out = run("var CursedEnegryMax 10000", "var CursedEnegry 10000", "var CEMastery 100", "var abilitycooldown2 1",
                "/cfextra trait vessel_of_strongest", "tick", "state");
        assertEquals(1, amp(out, "minecraft:strength"));
        for (String e : List.of("minecraft:resistance", "minecraft:speed", "minecraft:jump_boost", "minecraft:haste")) assertEquals(0, amp(out, e), e);
        assertNotNull(seen(out, "effect cursedfate:ability_disable"));
        // Ability cooldown 2 goes from 1 to 0.925.
        assertEquals(1 - 0.075, num("abilitycooldown2"), 1e-9);
        assertEquals(2, amp(run("var DivergenFist true", "tick", "state"), "minecraft:strength"));
        // Dropping CE to 1000 raises Strength to 3 and Resistance to 2, so lower CE gives stronger
        // buffs.
        out = run("var CursedEnegry 1000", "tick", "state");
        assertEquals(3, amp(out, "minecraft:strength"));
        assertEquals(2, amp(out, "minecraft:resistance"));
    }

    @Test
    void blessedFocus() {
        run("var BlessedByTheSparks true");
        // The rig forces the handler's first float below 0.1; over 6000 ticks the blessed player
        // gains exactly 1 Focus.
        rig(TraitsHandler.class, r -> r.nextFloat() < 0.1F);
        run("tick 6000");
        assertEquals(1, num("Focus"));
    }
}
