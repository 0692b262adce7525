/*
 * Drives every ability through simulated key presses, chat lines, ticks and commands against a
 * running game, then reads back health, positions, velocities, effects, persistent flags and
 * Cursed Energy to check each outcome. The class runs `HostTest`'s command runner with small
 * helpers: `gojo()` prepares a LimitLess fighter, `ce()` reads its energy, `zombie()` places a
 * target along the look line, and `eff()`/`assertEffect()` inspect active effects. The first group
 * of tests covers the dispatch gates and each ability's success path, including cooldown refusals.
 * The second group checks the shared refusals for mastery, energy, target, effect and technique,
 * and that a refused press changes nothing.
 */
package com.belralix.cfextra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.EntityHWB;
import com.belralix.cfextra.entity.SealTeleportEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** AbilityUsePacket's gates, slots 7-14 and the LimitLess branch, each from a key press. */
class SharedSlotsAndLimitlessTest extends HostTest {

    /** combatReady with LimitLess, and Level 0 so the level-based damage scaling leaves amounts as dealt. */
    private void gojo() {
        combatReady();
        run("var Technique LimitLess", "var Level 0");
    }

    /**
     * The cost checks subtract a config value from 10000, the Cursed Energy amount these tests
     * start from after `combatReady()` or an explicit `var`.
     */
    private double ce() {
        return vars().CursedEnegry;
    }

    /**
     * Spawns on the z axis in front of the player, who stands at z 0.5, so `dz` 8 puts the zombie
     * at z 8.5, the spot `gojoTeleport` expects the player to land on. A negative `dz` places it
     * behind the player.
     */
    private LivingEntity zombie(double dz) {
        return (LivingEntity) host.spawn("minecraft:zombie", new double[] {0, 0, dz});
    }

    /**
     * Resolves the effect by its registry id and returns its active instance on the entity.
     * Absence comes back as null, which the tests treat as "effect not present".
     */
    private static MobEffectInstance eff(LivingEntity e, String id) {
        return e.m_21124_(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id)));
    }

    /**
     * Fails with the effect id as the message, so a mismatch names which of several effects
     * checked in a row was wrong. The amplifier is zero-based and ticks are game ticks, so a
     * 30-second config duration is expected as 600.
     */
    private static void assertEffect(LivingEntity e, String id, int amplifier, int ticks) {
        MobEffectInstance inst = eff(e, id);
        assertNotNull(inst, id);
        assertEquals(amplifier, inst.m_19564_(), id);
        assertEquals(ticks, inst.m_19557_(), id);
    }

    // ---------------------------------------------------------------- abilities

    @Test
    void dispatchGates() {
        // Before `combatReady()` the press yields no output at all and sets no flag. This shows
        // the packet is dropped silently until the player is combat-ready, whatever the technique,
        // energy or mastery.
        run("var Technique LimitLess", "var CursedEnegry 10000", "var InnateMastery 100", "var CEMastery 100");
        assertEquals("", run("key 7"));
        assertFalse(pd().m_128471_("cfextra_reinforcement_active"));
        combatReady();
        // The gates are checked in order: technique restriction first, then `technique_disable`,
        // then the per-ability config switch. `technique_disable` blocks key 2 and key 12 but lets
        // Cursed Reinforcement on key 7 through, so that ability sits outside the technique lock.
        run("var Technique Heavenly Restriction");
        assertTrue(run("key 8").contains("Heavenly Restriction cannot use this ability!"));
        run("/effect give @s cfextra:technique_disable");
        assertTrue(run("key 2").contains("Techniques are disabled!"));
        run("var Technique LimitLess");
        assertTrue(run("key 12").contains("Techniques are disabled!"));
        assertTrue(run("key 7").contains("Cursed Reinforcement activated!"));
        // The config value is global state shared with every other test, so it is restored in
        // `finally` even when the assertion fails.
        CFExtraConfig.ABILITY_MARK_ALLIES.set(false);
        try {
            assertTrue(run("key 6").contains("This ability is disabled!"));
        } finally {
            CFExtraConfig.ABILITY_MARK_ALLIES.set(true);
        }
    }

    @Test
    void judgmentCutEnd() {
        gojo();
        // Holding the yamato as Heavenly Restriction turns key 7 into Judgment Cut End. The zombie
        // starts at 20 health, so the full configured damage must land, unscaled, because `gojo()`
        // set Level 0.
        run("var Technique Heavenly Restriction", "hold cfextra:yamato");
        LivingEntity z = zombie(4);
        String out = run("key 7");
        assertTrue(out.contains("Judgment Cut End!"), out);
        assertEquals(20f - CFExtraConfig.YAMATO_DAMAGE.get(), z.m_21223_());
        // The cooldown is stored as the game time of the last use, not as a counter. That is why
        // it can be checked directly against the world's current time and why it survives the
        // restart further down.
        assertEquals(player.m_9236_().m_46467_(), pd().m_128454_("cfextra_yamato_last"));
        assertTrue(run("key 8").contains("Judgment Cut End on cooldown! " + CFExtraConfig.YAMATO_COOLDOWN.get() + "s left"));
        // used again later in the run, then a restart: refused until its time is over in game time
        long ticks = CFExtraConfig.YAMATO_COOLDOWN.get() * 20L;
        // After a full cooldown the cut is used again, then the game restarts. The second key 8
        // succeeds only after `ticks - 1` more ticks, so the stamp kept across the restart is what
        // still holds the ability back.
        run("tick " + ticks, "key 7", "restart");
        assertTrue(run("key 8").contains("Judgment Cut End on cooldown!"));
        assertTrue(run("tick " + (ticks - 1), "key 8").contains("Judgment Cut End!"));
    }

    @Test
    void cursedReinforcement() {
        gojo();
        // `frame` is run in the same call so the cooldown readout appears in the output. Both
        // effects are expected at amplifier 1 for the configured duration: with 30 seconds, 600
        // ticks.
        String out = run("key 7", "frame");
        int ticks = CFExtraConfig.REINFORCEMENT_DURATION.get() * 20;
        assertEquals(10000 - CFExtraConfig.REINFORCEMENT_CE_COST.get(), ce());
        assertEffect(player, "minecraft:resistance", 1, ticks);
        assertEffect(player, "minecraft:strength", 1, ticks);
        assertTrue(pd().m_128471_("cfextra_reinforcement_active"));
        assertTrue(out.contains("Cursed Reinforcement: " + CFExtraConfig.REINFORCEMENT_COOLDOWN.get() + "s"), out);
    }

    @Test
    void guitarSoundWave() {
        gojo();
        run("hold cfextra:gakuganji_guitar");
        LivingEntity z = zombie(5);
        // The guitar picks one of two outcomes at random, so each assertion branches on which
        // message appeared. The strong wave costs 500 CE and kills the zombie, with health clamped
        // at 0 since it may drop below. The normal wave costs 200 and leaves 8 health.
        String out = run("key 7");
        boolean epic = out.contains("Di molto!!");
        assertEquals(epic ? 9500 : 9800, ce());
        assertEquals(epic ? 0f : 8f, Math.max(0f, z.m_21223_()));
        assertTrue(out.contains(epic ? "[sound] cfextra:guitar_wave3" : "[sound] cfextra:guitar_wave"), out);
        // A z velocity above 1 means the zombie was pushed away from the player along the look
        // axis.
        assertTrue(z.m_20184_().f_82481_ > 1);
    }

    @Test
    void scrollHollowWickerBasket() {
        gojo();
        // Hollow Wicker Basket is refused until the phase command marks it learned, as the final
        // press after resetting it to 0 shows.
        run("/cfextra phase Dev hwb 1");
        assertTrue(run("key 8").contains("Hollow Wicker Basket activated."));
        assertTrue(pd().m_128471_("cfextra_scroll_hwb_active"));
        assertNotNull(eff(player, "cursedfate:stop_cursed_energy_regen"));
        assertEffect(player, "minecraft:slowness", 2, Integer.MAX_VALUE);
        assertNotNull(eff(player, "cursedfate:domain_expansion_netigation"));
        assertEquals(1, player.m_9236_().m_6443_(EntityHWB.class, player.m_20191_().m_82400_(5), e -> true).size());
        run("hurt 10");
        // Damage is cut by the configured fraction. With a reduction of 0.5, `hurt 10` leaves 20 -
        // 10 * 0.5 = 15 health, compared with a tolerance because the fraction is a double.
        assertEquals(20 - 10 * (1 - CFExtraConfig.HWB_DAMAGE_REDUCTION.get()), player.m_21223_(), 1e-4);
        run("tick");
        assertEquals(10000 - CFExtraConfig.HWB_CE_PER_TICK.get(), ce());
        // Bob stands 3 blocks ahead, inside the basket's reach. After 10 ticks his energy has
        // dropped by exactly one per-target drain, so the drain does not fire on every tick.
        run("join Bob 0 0 3", "as Bob var CursedEnegry 1000", "tick 10");
        ServerPlayer bob = host.player("Bob");
        assertEquals(1000 - CFExtraConfig.HWB_CE_DRAIN_PER_TARGET.get(), vars(bob).CursedEnegry);
        run("tick 20");
        // The domain-negation effect is still present after a further 20 ticks, so it is reapplied
        // for as long as the basket stays up. Deactivating removes the basket entity, checked by
        // finding no living one nearby.
        assertNotNull(eff(player, "cursedfate:domain_expansion_netigation"));
        assertTrue(run("key 8").contains("Hollow Wicker Basket deactivated."));
        assertTrue(player.m_9236_().m_6443_(EntityHWB.class, player.m_20191_().m_82400_(5), Entity::m_6084_).isEmpty());
        run("/cfextra phase Dev hwb 0");
        assertTrue(run("key 8").contains("You haven't learned Hollow Wicker Basket."));
    }

    @Test
    void prisonRealm() {
        gojo();
        // With nobody ahead the activation is refused before any energy is taken.
        assertTrue(run("hold cfextra:prison_realm", "key 9").contains("No valid player in front!"));
        assertEquals(10000, ce(), "a refused activation costs no CE");
        run("join Bob 0 0 3");
        ServerPlayer bob = host.player("Bob");
        assertTrue(run("key 9").contains("Gate, Open."));
        assertEquals(10000 - CFExtraConfig.PRISON_REALM_CE_COST.get(), ce());
        // Bob gets an ability lock at amplifier 255 for 100 ticks while the gate opens. After 101
        // ticks the gate closes and sends him to the `cfextra:prison_realm` dimension at y 51.
        assertEffect(bob, "cursedfate:ability_disable", 255, 100);
        assertTrue(run("tick 101").contains("Gate, Close."));
        assertEquals(new ResourceLocation("cfextra", "prison_realm"), bob.m_9236_().m_46472_().m_135782_());
        assertEquals(51.0, bob.m_20186_());
        assertEquals("true", bob.getPersistentData().m_128461_("cfextra_prisoner"));
        assertEquals(player.m_20148_().toString(), bob.getPersistentData().m_128461_("cfextra_owner"));
        // The release time is stored in game time, measured from 24100. That is 100 ticks after
        // the 24000 the run starts at, so the prison duration counts from when the gate closes.
        assertEquals(24100 + CFExtraConfig.PRISON_REALM_DURATION.get() * 20L, bob.getPersistentData().m_128454_("cfextra_prison_end"));
        assertNotNull(eff(bob, "minecraft:weakness"));
        assertEquals(1, pd().m_128451_("cfextra_pr_uses"));
        // Once the cooldown is over, the same key releases the prisoner.
        assertTrue(run("key 9").contains("Prison Realm on cooldown!"));
        // past the 100-tick lock (255), the endless one (0) it hid comes back
        run("tick 120");
        // Once the 255-level lock expires, an amplifier-0 `ability_disable` is found on Bob,
        // meaning the prison applies an indefinite lock under the timed one.
        assertEquals(0, eff(bob, "cursedfate:ability_disable").m_19564_());
        // The same key 9 press releases the prisoner once the cooldown has run out. It returns him
        // to the owner's dimension at z 3.5, the spot he was taken from, and clears the prisoner
        // tag and the ability lock.
        assertTrue(run("tick 480", "key 9").contains("Gate, Release."));
        assertEquals(player.m_9236_(), bob.m_9236_());
        assertEquals(3.5, bob.m_20189_());
        assertFalse(bob.getPersistentData().m_128441_("cfextra_prisoner"));
        assertNull(eff(bob, "cursedfate:ability_disable"));
        // released while logged out: free when they log in again
        run("tick 600", "key 9", "tick 101", "leave Bob", "tick 600");
        assertTrue(run("key 9").contains("Gate, Release."));
        bob = host.join("Bob", new double[3]);
        assertEquals(player.m_9236_(), bob.m_9236_());
        assertFalse(bob.getPersistentData().m_128441_("cfextra_prisoner"));
    }

    @Test
    void domainAmplification() {
        gojo();
        run("var DivergenFist true", "var Output 10");
        assertTrue(run("key 10").contains("You haven't learned Domain Amplification."));
        run("/cfextra domain_amplif unlock");
        assertTrue(run("key 10").contains("Domain Amplification activated!"));
        assertTrue(pd().m_128471_("cfextra_domain_amplification_active"));
        assertEffect(player, "minecraft:resistance", 0, Integer.MAX_VALUE);
        assertNotNull(eff(player, "cursedfate:ability_disable"));
        // The cut is Output times the per-output percentage, capped at 90 percent. With 5 per
        // output and Output 10 it is 0.5, so `hurt 10` leaves 20 - 10 * 0.5 * 0.8 = 16 health.
        // Here 0.8 is the further multiplier the assertion applies.
        double cut = Math.min(90, 10 * CFExtraConfig.DOMAIN_AMPLIFICATION_DAMAGE_REDUCTION_PER_OUTPUT.get()) / 100;
        run("hurt 10");
        assertEquals(20 - 10 * (1 - cut) * 0.8, player.m_21223_(), 1e-4);
        // Blocked damage is paid for in energy at twice the blocked amount, truncated through
        // float to int. With cut 0.5, 10 * 0.5 = 5 blocked costs 10 CE.
        assertEquals(10000 - (int) (float) (10 * cut) * 2, ce());
        double before = ce();
        run("tick");
        // The per-tick upkeep grows with Output: base plus 10 times the per-output rate. Turning
        // the amplification off applies burnout and starts a 15-second cooldown.
        assertEquals(before - CFExtraConfig.DOMAIN_AMPLIFICATION_CE_PER_TICK_BASE.get()
                - 10 * CFExtraConfig.DOMAIN_AMPLIFICATION_CE_PER_OUTPUT.get(), ce());
        assertTrue(run("key 10").contains("Domain Amplification deactivated."));
        assertNotNull(eff(player, "cursedfate:burnout"));
        assertTrue(run("key 10").contains("Domain Amplification on cooldown. 15s"));
    }

    @Test
    void sealOfTeleportation() {
        gojo();
        // Key 10 becomes the Seal of Teleportation once the scroll has been used. Without the
        // scroll the press answers with the generic not-learned message rather than the Domain
        // Amplification one.
        assertTrue(run("key 10").contains("You haven't learned this ability."));
        run("hold cfextra:seal_teleport_scroll", "use", "hold minecraft:air");
        assertTrue(run("key 10").contains("Enter target coordinates in chat (x y z):"));
        // A z coordinate far outside the world border is rejected, and the prompt must be opened
        // again with key 10 before new coordinates are accepted.
        assertTrue(run("chat 1 64 99999999999").contains("Coordinates outside world bounds!"));
        run("key 10");
        assertTrue(run("chat 100 64 200").contains("Seal placed! It will teleport anyone except you to 100 64 200"));
        assertEquals(10000 - CFExtraConfig.SEAL_TELEPORT_CE_COST.get(), ce());
        // Exactly one seal is placed, at z 2.5, two blocks ahead of the player. When Bob spawns on
        // it, the next tick moves him to the centre of the target block, 100.5 and 200.5, and
        // removes the seal.
        var marks = player.m_9236_().m_6443_(SealTeleportEntity.class, player.m_20191_().m_82400_(4), e -> true);
        assertEquals(1, marks.size());
        assertEquals(2.5, marks.get(0).m_20189_());
        ServerPlayer bob = host.join("Bob", new double[] {0, 0, 2});
        assertTrue(run("tick").contains("You have been teleported by a seal!"));
        assertEquals(100.5, bob.m_20185_());
        assertEquals(200.5, bob.m_20189_());
        assertFalse(marks.get(0).m_6084_());
        assertTrue(run("key 10").contains("Cooldown! "));
    }

    @Test
    void fallingBlossomEmotion() {
        gojo();
        assertTrue(run("key 11").contains("You haven't learned Falling Blossom Emotion."));
        run("hold cfextra:fbe_scroll", "use");
        assertTrue(run("key 11").contains("Falling Blossom Emotion activated."));
        assertTrue(pd().m_128471_("cfextra_fbe_active"));
        assertNotNull(eff(player, "cfextra:falling_blossom_emotion"));
        run("hurt 10");
        // Falling Blossom Emotion both reduces incoming damage and charges energy per point of
        // damage taken, counted on the full 10 before reduction.
        assertEquals(20 - 10 * (1 - CFExtraConfig.FBE_DAMAGE_REDUCTION.get()), player.m_21223_(), 1e-4);
        assertEquals(10000 - 10 * CFExtraConfig.FBE_CE_PER_DAMAGE.get(), ce());
        double before = ce();
        run("tick");
        assertEquals(before - CFExtraConfig.FBE_ACTIVE_CE_PER_TICK.get(), ce());
        // Receiving the Unlimited Void effect while FBE is active strips the effect at once and
        // charges the configured domain cost on top of that tick's upkeep.
        assertTrue(run("/effect give @s cursedfate:unlimited_void_effect").contains("FBE repels the Domain!"));
        assertEquals(before - CFExtraConfig.FBE_ACTIVE_CE_PER_TICK.get() - CFExtraConfig.FBE_DOMAIN_CE_COST.get(), ce());
        assertNull(eff(player, "cursedfate:unlimited_void_effect"));
        assertTrue(run("key 11").contains("Falling Blossom Emotion deactivated."));
        assertNull(eff(player, "cfextra:falling_blossom_emotion"));
        assertTrue(run("key 11").contains("FBE on cooldown!"));
    }

    @Test
    void spatialManipulation() {
        gojo();
        // `MaximumOutput` selects the single-target rip. Bob at z 6 is pulled to the player's z
        // 0.5 and left at 5 health with limb loss.
        run("hold cfextra:spatial_manipulation_scroll", "use", "hold minecraft:air",
                "var MaximumOutput true", "join Bob 0 0 6");
        ServerPlayer bob = host.player("Bob");
        assertTrue(run("key 12").contains("Spatial Manipulation: Ripped!"));
        assertEquals(5f, bob.m_21223_());
        assertNotNull(eff(bob, "cfextra:limb_loss"));
        assertEquals(0.5, bob.m_20189_());
        int cost = CFExtraConfig.SPATIAL_MANIPULATION_CE_COST.get();
        assertEquals(10000 - cost, ce());
        assertTrue(run("key 12").contains("Spatial Manipulation on cooldown!"));
        // Waiting 300 ticks clears the cooldown. Without Maximum Output the area variant hits the
        // zombie for 10, and a second full cost is charged.
        run("tick 300", "var MaximumOutput false");
        LivingEntity z = zombie(4);
        assertTrue(run("key 12").contains("Spatial Manipulation: Distorted Area!"));
        assertEquals(10f, z.m_21223_());
        assertEquals(10000 - 2 * cost, ce());
        // The zombie is discarded so the last press must find the one placed off-axis inside the
        // cone.
        z.m_146870_();
        run("tick 300", "var MaximumOutput true");
        host.spawn("minecraft:zombie", new double[] {5, 0, 8}); // 32° off the look, inside the 45° cone
        assertTrue(run("key 12").contains("Spatial Manipulation: Ripped!"));
    }

    @Test
    void limitlessAwakening() {
        combatReady();
        // Limb loss is given before awakening so the test can show the awakening clears it. The
        // player is left at 10 health at the moment of pressing.
        run("var Technique LimitLess", "hurt 20", "/effect give @s cfextra:limb_loss");
        assertEquals(10f, player.m_21223_());
        String out = run("key 13");
        assertTrue(out.contains("I'm alone the Honored One!"), out);
        assertNull(eff(player, "cfextra:limb_loss"));
        int ticks = CFExtraConfig.AWAKENING_BUFF_DURATION.get() * 20;
        assertEffect(player, "minecraft:strength", 2, ticks);
        assertEffect(player, "minecraft:resistance", 1, ticks);
        assertEffect(player, "minecraft:speed", 1, ticks);
        assertEffect(player, "minecraft:regeneration", 1, ticks);
        assertEquals(3.0, vars().Focus);
        assertTrue(pd().m_128471_("cfextra_awakening_active"));
        // The end time is stored in game time, 24000 plus the buff length in ticks. Focus is
        // forced to 3.0.
        assertEquals(24000L + ticks, pd().m_128454_("cfextra_awakening_end"));
        assertTrue(run("key 13").contains("Awakening on cooldown!"));
    }

    @Test
    void limitlessChallengeAwakening() {
        combatReady();
        // With DivergenFist set, LimitLess awakens as Challenge instead. It needs at least 5000 CE
        // but spends none, and its buffs last a fixed 6000 ticks, ending at 24000 + 6000 = 30000.
        run("var Technique LimitLess", "var DivergenFist true", "var CursedEnegry 4999");
        assertTrue(run("key 13").contains("Requires at least 5000 CE!"));
        run("var CursedEnegry 5000");
        assertTrue(run("key 13").contains("You're the challenger here!"));
        assertEquals(5000, ce());
        assertEffect(player, "minecraft:strength", 2, 6000);
        assertEffect(player, "minecraft:speed", 2, 6000);
        assertTrue(pd().m_128471_("cfextra_challenge_awakening_active"));
        assertEquals(30000L, pd().m_128454_("cfextra_challenge_awakening_end"));
    }

    @Test
    void shrineAwakening() {
        combatReady();
        run("var Technique Calamitous Shrine");
        // The Shrine-style awakening checks health first. `hurt 30` is what puts the player below
        // half.
        assertTrue(run("key 13").contains("You must be below 50% HP!"));
        run("hurt 30", "/effect give @s cfextra:limb_loss");
        assertTrue(run("key 13").contains("I Shall go back to Heian Era!"));
        assertNull(eff(player, "cfextra:limb_loss"));
        int ticks = CFExtraConfig.AWAKENING_BUFF_DURATION.get() * 20;
        assertEffect(player, "minecraft:resistance", 2, ticks);
        assertEffect(player, "minecraft:speed", 1, ticks);
        assertEquals(3.0, vars().Focus);
        assertTrue(pd().m_128471_("cfextra_awakening_active"));
    }

    @Test
    void shrineFishAwakening() {
        combatReady();
        // Shrine with the adaptation wheel is refused until DivergenFist is set, which then
        // selects the Fish awakening with its fixed 6000-tick buffs.
        run("var Technique Shrine", "var CursedAccessories cfextra:adaptation_wheel");
        assertTrue(run("key 13").contains("This ability is not available for your technique."));
        run("var DivergenFist true");
        assertTrue(run("key 13").contains("You are just a fish on the cutting board!"));
        assertEffect(player, "minecraft:speed", 2, 6000);
        assertEffect(player, "minecraft:resistance", 1, 6000);
        assertTrue(pd().m_128471_("cfextra_fish_awakening_active"));
    }

    @Test
    void kenjakuCopy() {
        combatReady();
        run("var Technique Cursed Partners", "var RCTUnlocked true", "hold minecraft:iron_sword");
        assertTrue(run("key 13").contains("You haven't killed anyone yet!"));
        // Bob is given LimitLess and killed by player-type damage. That kill is what unlocks the
        // copy, which the earlier press showed is refused without one.
        run("join Bob 0 0 2", "as Bob var Technique LimitLess", "as Bob hurt 1000 minecraft:player");
        assertTrue(run("key 13").contains("Kenjaku Copy activated! You now possess LimitLess"));
        assertTrue(run("hurt 1000", "respawn", "state").contains("health 20.0/20.0")); // the copy outlives a death
        assertEquals("LimitLess", seen(run("var Technique"), "Technique"));
        assertEquals("1b", seen(run("state"), "cfextra_kenjaku_copy_active"));
        // 6001 ticks after activation the technique reverts and the copy flag is removed. The
        // player is killed when this happens, so health reads 0.
        String after = run("tick 6001", "state");
        assertEquals("Cursed Partners", seen(run("var Technique"), "Technique"));
        assertNull(seen(after, "cfextra_kenjaku_copy_active"));
        assertEquals(0, health(after)[0], "killed when the copy ends");
    }

    @Test
    void reversalRedBackside() {
        gojo();
        LivingEntity z = zombie(5);
        // Backside is refused unless Reversal Red is the selected cast, which `AbilityToCast 3`
        // sets. The player ends up at z 7, past the zombie at z 5.5, which is thrown along +z at
        // 2.5 and stunned for 40 ticks.
        assertTrue(run("key 14").contains("You must be using Reversal Red!"));
        run("var AbilityToCast 3");
        assertTrue(run("key 14").contains("Reversal Red: Backside!"));
        assertEquals(7.0, player.m_20189_(), 1e-6);
        assertEquals(2.5, z.m_20184_().f_82481_, 1e-6);
        assertEffect(z, "cursedfate:movement_stun", 0, 40);
        assertEquals(10000 - CFExtraConfig.RED_BACKSIDE_CE_COST.get(), ce());
    }

    @Test
    void gojoDash() {
        gojo();
        // A zombie one block behind is nearer than the one ahead. The dash must ignore it, leaving
        // it at full health.
        LivingEntity behind = zombie(-1);
        LivingEntity z = zombie(3);
        String out = run("key 1");
        assertTrue(out.contains("Domain Expansion: Unlimited Void!"), out);
        assertTrue(out.contains("[sound] cfextra:ryoiki_tenkai"), out);
        assertEquals(10000 - CFExtraConfig.GOJO_DASH_CE_COST.get(), ce());
        assertEquals(3.5, player.m_20189_()); // to the one ahead, not the nearer one just behind
        assertEquals(20f, behind.m_21223_());
        assertEquals(20f - CFExtraConfig.GOJO_DASH_DAMAGE.get(), z.m_21223_());
        assertNotNull(eff(z, "cursedfate:movement_stun"));
        // The dash applies a short Unlimited Void of 50 ticks to the target besides the stun and
        // the configured damage.
        assertEffect(z, "cursedfate:unlimited_void_effect", 0, 50);
        assertTrue(run("key 1").contains("Gojo Dash on cooldown!"));
    }

    @Test
    void gojoTeleport() {
        gojo();
        // As with the dash, the nearer zombie behind is ignored. Only the target ahead is stunned,
        // for 20 ticks.
        LivingEntity behind = zombie(-1);
        LivingEntity z = zombie(8);
        assertTrue(run("key 2").contains("Teleported!"));
        assertEquals(8.5, player.m_20189_()); // to the one ahead, not the nearer one just behind
        assertNull(eff(behind, "cursedfate:movement_stun"));
        assertEffect(z, "cursedfate:movement_stun", 0, 20);
        assertEquals(10000 - CFExtraConfig.GOJO_TELEPORT_CE_COST.get(), ce());
        assertTrue(run("key 2").contains("Teleport on cooldown!"));
    }

    @Test
    void touchUnlimitedVoid() {
        gojo();
        // Wearing the blindfold turns key 2 from Teleport into Touch Unlimited Void. The touch
        // needs a player directly ahead and stores its cooldown as the game time of use.
        run("wear cursedfate:blind_fold_armor_helmet");
        assertTrue(run("key 2").contains("No player in front of you."));
        ServerPlayer bob = host.join("Bob", new double[] {0, 0, 2});
        assertTrue(run("key 2").contains("Unlimited Void applied to Bob"));
        assertEffect(bob, "cursedfate:unlimited_void_effect", 0, 100);
        assertEquals(10000 - CFExtraConfig.TOUCH_VOID_CE_COST.get(), ce());
        assertEquals(24000L, pd().m_128454_("cfextra_cd_touch_void"));
    }

    @Test
    void gojoChant() {
        gojo();
        // With the glasses accessory and cast 1 selected, key 3 performs the chant instead of
        // imbue. It needs Maximum Output, costs no CE, and pulls the zombie at z 10.5 towards the
        // player along -z.
        run("var CursedAccessories cfextra:gojo_glasses_hidden_inventory", "var AbilityToCast 1");
        LivingEntity z = zombie(10);
        assertTrue(run("key 3").contains("Maximum Output required!"));
        run("var MaximumOutput true");
        assertTrue(run("key 3").contains("[sound] cfextra:gojo_chant"));
        assertEquals(-9.5, z.m_20184_().f_82481_, 1e-6);
        assertEquals(24000L, pd().m_128454_("cfextra_cd_gojo_chant"));
        assertEquals(10000, ce());
        assertTrue(run("key 3").contains("Gojo Chant: 30s cooldown left"));
    }

    @Test
    void imbueModeSelect() {
        gojo();
        // While sneaking, each key 3 press advances the imbue mode through Body, Blue and Fists.
        // Three presses wrap back to mode 0 without activating anything.
        run("sneak on");
        assertTrue(run("key 3").contains("Imbue mode: Enhanced Body"));
        assertTrue(run("key 3").contains("Imbue mode: Enhanced Blue"));
        assertTrue(run("key 3").contains("Imbue mode: Enhanced Fists"));
        assertEquals(0, pd().m_128451_("cfextra_imbue_mode"));
        assertFalse(pd().m_128471_("cfextra_imbue_active"));
    }

    @Test
    void imbueFists() {
        gojo();
        assertTrue(run("key 3").contains("Enhanced Fists activated!"));
        assertTrue(pd().m_128471_("cfextra_imbue_active"));
        LivingEntity z = zombie(2);
        run("attack");
        // The zombie takes 1 for the unarmed hit plus the configured extra, and each hit costs the
        // per-hit CE. A second press turns imbue off and starts its cooldown.
        assertEquals(20f - 1 - CFExtraConfig.IMBUE_EXTRA_DAMAGE.get(), z.m_21223_());
        assertEquals(10000 - CFExtraConfig.IMBUE_CE_COST_PER_HIT.get(), ce());
        assertTrue(run("key 3").contains("Imbue deactivated."));
        assertFalse(pd().m_128471_("cfextra_imbue_active"));
        assertTrue(run("key 3").contains("Imbue on cooldown!"));
    }

    @Test
    void imbueBody() {
        gojo();
        // One sneaking press selects Body. The imbue is then activated unsneaked, and after a tick
        // speed is applied at amplifier 1.
        run("sneak on", "key 3", "sneak off");
        assertTrue(run("key 3").contains("Enhanced Blue on body activated!"));
        run("tick");
        assertEquals(1, eff(player, "minecraft:speed").m_19564_());
    }

    @Test
    void imbueBlue() {
        gojo();
        // Two sneaking presses select Blue. The unsneaked press then deals 5 to the zombie three
        // blocks ahead and pushes it away faster than 2 along z.
        run("sneak on", "key 3", "key 3", "sneak off");
        LivingEntity z = zombie(3);
        assertTrue(run("key 3").contains("Enhanced Blue!"));
        assertEquals(15f, z.m_21223_());
        assertTrue(z.m_20184_().f_82481_ > 2);
    }

    @Test
    void sixEyesFlight() {
        gojo();
        assertTrue(run("key 4").contains("Requires Six Eyes!"));
        run("var SixEyes true");
        // The player is lifted to y 70 so flight starts airborne. After 20 ticks both flight flags
        // are set, and energy has dropped by 20 per-tick charges.
        player.m_6021_(0.5, 70, 0.5);
        assertTrue(run("key 4").contains("Flight enabled."));
        run("tick 20");
        assertTrue(player.m_150110_().f_35936_ && player.m_150110_().f_35935_);
        assertEquals(10000 - 20 * CFExtraConfig.FLIGHT_CE_PER_TICK.get(), ce());
        assertNotNull(eff(player, "cursedfate:stop_cursed_energy_regen"));
        // While flying, key 2 turns flight off rather than teleporting.
        assertTrue(run("key 2").contains("Flight disabled."));
        assertFalse(pd().m_128471_("cfextra_flight_active"));
        assertFalse(player.m_150110_().f_35936_);
    }

    @Test
    void infinityToggle() {
        gojo();
        // Permanent Infinity is tracked by the persistent flag and blocks flight while it is on.
        String on = run("key 5");
        assertTrue(on.contains("Infinity ON.") && on.contains("[sound] cfextra:mugen"), on);
        assertEquals("1b", seen(run("state"), "cfextra_perma_infinity"));
        assertTrue(run("key 4").contains("Cannot use Flight while Infinity is active!"));
        // `InfinityToggled` is set by hand before switching off. Switching off then clears it,
        // removes the flag and applies burnout for the configured seconds times 20, which in turn
        // blocks Infinity from being turned on again.
        run("var InfinityToggled true");
        String off = run("key 5");
        assertTrue(off.contains("Infinity OFF.") && off.contains("Your Infinity fades and you suffer from Burnout!"), off);
        String state = run("state");
        assertFalse("1b".equals(seen(state, "cfextra_perma_infinity")));
        assertEquals("false", seen(run("var InfinityToggled"), "InfinityToggled"));
        assertEquals("amplifier 0 ticks " + CFExtraConfig.INFINITY_BURNOUT_DURATION.get() * 20, seen(state, "effect cursedfate:burnout"));
        assertTrue(run("key 5").contains("Cannot use Infinity while ability disabled or in Burnout!"));
    }

    @Test
    void infinityNoCost() {
        gojo();
        // With Six Eyes and the `infinityNoCost` gamerule, key 5 sets a separate no-cost flag and
        // leaves the normal permanent-Infinity flag off.
        run("var SixEyes true", "/gamerule infinityNoCost true");
        assertTrue(run("key 5").contains("Infinity (No Cost) ON."));
        assertTrue(pd().m_128471_("cfextra_perma_infinity_nocost"));
        assertFalse(pd().m_128471_("cfextra_perma_infinity"));
        run("var InfinityToggled true");
        assertTrue(run("key 5").contains("Infinity (No Cost) OFF."));
        assertFalse(pd().m_128471_("cfextra_perma_infinity_nocost"));
        assertFalse(vars().InfinityToggled);
    }

    @Test
    void infinityCrush() {
        gojo();
        // Key 5 is pressed once to turn Infinity on. With Maximum Output, the second press tries
        // the crush, which needs a block behind the target, placed at z 3 just past the zombie at
        // z 2.5.
        run("key 5", "var MaximumOutput true");
        LivingEntity z = zombie(2);
        assertTrue(run("key 5").contains("Target must be against a wall to use Infinity Crush!"));
        assertTrue(run("/setblock 0 64 3 minecraft:stone", "key 5").contains("Infinity Crush"));
        assertEquals(10000 - CFExtraConfig.INFINITY_CRUSH_CE_COST.get(), ce());
        assertEffect(z, "minecraft:slowness", 9, CFExtraConfig.INFINITY_CRUSH_STUN_DURATION.get());
        assertNotNull(eff(z, "cursedfate:ability_disable"));
        assertEquals(20 - CFExtraConfig.INFINITY_CRUSH_DAMAGE.get(), z.m_21223_(), 1e-4);
        assertTrue(pd().m_128471_("cfextra_perma_infinity"));
        assertTrue(run("key 5").contains("Infinity Crush on cooldown!"));
        int interval = CFExtraConfig.INFINITY_CRUSH_TICK_INTERVAL.get();
        // Upkeep is charged per pulse: the per-second cost divided by pulses per second, at least
        // 1. With an interval of 5 that is 4 pulses a second, so a per-second cost of 20 costs 5
        // per pulse.
        run("tick " + interval); // one pulse: game time passes one multiple of the interval
        assertEquals(10000 - CFExtraConfig.INFINITY_CRUSH_CE_COST.get()
                - Math.max(1, CFExtraConfig.INFINITY_CRUSH_CE_COST_PER_SECOND.get() / (20 / interval)), ce());
        // Any damage to the player ends the crush. It applies burnout, drops permanent Infinity
        // and lifts the target's ability lock.
        assertTrue(run("hurt 1").contains("Crush interrupted by damage!"));
        assertNotNull(eff(player, "cursedfate:burnout"));
        assertFalse(pd().m_128471_("cfextra_perma_infinity"));
        assertNull(eff(z, "cursedfate:ability_disable"));
    }

    @Test
    void markAlliesInVoid() {
        gojo();
        ServerPlayer bob = host.join("Bob", new double[] {0, 0, 3});
        assertTrue(run("key 6").contains("You must be inside your Unlimited Void to mark allies!"));
        run("/effect give @s cursedfate:domain_expansion_own_domain");
        // The zombie is nearer than Bob but 1.2 blocks to the side, so a ray along the look line
        // must pass it and select Bob.
        host.spawn("minecraft:zombie", new double[] {1.2, 0, 2}); // nearer, beside the look line: the ray passes it by
        String out = run("key 6");
        assertTrue(out.contains("You marked Bob as an ally!") && out.contains("Dev has marked you!"), out);
        assertEquals(player.m_20148_().toString(), bob.getPersistentData().m_128461_("cfextra_marked_by_gojo"));
        assertEquals(10000 - CFExtraConfig.MARK_ALLIES_CE_COST.get(), ce());
        // A marked ally is cleared of movement stun on the next tick.
        run("/effect give Bob cursedfate:movement_stun", "tick");
        assertNull(eff(bob, "cursedfate:movement_stun"));
    }

    // ---------------------------------------------------------------- rules the abilities rest on

    @Test
    void refusesLowMastery() {
        gojo();
        // Level 10 and 15 damage are set so each ability reaches its mastery or level gate. The
        // messages show each ability's own thresholds, and none of the refusals spends CE or
        // starts the basket.
        run("var InnateMastery 5", "var CEMastery 5", "var Level 10", "hurt 15");
        zombie(3);
        assertTrue(run("key 7").contains("Your mastery is too low! Requires Innate Mastery 10 and CE Mastery 20"));
        assertTrue(run("key 1").contains("Your mastery is too low! Requires Innate Mastery 90 and CE Mastery 40"));
        assertTrue(run("key 2").contains("Your mastery is too low! Requires Innate Mastery 10 and CE Mastery 35"));
        assertTrue(run("key 13").contains("Your level is too low! Requires Level " + CFExtraConfig.AWAKENING_REQUIRED_LEVEL.get()));
        run("/cfextra phase Dev hwb 1");
        assertTrue(run("key 8").contains("Your CE Mastery is too low! Requires CE Mastery 30"));
        assertEquals(10000, ce());
        assertFalse(pd().m_128471_("cfextra_scroll_hwb_active"));
    }

    @Test
    void refusesTooLittleCursedEnergy() {
        gojo();
        // With 50 CE every ability here is refused for energy. Afterwards CE is still 50, Bob
        // stays at y 64, the player stays at z 0.5 and no strength is applied, so nothing ran
        // partway.
        run("var CursedEnegry 50", "join Bob 0 0 3");
        assertTrue(run("key 7").contains("Not enough Cursed Energy!"));
        assertTrue(run("key 1").contains("Not enough Cursed Energy!"));
        assertTrue(run("key 2").contains("Not enough Cursed Energy!"));
        run("var AbilityToCast 3");
        assertTrue(run("key 14").contains("Not enough CE!"));
        run("hold cfextra:gakuganji_guitar");
        assertTrue(run("key 7").contains("Not enough Cursed Energy! Need"));
        run("hold cfextra:prison_realm");
        assertTrue(run("key 9").contains("Not enough Cursed Energy!"));
        assertEquals(50, ce());
        assertEquals(64.0, host.player("Bob").m_20186_());
        assertEquals(0.5, player.m_20189_());
        assertNull(eff(player, "minecraft:strength"));
    }

    @Test
    void refusesWithoutTarget() {
        gojo();
        run("hold cfextra:spatial_manipulation_scroll", "use", "hold minecraft:air");
        assertTrue(run("key 1").contains("No target in range!"));
        assertTrue(run("key 2").contains("No target in range!"));
        run("var AbilityToCast 3");
        assertTrue(run("key 14").contains("No valid target nearby!"));
        assertTrue(run("key 12").contains("No enemies in area and nothing to distort!"));
        run("var MaximumOutput true");
        assertTrue(run("key 12").contains("No target entity in sight!"));
        assertEquals(10000, ce());
        // This entity type is excluded as a teleport target, and the refusal costs nothing.
        host.spawn("cursedfate:itadori_yuji", new double[] {0, 0, 4});
        assertTrue(run("key 2").contains("Cannot teleport to this entity!"));
        assertEquals(10000, ce());
        run("hold cfextra:prison_realm");
        assertTrue(run("key 9").contains("You can only imprison players!"));
    }

    @Test
    void refusesUnderBlockingEffects() {
        gojo();
        // Burnout alone blocks dash, spatial manipulation, flight, Infinity and Prison Realm, each
        // with its own message, and no CE is spent.
        run("var SixEyes true", "hold cfextra:spatial_manipulation_scroll", "use",
                "/effect give @s cursedfate:burnout");
        zombie(3);
        assertTrue(run("key 1").contains("Cannot use Gojo Dash under current effects!"));
        assertTrue(run("key 12").contains("Cannot use Spatial Manipulation under current effects!"));
        assertTrue(run("key 4").contains("Cannot activate flight under current effects!"));
        assertTrue(run("key 5").contains("Cannot use Infinity while ability disabled or in Burnout!"));
        run("hold cfextra:prison_realm");
        assertTrue(run("key 9").contains("Cannot activate Prison Realm under current effects!"));
        assertEquals(10000, ce());
    }

    @Test
    void refusesWrongTechniqueOrItem() {
        combatReady();
        // Key 9 checks the held item before anything else. Keys 12 and 14 need LimitLess, and key
        // 13 has no awakening for Vessel or Soul Shrine.
        run("var Technique Vessel");
        assertTrue(run("key 9").contains("You need to hold Prison Realm item in your main hand!"));
        assertTrue(run("key 12").contains("Requires LimitLess technique!"));
        assertTrue(run("key 14").contains("Requires LimitLess technique!"));
        assertTrue(run("key 13").contains("This ability is not available for your technique."));
        run("var Technique Soul Shrine");
        assertTrue(run("key 13").contains("This ability is not available for your technique."));
        run("var Technique Calamitous", "/effect give @s cfextra:technique_disable");
        assertTrue(run("key 4").contains("Techniques are disabled!"));
    }
}
