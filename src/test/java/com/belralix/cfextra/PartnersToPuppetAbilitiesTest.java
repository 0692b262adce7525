/*
 * Drives in-game scenarios through HostTest's command runner to check the abilities of six
 * techniques. Each test picks a technique with play, issues keys, holds, ticks and variable
 * settings through run, and then reads back cursed energy, effect amplifiers and durations,
 * health, motion and the stored cooldown keys. The helpers turn registry ids into effect lookups,
 * spawn zombies along the z axis, and list entities within 30 blocks so that beams, baskets and
 * slashes can be counted. Cooldowns are checked as absolute deadlines, the current game time plus
 * the configured seconds times 20 ticks, so each such assertion reads gameTime right after the use
 * and before any tick command. The one test that changes a shared config value restores it in a
 * finally block.
 */
package com.belralix.cfextra;

import static org.junit.jupiter.api.Assertions.*;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.CursedBeamEntity;
import com.belralix.cfextra.entity.EntityHWB;
import com.belralix.cfextra.entity.WorldSlashProjectile;
import com.belralix.cfextra.init.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Abilities of Cursed Partners/Copy, Vessel, Heavenly Restriction, Calamitous, Soul and Puppet. */
class PartnersToPuppetAbilitiesTest extends HostTest {

    /** combatReady and the technique. */
    private void play(String technique) {
        // Every test starts here: combatReady must run before the technique is set, and the
        // assertions subtract from the 10000 cursed energy and rely on the Level 100 that it
        // leaves in place.
        combatReady();
        run("var Technique " + technique);
    }

    /**
     * Spawns a zombie dz blocks along z; the tests put their targets at positive dz and the ones
     * that must not be hit at negative dz, so positive is the side the player faces. The result is
     * cast so health and effects can be read.
     */
    private LivingEntity zombie(double dz) {
        return (LivingEntity) host.spawn("minecraft:zombie", new double[] {0, 0, dz});
    }

    /**
     * Resolves the id through the Forge effect registry and asks the entity for its active
     * instance of that effect; null means the entity lacks it, which amp and the assertNull checks
     * rely on.
     */
    private static MobEffectInstance fx(LivingEntity e, String id) {
        return e.m_21124_(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id)));
    }

    /** Amplifier of an effect, -1 when absent. */
    private static int amp(LivingEntity e, String id) {
        MobEffectInstance i = fx(e, id);
        return i == null ? -1 : i.m_19564_();
    }

    private double ce() {
        // CursedEnegry is spelled as the runner's var commands spell it, so this read and those
        // writes address the same value.
        return vars().CursedEnegry;
    }

    private long gameTime() {
        // Game time of the player's level in ticks; cooldown keys store absolute deadlines against
        // this clock, so a restart that keeps it keeps the cooldowns running.
        return player.m_9236_().m_46467_();
    }

    private <T extends Entity> List<T> near(Class<T> type) {
        // Collects each entity of the given type whose box meets the player's bounding box grown
        // by 30 blocks on every side; the predicate accepts all, so the count does not filter by
        // owner.
        return player.m_9236_().m_6443_(type, player.m_20191_().m_82400_(30), e -> true);
    }

    // ── Cursed Partners / Copy ──

    @Test
    void cursedBeam() {
        // The beam needs a sword or axe in hand and picks the zombie ahead at 4, not the one 3
        // blocks behind. The checks right after key 1 see the CE charge, one beam entity and a
        // 15-tick stun before any tick passes, while the damage lands only after tick 5.
        play("Cursed Partners");
        run("hold minecraft:iron_sword");
        LivingEntity behind = zombie(-3);
        LivingEntity z = zombie(4);
        String out = run("key 1");
        assertTrue(out.contains("[sound] minecraft:entity.wither.shoot"), out);
        assertEquals(10000 - CFExtraConfig.CURSED_BEAM_CE_COST.get(), ce());
        assertEquals(1, near(CursedBeamEntity.class).size());
        assertEquals(15, fx(z, "cursedfate:movement_stun").m_19557_());
        assertNull(fx(behind, "cursedfate:movement_stun"), "the one behind is not the target");
        // The key holds the end tick: for the 10 s cooldown the later refusal reports, that is the
        // current game time plus 200.
        assertEquals(gameTime() + CFExtraConfig.CURSED_BEAM_COOLDOWN.get() * 20L, pd().m_128454_("cfextra_cd_cursed_partners_beam"));
        run("tick 5");
        // A hit by the player: CurseTwHandler adds 1% per Level (combatReady: 100).
        assertEquals(20 - CFExtraConfig.CURSED_BEAM_DAMAGE.get() * 2, z.m_21223_(), 0.01);
        // After 5 ticks the HUD reads 9s while the chat refusal on the next line still reports
        // 10s, so the two readouts round the remaining time differently; both strings are pinned.
        assertTrue(run("frame").contains("[draw] Cursed Partners Beam: 9s"));
        assertTrue(run("key 1").contains("Cursed Beam on cooldown! 10s remaining"));
    }

    @Test
    void cursedBeamRefusals() {
        // The refusals are met in order: weapon, then target, then CE (299 against 300), then
        // masteries, then burnout. Each precondition is satisfied before the next is tested, so
        // only one can trigger at a time.
        play("Cursed Partners");
        assertTrue(run("key 1").contains("You need a sword or axe to use Cursed Beam!"));
        run("hold minecraft:iron_sword");
        assertTrue(run("key 1").contains("No target in range!"));
        zombie(4);
        run("var CursedEnegry 299");
        assertTrue(run("key 1").contains("Not enough Cursed Energy! Need 300 CE"));
        run("var CursedEnegry 10000", "var InnateMastery 39");
        assertTrue(run("key 1").contains("Requires Innate Mastery 40 and CE Mastery 50"));
        run("var InnateMastery 100", "/effect give @s cursedfate:burnout 10");
        assertTrue(run("key 1").contains("You are inhibited and cannot use this ability!"));
        // No refusal spends energy or spawns a beam, not even the last, which had already passed
        // the CE and mastery checks.
        assertEquals(10000, ce());
        assertTrue(near(CursedBeamEntity.class).isEmpty());
    }

    @Test
    void steelArmCopy() {
        play("Cursed Partners");
        // The worn arm's state is stored on the player's next tick.
        run("var CursedAccessories cfextra:steel_arm", "tick");
        zombie(2);
        // With the steel arm worn, key 1 starts a copy instead of firing the beam; useon then
        // copies the technique of the zombie 2 blocks ahead, which reads Monster.
        assertTrue(run("key 1").contains("Right-click a target to copy their technique."));
        assertTrue(run("useon").contains("Copied technique: Monster"));
        assertEquals("Monster", seen(run("state"), "cfextra_copied_technique"));
        assertTrue(run("key 1").contains("Activating copied technique: Monster (random ability)"));
        // A copied technique casts one of its abilities at random: for Monster the chosen
        // AbilityToCast lies in 113..119, and no beam appears because the normal key 1 path is
        // skipped.
        double cast = num("AbilityToCast");
        assertTrue(cast >= 113 && cast <= 119, "" + cast);
        assertTrue(near(CursedBeamEntity.class).isEmpty());
    }

    @Test
    void cursedSpeechScreen() {
        // Key 2 opens a screen whose five command buttons are drawn on the next frame. Clicking
        // Sleep with no target still starts the 30 s cooldown, so after 20 ticks the refusal reads
        // 29s and the screen does not open again.
        play("Cursed Partners");
        String out = run("key 2", "frame");
        for (String label : new String[] {"Don't Move", "Explode", "Sleep", "Die", "Fall Down"}) {
            assertTrue(out.contains("[draw] " + label), out);
        }
        run("click Sleep");
        run("tick 20");
        out = run("key 2", "frame");
        assertTrue(out.contains("Cursed Speech on cooldown! 29s remaining"), out);
        assertFalse(out.contains("[draw] Explode"));
    }

    /** Opens the screen and presses a button, as a player does. */
    private String speak(String button) {
        // Both steps go in one run call, so the returned output holds the click's chat and
        // actionbar text.
        return run("key 2", "click " + button);
    }

    @Test
    void dontMove() {
        // The speaker slows themselves too: Slowness VI and level-I ability disable on the player,
        // while the target gets Slowness VI, Weakness II and a 60-tick ability disable. The aside
        // zombie shows the area is a cone, not a single line.
        play("Cursed Partners");
        LivingEntity z = zombie(3);
        LivingEntity aside = (LivingEntity) host.spawn("minecraft:zombie", new double[] {3.2, 0, 3.4}); // 44° off the look, 4.7 away
        run("hold cfextra:voice_recorder");
        String out = speak("Don't Move");
        assertTrue(out.contains("[actionbar Dev] 「Don't Move」"), out);
        // Holding the voice recorder stores the command's index in its stack tag; Don't Move is
        // index 0, matching cfextra_last_cs_command, and Explode stores 1 in the explode test.
        assertTrue(out.contains("Command recorded in Voice Recorder."));
        assertEquals(10000 - CFExtraConfig.CS_SPEECH_DONT_MOVE_CE_COST.get(), ce());
        assertEquals(5, amp(player, "minecraft:slowness"));
        assertEquals(0, amp(player, "cursedfate:ability_disable"));
        assertEquals(5, amp(z, "minecraft:slowness"));
        assertEquals(1, amp(z, "minecraft:weakness"));
        assertEquals(5, amp(aside, "minecraft:slowness")); // inside the 90° cone, off the look line
        assertEquals(60, fx(z, "cursedfate:ability_disable").m_19557_());
        assertEquals(0, pd().m_128451_("cfextra_last_cs_command"));
        assertEquals(0, player.m_21205_().m_41783_().m_128451_("RecordedCommand"));
        assertEquals(gameTime() + CFExtraConfig.CS_SPEECH_COOLDOWN.get() * 20L, pd().m_128454_("cfextra_cd_cursed_speech"));
        // The click closes the screen, so the client's current screen field is null afterwards.
        assertNull(net.minecraft.client.Minecraft.m_91087_().f_91080_);
    }

    @Test
    void explode() {
        // The zombie 3 ahead takes the configured damage and is thrown at 1.5 along z, away from
        // the player.
        play("Cursed Partners");
        LivingEntity z = zombie(3);
        assertTrue(speak("Explode").contains("「Explode」"));
        assertEquals(20 - CFExtraConfig.CS_SPEECH_EXPLODE_DAMAGE.get(), z.m_21223_(), 0.01);
        assertEquals(1.5, z.m_20184_().f_82481_, 0.01);
        assertEquals(1, pd().m_128451_("cfextra_last_cs_command"));
    }

    @Test
    void sleep() {
        // Sleep sets the pose, Slowness X, Burnout II and a wake-up tick 100 later (5 s). An
        // attack wakes the hit zombie at once and clears its flag; the other sleeps through 98
        // more ticks and wakes only once tick 100 is passed, losing its slowness then.
        play("Cursed Partners");
        LivingEntity z = zombie(3);
        LivingEntity z2 = zombie(4);
        assertTrue(speak("Sleep").contains("「Sleep」"));
        assertEquals(Pose.SLEEPING, z.m_20089_());
        assertEquals(9, amp(z, "minecraft:slowness"));
        assertEquals(1, amp(z, "cursedfate:burnout"));
        assertEquals(gameTime() + 100, z.getPersistentData().m_128454_("cfextra_sleep_wakeup"));
        run("attack");
        assertEquals(Pose.STANDING, z.m_20089_());
        assertFalse(z.getPersistentData().m_128471_("cfextra_sleeping"));
        run("tick 98");
        assertEquals(Pose.SLEEPING, z2.m_20089_());
        run("tick 3");
        assertEquals(Pose.STANDING, z2.m_20089_());
        assertEquals(-1, amp(z2, "minecraft:slowness"));
    }

    @Test
    void die() {
        // Die ends the target outright instead of dealing damage, so the zombie is no longer
        // alive, and it costs its own configured CE.
        play("Cursed Partners");
        LivingEntity z = zombie(3);
        assertTrue(speak("Die").contains("「Die」"));
        assertFalse(z.m_6084_());
        assertEquals(10000 - CFExtraConfig.CS_SPEECH_DIE_CE_COST.get(), ce());
    }

    @Test
    void fallDown() {
        play("Cursed Partners");
        LivingEntity z = zombie(3);
        LivingEntity z2 = zombie(4);
        assertTrue(speak("Fall Down").contains("「Ochiro」"));
        assertEquals(16, z.m_21223_(), 0.01);
        assertEquals(-10, z.m_20184_().f_82480_, 0.01);
        assertEquals(10, amp(z, "minecraft:slowness"));
        assertEquals(CFExtraConfig.OCHIRO_STUN_DURATION.get(), fx(z, "minecraft:mining_fatigue").m_19557_());
        assertEquals(0, amp(z, "cursedfate:immobilize"));
        assertEquals(20, z2.m_21223_(), 0.01);
        assertEquals(10000 - CFExtraConfig.OCHIRO_CE_COST.get(), ce());
    }

    @Test
    void speechRefusals() {
        // Die needs Innate Mastery 75, so 74 is refused; with 399 CE Fall Down is refused and
        // writes no cooldown key, which reads back as 0 since an absent long tag reads 0.
        play("Cursed Partners");
        run("var InnateMastery 74");
        assertTrue(speak("Die").contains("Requires Innate Mastery 75 and CE Mastery 75"));
        run("var CursedEnegry 399");
        assertTrue(speak("Fall Down").contains("Not enough Cursed Energy!"));
        assertEquals(0, pd().m_128454_("cfextra_cd_cursed_speech"));
        // Fall Down with no one ahead still charges and starts the cooldown, and says nothing.
        run("var CursedEnegry 10000");
        String out = speak("Fall Down");
        assertFalse(out.contains("Ochiro"), out);
        assertEquals(10000 - CFExtraConfig.OCHIRO_CE_COST.get(), ce());
        assertTrue(run("key 2").contains("Cursed Speech on cooldown!"));
    }

    @Test
    void shikigamiSwarm() {
        // The swarm reaches only inside SHIKIGAMI_RADIUS: the zombie placed 2 blocks past it keeps
        // full health, while the one at 3 is damaged and gets Weakness II.
        play("Cursed Partners");
        LivingEntity z = zombie(3);
        LivingEntity far = zombie(CFExtraConfig.SHIKIGAMI_RADIUS.get() + 2);
        assertTrue(run("key 3").contains("Rika!"));
        assertEquals(10000 - CFExtraConfig.SHIKIGAMI_CE_COST.get(), ce());
        assertTrue(z.m_21223_() < 20);
        assertEquals(1, amp(z, "minecraft:weakness"));
        assertEquals(20, far.m_21223_(), 0.01);
        assertEquals(gameTime() + CFExtraConfig.SHIKIGAMI_COOLDOWN.get() * 20L, pd().m_128454_("cfextra_cd_shikigami_swarm"));
        assertTrue(run("key 3").contains("Shikigami on cooldown! 20s remaining"));
        // the Instant Damage heals the undead zombie whole again
        run("tick 20");
        assertEquals(20, z.m_21223_(), 0.01);
        // a restart keeps the game time: 19 s after the use it is refused, at 20 s it works
        run("tick 180", "restart", "tick 179");
        // Counting ticks after the use: 20 + 180 + 179 = 379 of the 400 a 20 s cooldown needs,
        // leaving 21 ticks, shown as 1s.
        assertTrue(run("key 3").contains("Shikigami on cooldown! 1s remaining"));
        assertTrue(run("tick 20", "key 3").contains("Rika!"));
    }

    @Test
    void shikigamiTooLittleCe() {
        // 299 CE is below the cost, so nothing is hit and no energy is taken.
        play("Cursed Partners");
        LivingEntity z = zombie(3);
        run("var CursedEnegry 299");
        assertTrue(run("key 3").contains("Not enough Cursed Energy!"));
        assertEquals(20, z.m_21223_(), 0.01);
        assertEquals(299, ce());
    }

    @Test
    void rikaFullManifestation() {
        // The ring is worn through the accessory variable. The stored deadline spans the
        // manifestation, its burnout and the cooldown proper: with 30, 10 and 60 s it would be 100
        // s, or 2000 ticks past the use, and both the refusal and the HUD show that total.
        play("Cursed Partners");
        assertTrue(run("key 4").contains("You must wear Ring of Promises in the Curse Accessory slot!"));
        run("var CursedAccessories cursedfate:ring_of_promises");
        int secs = CFExtraConfig.RIKA_FULL_MANIFESTATION_DURATION_SECONDS.get();
        assertTrue(run("key 4").contains("Rika Full Manifestation! Regeneration II & CE restoration for " + secs + "s."));
        assertEquals(secs * 20, fx(player, "cfextra:rika_full_manifestation").m_19557_());
        assertEquals(CFExtraConfig.RIKA_FULL_MANIFESTATION_REGEN_AMPLIFIER.get(), amp(player, "minecraft:regeneration"));
        long total = secs + CFExtraConfig.RIKA_FULL_MANIFESTATION_BURNOUT_DURATION_SECONDS.get()
                + CFExtraConfig.RIKA_FULL_MANIFESTATION_COOLDOWN_SECONDS.get();
        assertEquals(gameTime() + total * 20, pd().m_128454_("cfextra_rika_manifest_cooldown"));
        assertTrue(run("key 4").contains("Rika Full Manifestation is on cooldown! " + total + "s remaining"));
        assertTrue(run("frame").contains("[draw] Rika Full Manifestation: " + total + "s"));
        // Ticking exactly the effect's length ends it; the fade message and burnout come in that
        // run, and the burnout's remaining time may be one tick off its full length, which the
        // delta of 1 allows.
        String out = run("tick " + secs * 20);
        assertTrue(out.contains("Rika's manifestation fades! You suffer from Burnout."), out);
        assertEquals(CFExtraConfig.RIKA_FULL_MANIFESTATION_BURNOUT_DURATION_SECONDS.get() * 20 - 1,
                fx(player, "cursedfate:burnout").m_19557_(), 1);
    }

    @Test
    void rikaMastery() {
        // CE Mastery 64 is one below the 65 required; the refusal applies no manifestation effect.
        play("Cursed Partners");
        run("var CursedAccessories cursedfate:ring_of_promises", "var CEMastery 64");
        assertTrue(run("key 4").contains("Requires Innate Mastery 70 and CE Mastery 65"));
        assertNull(fx(player, "cfextra:rika_full_manifestation"));
    }

    @Test
    void chargeWeapon() {
        // Each key 5 press moves WEAPON_CHARGE_COST_PER_USE energy into the held item's tag. The
        // discharge bonus is charge / 100 times the multiplier: a charge of 50 with a multiplier
        // of 2.0 gives 1.0. The attack clears both the charge amount and the charged flag.
        play("Cursed Partners");
        assertTrue(run("key 5").contains("You need to hold an item in your main hand!"));
        run("hold minecraft:iron_sword");
        int cost = CFExtraConfig.WEAPON_CHARGE_COST_PER_USE.get();
        assertTrue(run("key 5").contains("Weapon charged! Current charge: " + cost + "/" + CFExtraConfig.WEAPON_CHARGE_MAX_CE.get()));
        assertEquals(10000 - cost, ce());
        assertTrue(player.m_21205_().m_41783_().m_128471_("CFExtra_Charged"));
        zombie(2);
        float bonus = (float) (cost / 100.0 * CFExtraConfig.WEAPON_CHARGE_DAMAGE_MULTIPLIER.get());
        assertTrue(run("attack").contains("Weapon discharge! Bonus damage: " + bonus));
        assertEquals(0, player.m_21205_().m_41783_().m_128451_("CFExtra_ChargeAmount"));
        assertFalse(player.m_21205_().m_41783_().m_128471_("CFExtra_Charged"));
    }

    @Test
    void chargeOverflowShatters() {
        play("Cursed Partners");
        run("hold minecraft:iron_sword");
        // Integer division gives the presses that fill the weapon without passing the maximum; the
        // press after them would overflow, so it shatters the item and takes no energy.
        int presses = CFExtraConfig.WEAPON_CHARGE_MAX_CE.get() / CFExtraConfig.WEAPON_CHARGE_COST_PER_USE.get();
        for (int i = 0; i < presses; i++) {
            run("key 5");
        }
        double left = ce();
        assertTrue(run("key 5").contains("Your weapon couldn't handle the CE and shattered!"));
        assertTrue(player.m_21205_().m_41619_());
        assertEquals(left, ce());
        // A fresh sword with 24 CE is refused before any charge, the press needing more than that.
        run("hold minecraft:iron_sword", "var CursedEnegry 24");
        assertTrue(run("key 5").contains("Not enough CE!"));
    }

    // ── Vessel ──

    @Test
    void vesselStickySlot() {
        // Ability1 refuses until Shift+Ability1 (key 6) picks a slot; two presses pick slot 2.
        // Locking writes ability 92 into that slot, records the slot and starts the cooldown.
        play("Vessel");
        assertTrue(run("key 1").contains("No slot selected! Use Shift+Ability1 first."));
        run("key 6", "key 6");
        assertTrue(run("key 1").contains("Choso ability (ID92) locked to slot 2. It will follow you."));
        assertEquals(92, vars().AbilityNum2);
        assertEquals(2, pd().m_128451_("cfextra_choso_sticky_slot"));
        assertEquals(gameTime() + CFExtraConfig.VESSEL_CHOSO_COOLDOWN.get() * 20L, pd().m_128454_("cfextra_cd_vessel_choso_sticky"));
        // Activating slot 5 makes the next tick move 92 there and put the 26 found in slot 5 into
        // slot 2.
        run("var AbilityNum5 26", "var selectedslotactivated 5");
        assertTrue(run("tick").contains("Choso ability moved to slot 5"));
        assertEquals(26, vars().AbilityNum2, "the two slots swap");
        assertEquals(92, vars().AbilityNum5);
        assertTrue(run("key 1").contains("Choso sticky on cooldown!"));
        // The 600 ticks clear the cooldown; a new lock is then refused because 92 already sits in
        // slot 5.
        run("tick 600");
        assertTrue(run("key 1").contains("Ability 92 is already in slot 5! Remove it first."));
        // 92 replaced by hand in its slot: the lock ends and nothing moves
        run("var AbilityNum5 30", "var selectedslotactivated 7", "tick");
        assertEquals(30, vars().AbilityNum5);
        assertEquals(0, vars().AbilityNum7);
    }

    @Test
    void vesselCycleSlot() {
        // Each key 6 press advances the target slot by one; 22 is the last, and the press after it
        // wraps to 1.
        play("Vessel");
        assertTrue(run("key 6").contains("Target slot: 1 (press Ability1 to lock)"));
        assertEquals(1, pd().m_128451_("cfextra_choso_select_slot"));
        for (int i = 2; i <= 22; i++) {
            run("key 6");
        }
        assertEquals(22, pd().m_128451_("cfextra_choso_select_slot"));
        assertTrue(run("key 6").contains("Target slot: 1 "));
    }

    // ── Heavenly Restriction ──

    @Test
    void hrDomainBreak() {
        // A domain expansion block stands 2 blocks ahead at y 65 with a shrine 5 blocks behind.
        // Key 1 teleports the player through the barrier to z 4.5, clears the movement stun, gives
        // the protection effect for the configured seconds and damages the shrine, then a 30 s
        // cooldown holds.
        play("Heavenly Restriction");
        player.m_9236_().m_46597_(new BlockPos(0, 65, 2),
                ForgeRegistries.BLOCKS.getValue(new ResourceLocation("cursedfate:domain_expansion_block")).m_49966_());
        LivingEntity shrine = (LivingEntity) host.spawn("cursedfate:shrine", new double[] {0, 0, -5});
        run("/effect give @s cursedfate:movement_stun 10");
        String out = run("key 1");
        assertTrue(out.contains("You teleport through the domain barrier!"), out);
        assertTrue(out.contains("Domain Breaker! You are protected for " + CFExtraConfig.HR_DOMAIN_BREAK_DURATION.get() + "s."));
        assertEquals(4.5, player.m_20189_(), 0.01);
        assertNull(fx(player, "cursedfate:movement_stun"));
        assertEquals(CFExtraConfig.HR_DOMAIN_BREAK_DURATION.get() * 20, fx(player, "cursedfate:domain_expansion_netigation").m_19557_());
        assertTrue(shrine.m_21223_() < shrine.m_21233_());
        assertTrue(run("key 1").contains("Domain Break on cooldown! 30s remaining"));
    }

    @Test
    void rikaCurseHead() {
        // The checks go ring, then health at most half, then an empty head slot. hurt 20 takes
        // health to exactly 10, which passes the ≤ 50% check. When the buff time has passed, the
        // head is removed from the slot and the cooldown still holds.
        play("Heavenly Restriction");
        assertTrue(run("key 2").contains("You must wear Ring of Promises in the Curse Accessory slot!"));
        run("var CursedAccessories cursedfate:ring_of_promises");
        assertTrue(run("key 2").contains("Your health is too high to activate the helmet (need ≤ 50%)"));
        run("hurt 20");
        assertEquals(10, player.m_21223_(), 0.01);
        run("wear cursedfate:blind_fold_armor_helmet");
        assertTrue(run("key 2").contains("You already have a helmet equipped!"));
        // The head slot is emptied with the library's empty stack so the next press can place the
        // Curse Head.
        player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        int secs = CFExtraConfig.RIKA_BUFF_DURATION.get();
        assertTrue(run("key 2").contains("Rika's Curse Head activated! Buffs applied for " + secs + "s."));
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        assertSame(ModItems.RIKA_CURSE_HEAD.get(), head.m_41720_());
        assertEquals(2, head.m_41785_().size());
        assertEquals(2, amp(player, "minecraft:strength"));
        assertEquals(1, amp(player, "minecraft:speed"));
        assertEquals(1, amp(player, "minecraft:resistance"));
        assertTrue(run("tick " + secs * 20).contains("Rika's Curse Head has worn off."));
        assertTrue(player.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertTrue(run("key 2").contains("Rika's Curse Head is on cooldown!"));
    }

    @Test
    void speedBlitz() {
        // While sneaking, key 3 cycles the mode and sets the movement speed at once: ×1.8 for
        // Fast, ×2.2 for Very Fast. Without sneaking it turns the chosen mode on or off. A third
        // sneaking press brings the attribute back to its base value, and the next plain press
        // turns Blitz off.
        play("Heavenly Restriction");
        double base = player.m_21051_(Attributes.f_22279_).m_22135_();
        run("sneak on");
        assertTrue(run("key 3").contains("Speed Blitz mode: Fast (Speed IV)"));
        assertEquals(base * 1.8, player.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        run("key 3");
        assertEquals(base * 2.2, player.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        run("sneak off");
        assertTrue(run("key 3").contains("Speed Blitz activated! (Very Fast (Speed VI))"));
        run("sneak on", "key 3", "sneak off");
        assertEquals(base, player.m_21051_(Attributes.f_22279_).m_22135_(), 1e-6);
        assertTrue(run("key 3").contains("Speed Blitz deactivated."));
    }

    @Test
    void supersonicDash() {
        // At Level 0 the dash's damage is not raised, so the zombie loses exactly the configured
        // amount; the dash sets the player's z speed to 3 and costs no energy.
        play("Heavenly Restriction");
        run("var Level 0");
        LivingEntity z = zombie(3);
        run("key 4");
        assertEquals(3, player.m_20184_().f_82481_, 0.01);
        assertEquals(20 - CFExtraConfig.HR_SUPERSONIC_DASH_DAMAGE.get(), z.m_21223_(), 0.01);
        assertEquals(10000, ce());
        assertTrue(run("key 4").contains("Supersonic Dash on cooldown!"));
    }

    @Test
    void quickWeapon() {
        // With the Inventory Curse accessory, key 5 puts one of two weapons in the first inventory
        // slot; after the 600-tick wait it works again.
        play("Heavenly Restriction");
        assertTrue(run("key 5").contains("You need the Inventory Curse accessory to use this!"));
        run("var CursedAccessories cursedfate:inventory_cursed_spirit_item");
        assertTrue(run("key 5").contains("You took out a weapon from the Inventory Curse Spirit!"));
        ItemStack first = player.m_150109_().m_8020_(0);
        assertTrue(first.m_41720_() == ModItems.PLAYFUL_CLOUD.get() || first.m_41720_() == ModItems.PISTOL.get(), first.toString());
        assertTrue(run("key 5").contains("Random Weapon on cooldown!"));
        run("tick 600");
        assertTrue(run("key 5").contains("You took out a weapon"));
    }

    // ── Calamitous ──

    @Test
    void hollowWickerBasket() {
        // Activation sets the active flag, stops CE regen, gives Slowness III and the domain
        // protection, and spawns one basket entity; no phase-end key is written yet.
        play("Calamitous Shrine");
        String out = run("key 1");
        assertTrue(out.contains("[sound] cfextra:hwb_ambient") && out.contains("Hollow Wicker Basket activated."), out);
        assertTrue(pd().m_128471_("cfextra_hwb_active"));
        assertEquals(0, amp(player, "cursedfate:stop_cursed_energy_regen"));
        assertEquals(2, amp(player, "minecraft:slowness"));
        assertEquals(0, amp(player, "cursedfate:domain_expansion_netigation"));
        assertEquals(1, near(EntityHWB.class).size());
        assertFalse(pd().m_128441_("cfextra_hwb_phase_end"));
        run("tick 20", "hurt 10");
        assertEquals(0, amp(player, "cursedfate:domain_expansion_netigation"), "kept past the Heavenly Restriction check");
        assertEquals(10000, ce());
        // 30% off; combatReady's Level 100 halves it too (CurseTwHandler). A hit with no source is never dodged.
        assertEquals(20 - 10 * (1 - CFExtraConfig.HWB_DAMAGE_REDUCTION.get()) * 0.5, player.m_21223_(), 0.01);
        assertTrue(run("key 1").contains("Hollow Wicker Basket deactivated."));
        assertFalse(pd().m_128471_("cfextra_hwb_active"));
        assertNull(fx(player, "cursedfate:stop_cursed_energy_regen"));
        // The basket entity is gone one tick after deactivation, not at once.
        run("tick");
        assertTrue(near(EntityHWB.class).isEmpty());
        assertTrue(run("key 1").contains("Hollow Wicker Basket on cooldown! 59s remaining"));
    }

    @Test
    void hwbRefusals() {
        // CE Mastery 29 falls short of 30, and burnout blocks activation. Once active, a press
        // turns it off even at mastery 0, so the checks apply only to turning on.
        play("Calamitous Shrine");
        run("var CEMastery 29");
        assertTrue(run("key 1").contains("Your CE Mastery is too low! Requires CE Mastery 30"));
        run("var CEMastery 100", "/effect give @s cursedfate:burnout 10");
        assertTrue(run("key 1").contains("Cannot activate Hollow Wicker Basket under current effects!"));
        assertFalse(pd().m_128471_("cfextra_hwb_active"));
        // on, then the mastery drops: it still turns off
        run("tick 200", "key 1", "var CEMastery 0");
        assertTrue(run("key 1").contains("Hollow Wicker Basket deactivated."));
        assertFalse(pd().m_128471_("cfextra_hwb_active"));
    }

    @Test
    void randomBindingVow() {
        // The first use either makes a vow or sacrifices something, by chance, but both set the
        // active flag. VOW_COOLDOWN is static config shared across tests; it is set to 0 so a
        // second press passes the cooldown while the vow is active, which backfires, and finally
        // restores it even when the assertion fails.
        play("Calamitous Shrine");
        String out = run("key 2");
        assertTrue(out.contains("A Binding Vow has been made!") || out.contains("You sacrificed"), out);
        assertTrue(pd().m_128471_("cfextra_vow_active"));
        assertTrue(run("key 2").contains("Binding Vow on cooldown! 30s remaining"));
        int cd = CFExtraConfig.VOW_COOLDOWN.get();
        CFExtraConfig.VOW_COOLDOWN.set(0);
        try {
            assertTrue(run("key 2").contains("The Binding Vow backfires! You suffer the consequences."));
        } finally {
            CFExtraConfig.VOW_COOLDOWN.set(cd);
        }
        // The backfire clears the vow flag and gives Weakness III and burnout for the configured
        // seconds.
        int ticks = CFExtraConfig.VOW_BACKFIRE_DURATION.get() * 20;
        assertEquals(2, amp(player, "minecraft:weakness"));
        assertEquals(ticks, fx(player, "cursedfate:burnout").m_19557_());
        assertFalse(pd().m_128471_("cfextra_vow_active"));
    }

    @Test
    void vowMastery() {
        // Innate Mastery 29 is one short of 30, and the refusal sets no vow flag.
        play("Calamitous Shrine");
        run("var InnateMastery 29");
        assertTrue(run("key 2").contains("Requires Innate Mastery 30 and CE Mastery 20"));
        assertFalse(pd().m_128471_("cfextra_vow_active"));
    }

    @Test
    void finalBindingVow() {
        // The vow needs health below half. The boost goes from 1.5 to 1.8, one factor of 1.2, and
        // the recast after resetting cooldowns does not stack it. When 600 ticks pass the flag
        // clears, the boost returns to 1.5 and burnout blocks a new cast.
        play("Calamitous Shrine");
        assertTrue(run("key 3").contains("You can only use this below 50% health!"));
        run("var PerfectBody true", "var InnateDamageBoost 1.5", "hurt 25");
        assertTrue(run("key 3").contains("FINAL BINDING VOW ACTIVATED!"));
        // Perfect Body with the extend option: a fixed 30 s.
        assertEquals(600, fx(player, "minecraft:strength").m_19557_());
        assertEquals(2, amp(player, "minecraft:strength"));
        assertEquals(2, amp(player, "minecraft:speed"));
        assertEquals(1, amp(player, "minecraft:resistance"));
        assertEquals(1.8, vars().InnateDamageBoost, 1e-9);
        assertTrue(pd().m_128471_("cfextra_final_vow_active"));
        assertTrue(run("/cfextra resetcooldowns", "key 3").contains("FINAL BINDING VOW ACTIVATED!"));
        assertEquals(1.8, vars().InnateDamageBoost, 1e-9, "a recast while active boosts once");
        run("tick 600");
        assertFalse(pd().m_128471_("cfextra_final_vow_active"));
        assertEquals(1.5, vars().InnateDamageBoost, 1e-9);
        assertEquals(CFExtraConfig.FINAL_VOW_BURNOUT_DURATION.get() * 20, fx(player, "cursedfate:burnout").m_19557_(), 1);
        assertTrue(run("key 3").contains("Cannot use under Burnout!"));
    }

    @Test
    void finalVowMastery() {
        // Innate Mastery 79 is one short of 80 even at low health, and no vow flag is set.
        play("Calamitous Shrine");
        run("hurt 25", "var InnateMastery 79");
        assertTrue(run("key 3").contains("Requires Innate Mastery 80 and CE Mastery 60"));
        assertFalse(pd().m_128471_("cfextra_final_vow_active"));
    }

    @Test
    void fullyPotential() {
        play("Calamitous Shrine");
        assertTrue(run("key 4").contains("You must be using Fuga!"));
        run("var AbilityToCast 98");
        assertTrue(run("key 4").contains("You need Limb Loss to unleash your full potential!"));
        run("/effect give @s cfextra:limb_loss 1000", "var CursedEnegry 499");
        assertTrue(run("key 4").contains("Not enough Cursed Energy!"));
        run("var CursedEnegry 10000");
        assertTrue(run("key 4").contains("Open: Fully Potential!"));
        assertEquals(10000 - CFExtraConfig.CALAMITOUS_FP_CE_COST.get(), ce());
        assertEquals(1, amp(player, "minecraft:strength"));
        assertEquals(1, amp(player, "minecraft:resistance"));
        assertEquals(1, amp(player, "minecraft:speed"));
        run("tick 100");
        assertEquals(CFExtraConfig.CALAMITOUS_FP_BUFF_DURATION.get() * 20, fx(player, "minecraft:strength").m_19557_());
        assertTrue(run("key 4").contains("Open: Fully Potential on cooldown!"));
        run("var AbilityToCast 0");
        assertTrue(run("tick").contains("Fully Potential fades... Burnout!"));
        assertEquals(0, amp(player, "cursedfate:burnout"));
        assertFalse(pd().m_128441_("cfextra_calamitous_fp_start"));
    }

    // ── Soul ──

    @Test
    void soulStickySlot() {
        // At Level 0 hits are not raised, so the plain attack on a gives the base damage; a is
        // removed so the next attack lands on b. With 92 being cast the hit deals 1.3 times that
        // base, e.g. 4 becomes 5.2. One key 6 press picks slot 1.
        play("Soul Shrine");
        run("var Level 0", "key 6");
        assertTrue(run("key 1").contains("Piercing Blood (92) locked to slot 1. Damage boosted!"));
        assertEquals(92, vars().AbilityNum1);
        assertEquals(gameTime() + CFExtraConfig.SOUL_SHRINE_CHOSO_COOLDOWN.get() * 20L, pd().m_128454_("cfextra_cd_soul_shrine_choso_sticky"));
        LivingEntity a = zombie(2);
        run("attack");
        float plain = 20 - a.m_21223_();
        a.m_146870_();
        run("tick");
        LivingEntity b = zombie(2);
        run("var AbilityToCast 92", "attack");
        assertEquals(plain * 1.3f, 20 - b.m_21223_(), 0.01);
        assertTrue(run("key 1").contains("Choso sticky on cooldown!"));
        run("var AbilityNum3 26", "var selectedslotactivated 3", "tick");
        assertEquals(26, vars().AbilityNum1, "the two slots swap");
        assertEquals(92, vars().AbilityNum3);
    }

    @Test
    void soulCycleSlot() {
        // The selection uses the same cfextra_choso_select_slot key as the Vessel technique and
        // starts at slot 1.
        play("Soul Shrine");
        assertTrue(run("key 1").contains("No slot selected! Use Shift+Ability1 first."));
        assertTrue(run("key 6").contains("Target slot: 1 (press Ability1 to lock)"));
        assertTrue(run("key 6").contains("Target slot: 2 (press Ability1 to lock)"));
        assertEquals(2, pd().m_128451_("cfextra_choso_select_slot"));
    }

    @Test
    void soulCleave() {
        // Dismantle aims only ahead; the refusal with just the zombie 1 block behind costs no
        // energy.
        play("Soul Shrine");
        run("var Level 0");
        LivingEntity behind = zombie(-1);
        assertTrue(run("key 2").contains("No target in range!")); // the one just behind is not a target
        assertEquals(10000, ce());
        LivingEntity z = zombie(3);
        assertTrue(run("key 2").contains("[actionbar Dev] 解"));
        assertEquals(10000 - CFExtraConfig.SOUL_DISMANTLE_CE_COST.get(), ce());
        assertEquals(20 - CFExtraConfig.SOUL_DISMANTLE_DAMAGE.get(), z.m_21223_(), 0.01);
        assertEquals(1, amp(z, "cursedfate:soul_damaged"));
        assertEquals(0.4 + 2.5, z.m_20184_().f_82481_, 0.01); // the hit's knockback, then the push
        assertEquals(20, behind.m_21223_(), 0.01);
        assertTrue(run("key 2").contains("Dismantle on cooldown! 10s remaining"));
    }

    @Test
    void soulRefusals() {
        // CE Mastery 44 is one short of 45; 199 CE refuses the world slash; weakness blocks all
        // three keys, and no energy is spent by any refusal.
        play("Soul Shrine");
        zombie(3);
        run("var CEMastery 44");
        assertTrue(run("key 2").contains("Requires Innate Mastery 75 and CE Mastery 45"));
        run("var CEMastery 100", "var CursedEnegry 199");
        assertTrue(run("key 3").contains("Not enough Cursed Energy!"));
        run("var CursedEnegry 10000", "/effect give @s minecraft:weakness 10");
        assertTrue(run("key 2").contains("Cannot use Dismantle under current effects!"));
        assertTrue(run("key 3").contains("Cannot use Dismantle under current effects!"));
        assertTrue(run("key 4").contains("Cannot use this ability under current effects!"));
        assertEquals(10000, ce());
    }

    @Test
    void worldCuttingSlash() {
        // The slash spends the same CE and deals the same damage as Dismantle, but as a projectile
        // that reaches the zombie at 6 within 5 ticks.
        play("Soul Shrine");
        LivingEntity z = zombie(6);
        assertTrue(run("key 3").contains("世界斬 解"));
        assertEquals(10000 - CFExtraConfig.SOUL_DISMANTLE_CE_COST.get(), ce());
        assertEquals(1, near(WorldSlashProjectile.class).size());
        run("tick 5");
        assertEquals(20 - CFExtraConfig.SOUL_DISMANTLE_DAMAGE.get(), z.m_21223_(), 0.01);
        // The slip's texts are kept: this slash's cooldown reads "Soul Dismantle".
        assertTrue(run("key 3").contains("Soul Dismantle on cooldown! 19s remaining"));
    }

    @Test
    void thisDoesntMatter() {
        // Plain use gives strength for the configured time and Speed I; with Black Flash active
        // after the cooldown, strength and speed both rise to level II.
        play("Soul Shrine");
        String out = run("key 4");
        assertTrue(out.contains("[chat Dev] ??? It Doesn't Matter ???") && out.contains("You feel a surge of determination."), out);
        int ticks = CFExtraConfig.THIS_DOESNT_MATTER_DURATION.get() * 20;
        assertEquals(ticks, fx(player, "minecraft:strength").m_19557_());
        assertEquals(0, amp(player, "minecraft:speed"));
        assertTrue(run("key 4").contains("This doesn't matter on cooldown! 30s remaining"));
        run("tick 600", "/effect give @s cursedfate:black_flash 10");
        assertTrue(run("key 4").contains("Black Flash empowered! Damage and speed increased."));
        assertEquals(1, amp(player, "minecraft:strength"));
        assertEquals(1, amp(player, "minecraft:speed"));
    }

    // ── Puppet ──

    @Test
    void mechamaruHead() {
        // Key 1 before the head is claimed prints nothing; use claims it. Detonation empties the
        // hand and hurts nearby players by their distance.
        play("Puppet");
        run("hold cfextra:mechamaru_head");
        assertEquals("", run("key 1"));
        assertTrue(run("use").contains("You are now the owner of this head."));
        String out = run("var Level 0", "join Bob 0 0 5", "join Amy 0 0 3", "key 1");
        assertTrue(out.contains("[sound] minecraft:entity.generic.explode"), out);
        assertTrue(out.contains("Your Mechamaru Head exploded!") && out.contains("You detonated the head!"));
        assertTrue(player.m_21205_().m_41619_());
        // the blast spares its source, Dev (at Level 0 his hits are not raised); 5 blocks off it deals 5, 3 off 16
        assertEquals(20.0f, player.m_21223_());
        assertEquals(15.0f, host.player("Bob").m_21223_());
        assertEquals(4.0f, host.player("Amy").m_21223_());
    }

    @Test
    void mechamaruMissiles() {
        // Refusals go form, target, then CE; a launch takes the configured CE and deals the
        // configured damage at once, before any tick.
        play("Puppet");
        assertTrue(run("key 2").contains("You must be in Mechamaru form!"));
        run("var InMechamaruForm true");
        assertTrue(run("key 2").contains("No targets nearby!"));
        LivingEntity z = zombie(5);
        run("var CursedEnegry 199");
        assertTrue(run("key 2").contains("Not enough CE!"));
        run("var CursedEnegry 10000");
        assertTrue(run("key 2").contains("Missile launched!"));
        assertEquals(10000 - CFExtraConfig.MECH_MISSILE_CE_COST.get(), ce());
        assertEquals(20 - CFExtraConfig.MECH_MISSILE_DAMAGE.get(), z.m_21223_(), 0.01);
        assertTrue(run("key 2").contains("Missiles on cooldown!"));
    }
}
