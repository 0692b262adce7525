/*
 * Exercises the mod's passive effects, damage rules, Infinity, Six Eyes, Heavenly Restriction,
 * RCT, technique passives, curse-mob buffs and enchantments through the scripted host inherited
 * from HostTest. Each test sends text verbs such as "tick", "hurt", "var", "key" and slash
 * commands through run, then checks effect instances, player variables, persistent tags and
 * health. The helpers at the top resolve effect ids, spawn mobs at a z offset and override config
 * values only for the length of a lambda. Many tick counts are picked to land just before or just
 * after a timer or 20-tick boundary, so changing one count can move a check to the other side of
 * that boundary.
 */
package com.belralix.cfextra;

import static com.belralix.cfextra.config.CFExtraConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.belralix.cfextra.entity.KamutokeDamageZone;
import com.belralix.cfextra.event.KurourushiCurseHandler;
import com.belralix.cfextra.init.ModEnchantments;
import java.lang.reflect.Field;
import java.util.Random;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Effects, damage rules, Infinity, Six Eyes, Heavenly Restriction, RCT, enchantments. */
class PassiveEffectsTest extends HostTest {

    // ------------------------------------------------------------------ helpers

    private static MobEffect effect(String id) {
        // An id without a colon gets the mod namespace, so "brain_damage" resolves to
        // "cfextra:brain_damage", while "minecraft:blindness" or "cursedfate:burnout" are looked
        // up unchanged.
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id.contains(":") ? id : "cfextra:" + id));
    }

    /**
     * Works on any living entity, so spawned mobs and other joined players can be checked as well
     * as the host's own player. A null result means the effect is absent, which amp relies on.
     */
    private static MobEffectInstance fx(LivingEntity e, String id) {
        return e.m_21124_(effect(id));
    }

    /**
     * Shorthand for the host's own player, which most assertions look at.
     */
    private MobEffectInstance fx(String id) {
        return fx(player, id);
    }

    /** Amplifier of the effect, -1 when absent. */
    private static int amp(LivingEntity e, String id) {
        MobEffectInstance i = fx(e, id);
        // Amplifier 0 is the first effect level, so -1 is needed to tell "absent" apart from
        // "present at level I". For example, a slowness II check compares against 1.
        return i == null ? -1 : i.m_19564_();
    }

    private LivingEntity spawn(String type, double dz) {
        // Only the z coordinate varies, so dz is the distance in front of the player. Tests pick
        // 1.5, 2 or 3 to land inside or outside a radius.
        return (LivingEntity) host.spawn(type, new double[] {0, 0, dz});
    }

    /** A curse mob without the random buff CurseTwHandler gave it, so damage sums stay exact. */
    private LivingEntity curse(String type, double dz) {
        LivingEntity mob = spawn(type, dz);
        // This runs before any tick, so the spawn-time buff is cleared before the test does
        // anything with the mob. Later damage sums can then use the mob's own maximum health.
        mob.m_21219_();
        return mob;
    }

    /** 10 of 20 HP lost in two hits under the limb-loss threshold. */
    private void halfHealth() {
        // The 20-tick gap outlasts the hurt-immunity window, so the second 5 lands in full: 20 - 5
        // - 5 = 10 HP. Splitting the damage in two keeps each single hit small.
        run("hurt 5", "tick 20", "hurt 5");
    }

    private static void enchant(ItemStack stack, String id, int level) {
        // Unlike effect(), the id must carry its namespace, as in "cfextra:cursed_tool".
        stack.m_41663_(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(id)), level);
    }

    /**
     * Sets a config value only while body runs. Because each call wraps exactly one run, a value
     * set here does not apply to ticks run later outside the lambda.
     */
    private static <T> void with(ForgeConfigSpec.ConfigValue<T> value, T v, Runnable body) {
        T old = value.get();
        value.set(v);
        try {
            body.run();
        } finally {
            // Restored in finally, so a failing assertion inside body still puts the old value
            // back and the next test sees the configured default.
            value.set(old);
        }
    }

    private void infinityOn() {
        combatReady();
        // Infinity is toggled with key 5 only after the technique and Six Eyes are set, so the
        // toggle sees both.
        run("var Technique LimitLess", "var SixEyes true", "key 5");
    }

    // ------------------------------------------------------------------ effects

    @Test
    void awakeningExpiry() {
        halfHealth();
        combatReady();
        // The config duration is in seconds, so a duration of 60 gives 1199 ticks here. That
        // leaves exactly one tick before expiry, which the bare "tick" below triggers.
        run("var Technique LimitLess", "key 13", "tick " + (AWAKENING_BUFF_DURATION.get() * 20 - 1));
        assertTrue(pd().m_128471_("cfextra_awakening_active"), "still on through the last tick");
        String out = run("tick");
        assertTrue(out.contains("[actionbar Dev] Awakening fades... Brain Damage!"), out);
        assertFalse(pd().m_128441_("cfextra_awakening_active"));
        assertFalse(pd().m_128441_("cfextra_awakening_end"));
        // Expiry replaces the Awakening tags with a 300-tick Brain Damage effect.
        assertEquals(300, fx("brain_damage").m_19557_());
    }

    @Test
    void awakeningEndsWithDeath() {
        halfHealth();
        combatReady();
        // "hurt 1000" kills the player outright. The checks below show death clears both Awakening
        // tags, so the expiry path never runs after respawn.
        run("var Technique LimitLess", "key 13", "hurt 1000", "respawn");
        assertFalse(pd().m_128441_("cfextra_awakening_active") || pd().m_128441_("cfextra_awakening_end"));
        // Waiting the whole buff duration proves no stale end timer fires later.
        assertFalse(run("tick " + AWAKENING_BUFF_DURATION.get() * 20).contains("Brain Damage"));
        assertNull(fx("brain_damage"));
    }

    @Test
    void brainDamage() {
        // One tick after Brain Damage is applied, its technique lock and blindness are present.
        run("/effect give @s cfextra:brain_damage", "tick");
        assertNotNull(fx("technique_disable"));
        assertNotNull(fx("minecraft:blindness"));
        // With RCT enabled, the next tick cures Brain Damage and reports it.
        String out = run("var RCT true", "tick");
        assertTrue(out.contains("Your brain recovers using RCT!"), out);
        assertNull(fx("brain_damage"));
    }

    @Test
    void techniqueDisable() {
        run("/effect give @s cfextra:technique_disable", "var AbilityToCast 3", "var AbilityNumHeld 2", "tick");
        // The regen stop is given 220 ticks, longer than one 20-tick pass, so it does not lapse
        // between applications.
        assertEquals(220, fx("cursedfate:stop_cursed_energy_regen").m_19557_());
        assertEquals(0, vars().AbilityToCast);
        assertEquals(0, vars().AbilityNumHeld);
        // A selection of 9 survives the effect while 3 and the held count of 2 were cleared to 0.
        // The clearing therefore depends on the slot number.
        run("var AbilityToCast 9", "tick");
        assertEquals(9, vars().AbilityToCast, "8-25 stay selected");
    }

    @Test
    void heartDamage() {
        run("/effect give @s cfextra:heart_damage", "tick 40");
        // 40 ticks of Heart Damage cost exactly 1 HP: 20 to 19.
        assertEquals(19, player.m_21223_());
        // Amplifier 2 is slowness III, and the next check's 1 is level II.
        assertEquals(2, amp(player, "minecraft:slowness"));
        assertEquals(1, amp(player, "minecraft:weakness"));
        assertNotNull(fx("minecraft:blindness"));
        assertNotNull(fx("cursedfate:stop_cursed_energy_regen"));
    }

    @Test
    void limbLoss() {
        // A chance of 100 forces the roll, so the test depends only on the damage threshold.
        with(LIMB_LOSS_CHANCE, 100, () -> {
            String out = run("hurt " + LIMB_LOSS_DAMAGE_THRESHOLD.get());
            assertTrue(out.contains("Your arm has been severed by the immense curse energy!"), out);
            assertNotNull(fx("limb_loss"));
            run("tick 40");
            // The health lost is the threshold hit plus 1 more over the next 40 ticks. With a
            // threshold of 8 that is 20 - 8 - 1 = 11.
            assertEquals(20 - LIMB_LOSS_DAMAGE_THRESHOLD.get() - 1, player.m_21223_(), 0.001);
            assertEquals(1, amp(player, "minecraft:slowness"));
            LivingEntity zombie = spawn("minecraft:zombie", 2);
            out = run("attack");
            assertTrue(out.contains("You cannot attack with a missing arm!"), out);
            // The attack is cancelled outright, so the zombie keeps its full 20.
            assertEquals(20, zombie.m_21223_());
            out = run("var RCT true", "tick");
            assertTrue(out.contains("Your limb regenerates using RCT!"), out);
            assertNull(fx("limb_loss"));
        });
    }

    @Test
    void limbLossNeedsThresholdNoProtection() {
        with(LIMB_LOSS_CHANCE, 100, () -> {
            // Neither hit alone reaches the threshold, though together they pass it. With a
            // threshold of 8 the hits are 7 and 0.5, which shows the check is per hit, not
            // cumulative.
            run("hurt " + (LIMB_LOSS_DAMAGE_THRESHOLD.get() - 1), "tick 20", "hurt 0.5");
            assertNull(fx("limb_loss"), "below the threshold");
            // Even a hit at the threshold is ignored while the player's own domain is active.
            run("/effect give @s cursedfate:domain_expansion_own_domain", "tick 20", "hurt " + LIMB_LOSS_DAMAGE_THRESHOLD.get());
            assertNull(fx("limb_loss"), "domain protection");
        });
        with(LIMB_LOSS_CHANCE, 0, () -> {
            // The 20 ticks first clear hurt immunity, so the hit really lands and only the 0
            // chance blocks the loss.
            run("tick 20", "hurt " + LIMB_LOSS_DAMAGE_THRESHOLD.get());
            assertNull(fx("limb_loss"), "chance 0");
        });
    }

    @Test
    void hrLimbRegen() {
        run("var Technique Heavenly Restriction", "/effect give @s cfextra:limb_loss");
        // Regrowth needs the configured still time plus one more tick. Both outputs are joined, so
        // the message may come from either run.
        String out = run("tick " + HR_LIMB_REGEN_STILL_TIME.get(), "tick");
        assertTrue(out.contains("Your limb regrows through sheer physical endurance!"), out);
        assertNull(fx("limb_loss"));
        // With the arm_sacrifice trait, waiting one tick past the still time leaves the limb
        // missing.
        run("/cfextra trait arm_sacrifice", "/effect give @s cfextra:limb_loss", "tick " + (HR_LIMB_REGEN_STILL_TIME.get() + 1));
        assertNotNull(fx("limb_loss"), "Arm Sacrifice keeps the arm lost");
    }

    @Test
    void domainProtection() {
        // A shrine 20 blocks away still applies ms_scars on the next tick.
        spawn("cursedfate:shrine", 20);
        run("tick");
        assertNotNull(fx("ms_scars"));
        // The own-domain effect lasts 2 seconds, or 40 ticks. While it runs it strips the scars
        // and grants 200 ticks of domain_protection.
        run("/effect give @s cursedfate:domain_expansion_own_domain 2", "tick");
        assertNull(fx("ms_scars"));
        assertEquals(200, fx("domain_protection").m_19557_());
        // After 40 ticks the domain has ended. The protection is removed with it, not left to run
        // out its 200 ticks, and the scars return.
        run("tick 40");
        assertNull(fx("domain_protection"), "gone with the domain");
        assertNotNull(fx("ms_scars"));
    }

    @Test
    void shrineScars() {
        LivingEntity shrine = spawn("cursedfate:shrine", 20);
        run("tick 5");
        // After 5 ticks the duration is still 40, so the scars are reapplied at full length every
        // tick instead of counting down.
        assertEquals(40, fx("ms_scars").m_19557_(), "renewed each tick");
        shrine.m_146870_();
        run("tick");
        // One tick is enough for the scars to go once the shrine is no longer there.
        assertNull(fx("ms_scars"));
    }

    @Test
    void fallingBlossomEffect() {
        run("/effect give @s cfextra:falling_blossom_emotion", "tick");
        // Both effects are first given for 220 ticks.
        assertEquals(220, fx("cursedfate:domain_expansion_netigation").m_19557_());
        assertEquals(220, fx("technique_disable").m_19557_());
        run("tick 20");
        // 220 - 20 = 200 shows the negation is only topped up when missing. Replacing it every
        // pass would keep it at 220.
        assertEquals(200, fx("cursedfate:domain_expansion_netigation").m_19557_(), "runs out, not taken and given anew");
    }

    @Test
    void puppetRestriction() {
        run("var Technique Puppet", "tick 20");
        // A duration above a billion ticks acts as permanent while the Puppet technique holds.
        assertTrue(fx("heavenly_restr").m_19557_() > 1_000_000_000);
        assertNotNull(fx("minecraft:weakness"));
        run("var InMechamaruForm true", "tick 40");
        // The removal is checked on a 20-tick cycle, so the test waits 40 ticks to be sure one
        // check has passed in robot form.
        assertNull(fx("heavenly_restr"), "robot form, past a 20-tick mark");
        assertNull(fx("minecraft:weakness"));
        run("var InMechamaruForm false", "var Technique None", "tick 20");
        assertNull(fx("heavenly_restr"));
    }

    @Test
    void mechamaruSunBurn() {
        run("var Technique Puppet", "tick");
        // A single tick as Puppet applies SUN_BURN_DAMAGE at once and sets the player alight.
        assertEquals(20 - SUN_BURN_DAMAGE.get(), player.m_21223_());
        assertTrue(player.m_6060_(), "on fire");
        // The burn stamp is the game time of that burn. Later burns are measured from it.
        long burnt = player.m_9236_().m_46467_();
        assertEquals(burnt, pd().m_128454_("cfextra_last_sun_burn"));
        // a restart keeps the stamp and the game time, so the burn goes on one interval later
        run("restart", "tick " + SUN_BURN_INTERVAL_TICKS.get());
        // Exactly one interval after the stamp, the next burn moves the stamp by exactly that
        // interval, e.g. burnt + 100 with an interval of 100.
        assertEquals(burnt + SUN_BURN_INTERVAL_TICKS.get(), pd().m_128454_("cfextra_last_sun_burn"));
        run("var InMechamaruForm true");
        // Each tick over two full intervals is checked, so a heavenly_restr reapplied for even one
        // tick in robot form would fail.
        for (int t = 0; t < SUN_BURN_INTERVAL_TICKS.get() * 2; t++) {
            run("tick");
            assertNull(fx("heavenly_restr"), "robot form drops HR, tick " + t);
        }
        // The stamp is unchanged, so no burn happened in robot form.
        assertEquals(burnt + SUN_BURN_INTERVAL_TICKS.get(), pd().m_128454_("cfextra_last_sun_burn"), "no burn as a robot");
    }

    @Test
    void rikaManifestationRestore() {
        // Both players start at 0 CE with room up to 1000. After two restore intervals each should
        // hold twice the amount, e.g. 2 * 50 = 100.
        run("join Bob 0 0 2", "var CursedEnegryMax 1000", "as Bob var CursedEnegryMax 1000", "/effect give @a cfextra:rika_full_manifestation",
                "tick " + RIKA_FULL_MANIFESTATION_CE_RESTORE_INTERVAL_TICKS.get() * 2);
        assertEquals(RIKA_FULL_MANIFESTATION_CE_RESTORE_AMOUNT.get() * 2.0, vars().CursedEnegry);
        // Bob's separate total shows the restore runs per player with the effect, not once for the
        // server.
        assertEquals(RIKA_FULL_MANIFESTATION_CE_RESTORE_AMOUNT.get() * 2.0, vars(host.player("Bob")).CursedEnegry, "per player");
    }

    @Test
    void massCharge() {
        double speed = player.m_21133_(Attributes.f_22279_);
        run("/effect give @s cfextra:mass_charge", "tick");
        // Movement speed is cut to a quarter of the value read before the effect.
        assertEquals(speed * 0.25, player.m_21133_(Attributes.f_22279_), 1e-9);
        // From a yaw of 0, one tick turns the player by 10 degrees.
        assertEquals(10, player.m_146908_(), "spins 10 degrees a tick");
        assertEquals(19, player.m_21223_());
    }

    // ------------------------------------------------------------------ Infinity

    @Test
    void infinityUpkeep() {
        infinityOn();
        LivingEntity zombie = spawn("minecraft:zombie", 3);
        run("var InfinityToggled false", "var EvoInfinity true", "tick");
        assertTrue(vars().InfinityToggled);
        assertFalse(vars().EvoInfinity);
        // A 999999 timer marks the no-timeout state of the permanent toggle.
        assertEquals(999999.0, pd().m_128459_("InfinityTimer"));
        // A zombie 3 blocks away receives mining fatigue at the configured amplifier while
        // Infinity holds.
        assertEquals(INFINITY_MINING_FATIGUE_AMPLIFIER.get(), amp(zombie, "minecraft:mining_fatigue"));
        // With only 5 CE the upkeep cannot be paid, so the next tick turns Infinity off and
        // reports it.
        String out = run("var CursedEnegry 5", "tick");
        assertTrue(out.contains("Infinity deactivated!"), out);
        assertFalse(pd().m_128471_("cfextra_perma_infinity"));
        assertFalse(vars().InfinityToggled);
    }

    @Test
    void infinitySuppressedThenBurnoutEnds() {
        infinityOn();
        // The shrine at 30 blocks is inside the 45-block suppression range named in the assertion
        // below.
        spawn("cursedfate:shrine", 30);
        run("tick");
        assertFalse(pd().m_128471_("cfextra_perma_infinity"), "a shrine within 45 turns it off");
        assertNotNull(fx("cursedfate:burnout"));
        // If burnout were reapplied on every suppressed tick, it would still be present after its
        // full configured duration in ticks.
        run("tick " + INFINITY_BURNOUT_DURATION.get() * 20);
        assertNull(fx("cursedfate:burnout"), "burnout is given once, not every tick");
        // Once burnout is gone, key 5 can turn Infinity on again.
        String out = run("key 5");
        assertTrue(out.contains("Infinity ON."), out);
    }

    @Test
    void infinityBlocksAttacks() {
        infinityOn();
        spawn("minecraft:zombie", 2);
        // The 40 ticks give Infinity time to settle before the zombie's 5-damage hit, which must
        // leave health at 20.
        run("tick 40", "hurt 5 minecraft:zombie");
        assertEquals(20, player.m_21223_());
    }

    /** P2 (2 ahead) sets itself up, then attacks Dev; true when the hit landed. */
    private boolean p2Hits(String... setup) {
        // Each call compares against health at its own start, because earlier calls are not
        // healed.
        float hp = player.m_21223_();
        for (String verb : setup) {
            run("as P2 " + verb);
        }
        // The 20 ticks clear hurt immunity for the next call. Holding an iron ingot swaps out any
        // special weapon, so the next call starts without it. Variables set as P2 are not reset,
        // so call order matters.
        run("as P2 attack", "tick 20", "as P2 hold minecraft:iron_ingot");
        return player.m_21223_() < hp;
    }

    @Test
    void infinityBypasses() {
        infinityOn();
        run("join P2 0 0 2");
        assertFalse(p2Hits(), "Infinity holds");
        // Each bypass below is checked alone, in a fixed order, because P2's variables carry over
        // between calls.
        assertTrue(p2Hits("hold cursedfate:inverted_spearof_heaven"), "Inverted Spear");
        assertTrue(p2Hits("hold cfextra:black_rope"), "Black Rope with no ability selected");
        // The rope bypasses only when no ability is selected. With slot 3 selected, Infinity
        // holds.
        assertFalse(p2Hits("hold cfextra:black_rope", "var AbilityToCast 3"), "Black Rope while casting");
        assertTrue(p2Hits("var DomainAmplification true"), "DomainAmplification");
        run("/cfextra domain_amplif unlock P2");
        // DomainAmplification is set back to false, so only the key-10 roll at Output 100 can
        // explain the hit.
        assertTrue(p2Hits("var DomainAmplification false", "var CombatMode true", "var DivergenFist true", "var InnateMastery 95", "key 10",
                "var Output 100"), "Domain Amplification roll at 100%");
    }

    @Test
    void infinityWaterWalk() {
        infinityOn();
        run("/setblock 0 63 0 minecraft:water");
        // The feet are placed inside the water block at 63.
        player.m_6021_(0.5, 63.5, 0.5);
        run("tick");
        // The surface is the block's base y plus the fluid height read for that block. The player
        // is held 0.1 above it.
        double surface = 63 + player.m_9236_().m_6425_(new BlockPos(0, 63, 0)).m_76182_();
        assertEquals(surface + 0.1, player.m_20186_(), 1e-6);
        assertTrue(player.m_20068_(), "held up");
        run("tick");
        // On the second tick the feet are still in the water block, so the hold-up stays on and
        // the height does not drift.
        assertTrue(player.m_20068_(), "still held up: the feet stay in the water block");
        assertEquals(surface + 0.1, player.m_20186_(), 1e-6);
        player.m_20256_(new Vec3(0.2, 0, 0));
        run("tick");
        // Starting at 0.5 with 0.2 velocity, normal motion reaches 0.7, and a quarter of 0.2 more
        // gives 0.75.
        assertEquals(0.75, player.m_20185_(), 1e-6); // a quarter further
        // 0.91 is the vanilla horizontal drag. The velocity decays as normal, so the extra quarter
        // is not added to the velocity and does not build up tick after tick.
        assertEquals(0.2 * 0.91, player.m_20184_().f_82479_, 1e-6); // the speed is not raised, so it does not compound
        run("sneak on", "tick");
        // Sneaking drops the hold-up, so the player can go into the water.
        assertFalse(player.m_20068_(), "sneaking sinks");
    }

    @Test
    void noCostUpkeep() {
        combatReady();
        // With the infinityNoCost gamerule, key 5 sets the no-cost tag instead of the normal
        // permanent tag.
        run("var Technique LimitLess", "var SixEyes true", "/gamerule infinityNoCost true", "key 5", "tick");
        assertTrue(pd().m_128471_("cfextra_perma_infinity_nocost"));
        assertTrue(vars().InfinityToggled);
        // Losing Six Eyes ends no-cost Infinity on the next tick.
        run("var SixEyes false", "tick");
        assertFalse(pd().m_128471_("cfextra_perma_infinity_nocost"));
        assertFalse(vars().InfinityToggled);
        // Regen is stopped so the 5 CE cannot refill before the next tick checks it.
        run("var SixEyes true", "key 5", "/effect give @s cursedfate:stop_cursed_energy_regen", "var CursedEnegry 5");
        String out = run("tick");
        assertTrue(out.contains("Infinity (No Cost) deactivated due to lack of CE!"), out);
        assertFalse(vars().InfinityToggled);
    }

    @Test
    void noCostBlocksAttacks() {
        combatReady();
        run("var Technique LimitLess", "var SixEyes true", "/gamerule infinityNoCost true", "key 5", "join P2 0 0 2", "tick");
        // With no setup, P2's bare hit is stopped.
        assertFalse(p2Hits());
        run("/cfextra domain_amplif unlock P2");
        // Here the key-10 roll at Output 100 does not bypass, unlike with normal Infinity.
        assertFalse(p2Hits("var CombatMode true", "var DivergenFist true", "var InnateMastery 95", "key 10", "var Output 100"),
                "Domain Amplification's own roll is not asked here");
        // Only the DomainAmplification variable itself gets through the no-cost version.
        assertTrue(p2Hits("var DomainAmplification true"));
    }

    // ------------------------------------------------------------------ Six Eyes, Heavenly Restriction

    @Test
    void sixEyesNightVision() {
        run("var SixEyes true", "var CombatMode true", "tick");
        // Night vision runs 260 ticks, longer than the gap between passes, so it does not flicker.
        assertEquals(260, fx("minecraft:night_vision").m_19557_());
        // The blindfold helmet removes the night vision on the next tick.
        run("wear cursedfate:blind_fold_armor_helmet", "tick");
        assertNull(fx("minecraft:night_vision"));
    }

    @Test
    void sixEyesBuff() {
        combatReady();
        run("var CursedEnegry 0", "var abilitycooldown3 1", "var SixEyes true", "tick");
        // From 0 CE, one tick adds exactly the regen rate.
        assertEquals(SIX_EYES_CE_REGEN_RATE.get(), vars().CursedEnegry, 1e-9);
        assertEquals(1 - SIX_EYES_CD_REDUCTION_VALUE.get(), vars().abilitycooldown3, 1e-9);
        run("/effect give @s cursedfate:stop_cursed_energy_regen", "tick");
        assertEquals(SIX_EYES_CE_REGEN_RATE.get(), vars().CursedEnegry, 1e-9, "stop_cursed_energy_regen blocks regen");
        // The cooldown keeps dropping while regen is stopped. With a reduction of 0.1 it goes 1,
        // 0.9, then 0.8.
        assertEquals(1 - 2 * SIX_EYES_CD_REDUCTION_VALUE.get(), vars().abilitycooldown3, 1e-9);
    }

    @Test
    void sixEyesDodge() {
        // A dodge chance of 1.0 removes the randomness, so only the melee requirement decides the
        // result.
        with(SIX_EYES_DODGE_CHANCE, 1.0, () -> {
            combatReady();
            run("var SixEyes true", "var StrengthMastery " + SIX_EYES_DODGE_REQUIRED_MELEE.get());
            spawn("minecraft:zombie", 2);
            String out = run("hurt 5 minecraft:zombie");
            assertTrue(out.contains("Six Eyes: You dodge the attack!"), out);
            assertEquals(20, player.m_21223_());
            // One point below the requirement, after 20 ticks to clear immunity, the zombie's hit
            // lands.
            out = run("var StrengthMastery " + (SIX_EYES_DODGE_REQUIRED_MELEE.get() - 1), "tick 20", "hurt 5 minecraft:zombie");
            assertFalse(out.contains("dodge"), "below the melee requirement");
            assertTrue(player.m_21223_() < 20);
        });
    }

    @Test
    void hrDomainNegation() {
        run("var Technique Heavenly Restriction", "tick 20");
        // After the first 20-tick pass, the negation has 100 ticks.
        assertEquals(100, fx("cursedfate:domain_expansion_netigation").m_19557_());
        spawn("cursedfate:shrine", 2);
        run("hurt 10 cursedfate:shrine");
        // A 10-damage shrine hit is halved to 5: 20 - 5 = 15.
        assertEquals(15, player.m_21223_(), "shrine damage halved");
        run("tick 40");
        // After 40 more ticks, a 100-tick effect that was never renewed would be at about 60 or
        // lower, so at least 60 means it was topped up.
        assertTrue(fx("cursedfate:domain_expansion_netigation").m_19557_() >= 60, "kept and renewed");
        run("var Technique None", "tick 20");
        assertNull(fx("cursedfate:domain_expansion_netigation"));
        // This negation comes from a command, not the passive. Dropping the technique must leave
        // it in place.
        run("/effect give @s cursedfate:domain_expansion_netigation 10", "tick 20");
        assertNotNull(fx("cursedfate:domain_expansion_netigation"), "not the passive's to take");
    }

    @Test
    void hrRunSpeed() {
        combatReady();
        run("var Technique Heavenly Restriction");
        // The base walk value 0.1 gets +0.8 first, then the vanilla ×1.3 sprint factor: 0.9 × 1.3
        // = 1.17.
        assertEquals((0.1 + 0.8) * 1.3, Double.parseDouble(seen(run("sprint on", "tick", "state"), "speed")), 1e-9, "+0.8, then the sprint boost");
        assertEquals(0.1, Double.parseDouble(seen(run("sprint off", "tick", "state"), "speed")), 1e-9);
        run("sprint on", "tick");
        // Sprinting without the technique gives only 0.1 × 1.3 = 0.13.
        assertEquals(0.1 * 1.3, Double.parseDouble(seen(run("var Technique None", "tick", "state"), "speed")), 1e-9, "the bonus goes with the technique");
    }

    // ------------------------------------------------------------------ RCT, Black Flash, exhaustion

    @Test
    void rctBoost() {
        run("var CursedEnegryMax 100", "var Level 20", "var RCT true", "tick");
        // At Level 20 the RCT number is 1.4 + 20 × 0.015 = 1.7, and CE gains 7 × 0.2 × 0.1 = 0.14
        // in that tick.
        assertEquals(1.4 + 20 * 0.015, vars().RCTNumber, 1e-9);
        assertEquals(7.0 * 0.2 * 0.1, vars().CursedEnegry, 1e-9);
        run("var RCTNumber 99.5", "tick");
        // 99.5 plus the per-tick gain would pass 100, so the value is clamped to exactly 100.
        assertEquals(100, vars().RCTNumber, "capped");
    }

    @Test
    void rctCurseReflect() {
        run("var RCT true");
        LivingEntity curse = curse("cursedfate:rugby_curse", 2);
        LivingEntity zombie = spawn("minecraft:zombie", -2);
        run("hurt 10 cursedfate:rugby_curse", "tick 20", "hurt 10 minecraft:zombie");
        // A 10-damage hit from the curse costs the curse exactly 4.5 of its health. This sum is
        // exact because its spawn buff was cleared.
        assertEquals(curse.m_21233_() - 4.5, curse.m_21223_(), 1e-4);
        // The zombie's hit reflects nothing, because only curse mobs are affected.
        assertEquals(20, zombie.m_21223_(), "not a curse");
    }

    @Test
    void maxOutputRct() {
        run("var CursedEnegryMax 1000", "var CursedEnegry 1000", "var RCT true", "var MaximumOutput true", "join P2 0 0 -3", "as P2 hurt 4");
        LivingEntity zombie = spawn("minecraft:zombie", 3);
        run("tick 10");
        // Ten ticks of Maximum Output RCT cost 100 of the 1000 CE.
        assertEquals(900, vars().CursedEnegry, 1e-9);
        assertEquals(20 - MAX_OUTPUT_RCT_DAMAGE_TO_HOSTILE.get(), zombie.m_21223_(), 1e-4);
        // P2, hurt to 16, is a friendly target and gets regeneration at the configured amplifier.
        // The zombie 3 blocks ahead is a hostile and takes the configured damage.
        assertEquals(MAX_OUTPUT_RCT_REGENERATION_TO_FRIENDLY.get(), amp(host.player("P2"), "minecraft:regeneration"));
        assertTrue(health(run("tick 30", "as P2 state"))[0] > 16, "the regeneration heals");
    }

    @Test
    void maxOutputRctStops() {
        run("var CursedEnegryMax 1000", "var CursedEnegry 1000", "var RCT true", "var MaximumOutput true",
                "var RCTNumber 95", "var AbilityToCast 5", "tick");
        // At an RCT number of 95, the ability selection is cleared and no CE is charged.
        assertEquals(0, vars().AbilityToCast, "RCTNumber 95 clears the selection");
        assertEquals(1000, vars().CursedEnegry, 1e-9, "and charges nothing");
        String out = run("var RCTNumber 0", "var CursedEnegry 5", "tick");
        // With only 5 CE, the cost cannot be paid, so RCT itself is switched off.
        assertTrue(out.contains("Not enough Cursed Energy for Maximum Output RCT!"), out);
        assertFalse(vars().RCT);
    }

    @Test
    void blackFlashFocus() {
        // The 19 ticks line the game time up with a 20-tick boundary, so the 5-second regen count
        // comes out even.
        run("tick 19", "var CursedEnegryMax 1000", "var CEMastery 100", "/effect give @s cursedfate:black_flash");
        spawn("minecraft:zombie", 2);
        run("attack");
        assertTrue(pd().m_128471_("cfextra_focused"));
        // Focus ends 100 ticks, or 5 seconds, after the hit.
        assertEquals(player.m_9236_().m_46467_() + 100, pd().m_128454_("cfextra_focused_end"));
        run("tick 100");
        // At 5 CE per second for 5 seconds, CE goes from 0 to 25.
        assertEquals(25, vars().CursedEnegry, "5 CE a second for 5 seconds");
        run("tick");
        // One tick past the end, the focus tag is removed.
        assertFalse(pd().m_128441_("cfextra_focused"));
    }

    @Test
    void exhaustion() {
        // At CE Mastery 5, holding 100 of 1000 CE exhausts the player.
        run("var CEMastery 5", "var CursedEnegryMax 1000", "var CursedEnegry 100", "tick");
        assertTrue(pd().m_128471_("cfextra_exhausted"));
        // The config amplifiers are one-based levels, so the applied amplifier is one lower.
        assertEquals(EXHAUSTION_SLOWNESS_AMPLIFIER.get() - 1, amp(player, "minecraft:slowness"));
        assertEquals(EXHAUSTION_WEAKNESS_AMPLIFIER.get() - 1, amp(player, "minecraft:weakness"));
        // At 300 of 1000 CE the exhaustion ends, and both effects are removed, not left to expire.
        run("var CursedEnegry 300", "tick");
        assertFalse(pd().m_128471_("cfextra_exhausted"));
        assertNull(fx("minecraft:slowness"));
        assertNull(fx("minecraft:weakness"));
    }

    @Test
    void noExhaustionForMastersOrHr() {
        run("var CEMastery 20", "var CursedEnegryMax 1000", "tick");
        assertFalse(pd().m_128471_("cfextra_exhausted"), "CE Mastery 20");
        run("var CEMastery 5", "var Technique Heavenly Restriction", "tick");
        assertFalse(pd().m_128471_("cfextra_exhausted"), "Heavenly Restriction");
    }

    // ------------------------------------------------------------------ techniques' passives

    @Test
    void ppltLuck() {
        // A chance of 1.0 makes the first roll set luck state 1 with Luck I.
        with(PPLT_LUCK_CHANCE, 1.0, () -> run("var Technique PrivatePureLoveTrain", "tick"));
        assertEquals(1, pd().m_128451_("cfextra_pplt_luck"));
        assertEquals(0, amp(player, "minecraft:luck"));
        // When the luck duration ends, a forced roll moves the state to 2, which grants Speed I.
        with(PPLT_LUCK_CHANCE, 1.0, () -> run("tick " + PPLT_LUCK_DURATION.get() * 20));
        assertEquals(2, pd().m_128451_("cfextra_pplt_luck"));
        assertEquals(0, amp(player, "minecraft:speed"));
        // A 0 chance makes the next roll fail. State -1 brings the three debuffs checked below.
        with(PPLT_LUCK_CHANCE, 0.0, () -> run("tick " + PPLT_LUCK_DURATION.get() * 20));
        assertEquals(-1, pd().m_128451_("cfextra_pplt_luck"));
        for (String bad : new String[] {"minecraft:unluck", "minecraft:slowness", "minecraft:weakness"}) {
            assertNotNull(fx(bad), bad);
        }
        with(PPLT_LUCK_CHANCE, 1.0, () -> run("tick " + PPLT_LUCK_DEBUFF_DURATION.get() * 20));
        assertEquals(1, pd().m_128451_("cfextra_pplt_luck"), "lucky after -1");
        // The next luck roll is set one full luck duration, in ticks, after the current game time.
        assertEquals(player.m_9236_().m_46467_() + PPLT_LUCK_DURATION.get() * 20, pd().m_128454_("cfextra_pplt_next_luck"));
    }

    @Test
    void vesselSurvivalInstinct() {
        LivingEntity zombie = spawn("minecraft:zombie", 3);
        run("var Technique Vessel");
        // one 50% roll each time health drops to half; a failed roll waits until health rises again
        boolean fired = false, failed = false;
        // The loop runs until both outcomes of the 50% roll have been seen. Each pass heals first,
        // so health can drop to half again.
        for (int drop = 0; !(fired && failed); drop++) {
            // 40 drops is the cap, so an unlucky streak fails with both flags in the message
            // instead of looping forever.
            assertTrue(drop < 40, "fired " + fired + ", failed " + failed);
            run("/effect give @s minecraft:instant_health 1 5", "tick 20");
            halfHealth();
            if (run("tick").contains("Sukuna's survival instinct repels everything around you!")) {
                // Only the first trigger checks the push, because after it the zombie starts
                // farther than 3 blocks away.
                if (!fired) assertTrue(zombie.m_20189_() > 4, "pushed away: z " + zombie.m_20189_());
                fired = true;
                // 1 tick plus 5990 is still inside the 6000-tick cooldown, so no second trigger
                // may appear.
                assertFalse(run("tick 5990").contains("survival instinct"), "6000t cooldown");
                run("/effect give @s minecraft:instant_health 1 5", "tick 10");
            } else {
                failed = true;
                // Without healing, health stays at half, so no new roll may happen within 40
                // ticks.
                assertFalse(run("tick 40").contains("survival instinct"), "no second roll while health stays low");
            }
        }
    }

    @Test
    void disasterFlamesAura() {
        // The 19 ticks make the next tick a 20th tick, when the aura runs.
        run("tick 19", "var Technique Disaster Flames", "var Output 100");
        LivingEntity near = spawn("minecraft:zombie", 1.5);
        LivingEntity far = spawn("minecraft:zombie", 3);
        run("tick");
        assertNotNull(fx("minecraft:fire_resistance"));
        // The far zombie at 3 blocks takes only the 2 fire damage.
        assertEquals(18, far.m_21223_(), "2 fire damage within 4 (game time 24020 is a 20th tick)");
        assertTrue(far.m_6060_());
        // The near zombie is hit by 2, then by 3 during hurt immunity, and only the 1-point excess
        // lands: 20 - 2 - 1 = 17.
        assertEquals(17, near.m_21223_(), "then 3 within 2: its 1 above the 2 just taken lands");
    }

    @Test
    void disasterFlamesThresholds() {
        run("tick 19", "var Technique Disaster Flames", "var Output 80");
        LivingEntity near = spawn("minecraft:zombie", 1.5);
        run("tick");
        // At Output 80 the near zombie takes only 2, since the 3-damage burst needs Output 100.
        assertEquals(18, near.m_21223_(), "no 3-damage burst below 100");
        run("tick 200");
        int fires = 0;
        // Scans a 9×9 area at y 64 around the player for fire blocks.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                fires += player.m_9236_().m_8055_(new BlockPos(x, 64, z)).m_60734_() == Blocks.f_50083_ ? 1 : 0;
            }
        }
        assertTrue(fires > 0, "Output 80 lights blocks");
        // 41 ticks cover two 20-tick passes, so fire resistance is no longer renewed and ends
        // below Output 60.
        run("var Output 59", "tick 41");
        assertNull(fx("minecraft:fire_resistance"), "no aura below 60");
    }

    @Test
    void v1Mode() {
        run("var CursedEnegryMax 50", "var CurrentGrade 2", "/cfextra v1 on", "/effect give @s cursedfate:burnout", "tick");
        // With a maximum of 50, CE is set to 5, grade to 0, and burnout is removed in the same
        // tick.
        assertEquals(5, vars().CursedEnegry);
        assertEquals(0, vars().CurrentGrade);
        assertNull(fx("cursedfate:burnout"));
        assertEquals(2, amp(player, "minecraft:speed"));
        assertEquals(1, amp(player, "minecraft:haste"));
        assertEquals(1, amp(player, "minecraft:night_vision"));
        assertEquals(1, amp(player, "minecraft:absorption"));
        LivingEntity zombie = spawn("minecraft:zombie", 2);
        run("attack");
        // A bare hand takes 1.5 health from the zombie in V1 mode.
        assertEquals(20 - 1.5f, zombie.m_21223_());
    }

    @Test
    void perfectBodyWeapons() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        enchant(sword, "cfextra:cursed_tool", 2);
        enchant(sword, "cfextra:kurourushi_curse", 1);
        // The stored weapons are a sword with 2 + 1 = 3 enchantment levels and an unenchanted iron
        // ingot.
        ListTag list = new ListTag();
        list.add(sword.m_41739_(new net.minecraft.nbt.CompoundTag()));
        list.add(new ItemStack(Items.f_42416_).m_41739_(new net.minecraft.nbt.CompoundTag()));
        pd().m_128365_("perfectbody_weapons", list);
        LivingEntity zombie = spawn("minecraft:zombie", 2);
        run("attack");
        // The bare hit does 1 damage.
        assertEquals(19, zombie.m_21223_(), "no Perfect Body, no bonus");
        run("var PerfectBody true", "tick 20", "attack");
        // With Perfect Body, the same hit adds the sword's 3 levels: 19 - 1 - 3 = 15.
        assertEquals(19 - 1 - 3, zombie.m_21223_(), "+3 enchantment levels of the stored sword");
    }

    @Test
    void levelScaling() {
        run("var Level 50");
        LivingEntity zombie = spawn("minecraft:zombie", 2);
        run("attack", "hurt 10 minecraft:zombie");
        // At Level 50 the bare hit does 1.5, not 1.
        assertEquals(18.5f, zombie.m_21223_());
        // A 10-damage hit is cut to 7.5, so 20 - 7.5 = 12.5.
        assertEquals(12.5f, player.m_21223_());
        run("var Level 300", "tick 20", "hurt 10 minecraft:zombie");
        // At Level 300 the cut stops at 90%, so a 10-damage hit costs only 1: 12.5 - 1 = 11.5.
        assertEquals(11.5f, player.m_21223_(), 1e-4, "at most 90% off");
    }

    // ------------------------------------------------------------------ curse mobs and bosses

    @Test
    void curseMobBuffs() {
        LivingEntity curse = spawn("cursedfate:rugby_curse", 3);
        LivingEntity zombie = spawn("minecraft:zombie", 4);
        LivingEntity boss = spawn("cursedfate:itadori_yuji", 5);
        double base = 20;
        // Curse health is scaled by 1 to 1.5, so a base of 20 ends between 20 and 30, and spawning
        // at full health.
        assertTrue(curse.m_21233_() >= base && curse.m_21233_() <= base * 1.5, "health x1-1.5: " + curse.m_21233_());
        assertEquals(curse.m_21233_(), curse.m_21223_());
        // Follow range goes from 16 to 24.
        assertEquals(16 * 1.5, curse.m_21133_(Attributes.f_22277_), 1e-9, "follow range x1.5");
        assertTrue(curse.m_21220_().size() <= 1);
        assertEquals(20, zombie.m_21233_());
        // Bosses get at least 500 extra health and strength. Plain mobs like the zombie keep 20.
        assertTrue(boss.m_21233_() >= base + 500, "bosses +500: " + boss.m_21233_());
        assertNotNull(fx(boss, "minecraft:strength"));
    }

    @Test
    void bossBerserk() {
        LivingEntity boss = curse("cursedfate:shinjuku_showdown_gojoa", 2);
        run("attack");
        assertNull(fx(boss, "minecraft:slowness"), "above 25%");
        // Setting the boss to 20% health puts it under the 25% berserk line. The next attack,
        // after 20 ticks, triggers slowness IV and strength II.
        boss.m_21153_(boss.m_21233_() * 0.2f);
        run("tick 20", "attack");
        assertEquals(3, amp(boss, "minecraft:slowness"));
        assertEquals(1, amp(boss, "minecraft:strength"));
    }

    @Test
    void curseKillReward() {
        LivingEntity curse = spawn("cursedfate:rugby_curse", 2);
        // At 0.5 health, one bare hit kills the curse.
        curse.m_21153_(0.5f);
        run("attack");
        assertFalse(curse.m_6084_());
        // The kill gives 75% of the mob's reward, cast to int, as loose points. For example, a
        // reward of 5 gives 3.
        assertEquals("level 0 points " + (int) (curse.m_213860_() * 0.75), seen(run("state"), "experience"));
        LivingEntity boss = spawn("cursedfate:itadori_yuji", 2);
        boss.m_21153_(0.5f);
        run("attack");
        // A boss kill adds 5 whole levels.
        assertTrue(seen(run("state"), "experience").startsWith("level 5 "), "boss kill: +5 levels");
    }

    // ------------------------------------------------------------------ enchantments

    @Test
    void cursedTool() {
        run("hold minecraft:iron_sword", "spawn minecraft:zombie 0 0 2", "attack");
        // First, the unenchanted sword's damage against a zombie is measured.
        float hit = 20 - health(run("state minecraft:zombie"))[0];
        String out = run("/enchant @s cfextra:cursed_tool 3", "tick 11", "attack", "state minecraft:zombie");
        // 11 ticks clear hurt immunity. A second hit of the same size shows cursed_tool adds
        // nothing against other mobs.
        assertEquals(20 - 2 * hit, health(out)[0], 1e-4, "other mobs get no bonus");
        curse("cursedfate:rugby_curse", 1);
        out = run("attack", "state cursedfate:rugby_curse");
        // Against a curse, level 3 adds 7.5 on top of the normal hit.
        assertEquals(health(out)[1] - hit - 7.5f, health(out)[0], 1e-4);
    }

    @Test
    void kurourushiCurse() throws Exception {
        spawn("minecraft:blaze", 2); // not undead: a zombie refuses poison
        assertNull(seen(run("hold minecraft:iron_sword", "attack", "state minecraft:blaze"), "effect minecraft:poison"), "no enchantment");
        // the handler's next rolls come out 35 then 34: level 3's 35% misses the first and poisons with the second
        Random random = new Random();
        long seed = 0;
        // Searches seeds from 1 upward for one whose first two rolls below 100 are 35 and then 34.
        do random.setSeed(++seed); while (random.nextInt(100) != 35 || random.nextInt(100) != 34);
        Field f = KurourushiCurseHandler.class.getDeclaredField("RANDOM");
        f.setAccessible(true);
        ((Random) f.get(null)).setSeed(seed);
        assertNull(seen(run("/enchant @s cfextra:kurourushi_curse 3", "tick 20", "attack", "state minecraft:blaze"), "effect minecraft:poison"));
        // The second hit poisons at amplifier 1 for 100 ticks.
        assertEquals("amplifier 1 ticks 100", seen(run("tick 20", "attack", "state minecraft:blaze"), "effect minecraft:poison"));
    }

    @Test
    void awakenedInnateKamutoke() {
        run("hold cursedfate:kamutoke");
        String out = run("use");
        assertFalse(out.contains("Kamutoke"), "no enchantment");
        out = run("/enchant @s cfextra:awakened_innate", "use");
        assertTrue(out.contains("Kamutoke: Lightning strikes around you!"), out);
        // The inflated box reaches 5 blocks around the player, and exactly one damage zone must be
        // inside it.
        assertEquals(1, player.m_9236_().m_6443_(KamutokeDamageZone.class, player.m_20191_().m_82400_(5), e -> true).size());
        out = run("tick 2", "use");
        // Two ticks after use, the item is on cooldown, so the host produces no output.
        assertEquals("", out, "on cooldown the host skips the item before the event, as vanilla does");
        run("tick 400");
        // After 400 more ticks the cooldown has passed and lightning works again.
        assertTrue(run("use").contains("Lightning strikes"), "400t cooldown over");
    }

    @Test
    void awakenedInnateCleaver() {
        run("hold cursedfate:nanamis_cleaver", "spawn minecraft:zombie 0 0 2", "attack");
        float hit = 20 - health(run("state minecraft:zombie"))[0];
        String out = run("/enchant @s cfextra:awakened_innate", "tick 11", "attack", "state minecraft:zombie");
        // The chance counter is kept in the held item's tag.
        int chance = player.m_21205_().m_41783_().m_128451_("cfextra_ratio_chance");
        if (out.contains("Ratio Critical Hit!")) {
            assertEquals(5, chance);
            // A crit doubles the second hit, so the zombie has lost hit + 2 × hit = 3 × hit in
            // total.
            assertEquals(20 - 3 * hit, health(out)[0], 1e-4, "doubled");
        } else {
            // A miss raises the stored chance from 5 to 7, and the second hit is normal.
            assertEquals(7, chance, "5% missed: +2");
            assertEquals(20 - 2 * hit, health(out)[0], 1e-4);
        }
    }

    @Test
    void awakenedInnateKatana() {
        run("hold cursedfate:split_soul_katana", "/enchant @s cfextra:awakened_innate");
        LivingEntity zombie = spawn("minecraft:zombie", 2);
        String out = "";
        // Attacks up to 40 times, healing to 20 after each hit, until soul damage appears in the
        // zombie's state.
        for (int i = 0; i < 40 && seen(out, "effect cursedfate:soul_damaged") == null; i++) {
            out = run("attack", "state minecraft:zombie", "tick 20");
            zombie.m_21153_(20);
        }
        assertNotNull(seen(out, "effect cursedfate:soul_damaged"), "35% a hit");
    }
}
