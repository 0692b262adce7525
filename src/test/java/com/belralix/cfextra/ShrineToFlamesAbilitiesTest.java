/*
 * Exercises the key-bound abilities of eight techniques through the shared test host. Each test
 * picks a technique with tech(), drives the game with run() commands ("key", "tick", "var",
 * "join", "chat"), then checks chat text, cursed energy, effects, health, spawned entities and
 * persistent-data keys. Cursed energy starts at 10000 and casts happen at game time 24000, so
 * stored timestamps read as 24000 plus an offset. Most tests also show that a refused cast costs
 * nothing and starts no cooldown by casting again straight after.
 */
package com.belralix.cfextra;

import static org.junit.jupiter.api.Assertions.*;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.EntityBlackHole;
import com.belralix.cfextra.entity.EntityGarudaBall;
import com.belralix.cfextra.entity.FlameWhirlEntity;
import com.belralix.cfextra.entity.MeteoriteEntity;
import com.belralix.cfextra.entity.PiercingBloodProjectile;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Abilities of Shrine, Woggie, PPLT, Blood, None, Cursed Speech, Star Rage, Disaster Flames. */
class ShrineToFlamesAbilitiesTest extends HostTest {

    // ------------------------------------------------------------------ helpers

    private LivingEntity zombie(double dz) {
        // Spawns a vanilla zombie offset dz blocks along z from the host origin, the direction the
        // player faces in these tests, so positive dz is in front.
        return (LivingEntity) host.spawn("minecraft:zombie", new double[] {0, 0, dz});
    }

    private double ce() {
        // Reads the player's cursed energy variable; the tests compare it with 10000 minus the
        // configured cost.
        return vars().CursedEnegry;
    }

    /** The effect instance by id (bare ids are minecraft:), or null. */
    private static MobEffectInstance fx(LivingEntity e, String id) {
        // Looks the effect up in the Forge registry by its resource location, so "strength" and
        // "cursedfate:burnout" both resolve.
        return e.m_21124_(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id)));
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        // Searches the player's bounding box grown by 64 blocks with an always-true filter, so it
        // counts every entity of that class near the cast.
        return player.m_9236_().m_6443_(type, player.m_20191_().m_82400_(64), e -> true);
    }

    private int mass() {
        // Reads the Star Rage mass level from the player's persistent data; it is 0 before any
        // charge step.
        return pd().m_128451_("cfextra_mass_charge_level");
    }

    /** combatReady, then the technique. */
    private void tech(String technique) {
        // combatReady comes first so the technique is set on a player already at Level 100 with
        // full energy.
        combatReady();
        run("var Technique " + technique);
    }

    // ------------------------------------------------------------------ Shrine

    @Test
    void mahoragaBuff() {
        // Without Fuga selected (AbilityToCast 29) key 1 refuses and grants no strength.
        tech("Shrine");
        assertTrue(run("key 1").contains("You must be using Fuga!"));
        assertNull(fx(player, "strength"));
        String out = run("var AbilityToCast 29", "key 1");
        assertTrue(out.contains("[YOU CAN SEE IT MAHORAGA] Damage boost for 20s!"));
        assertEquals(1, fx(player, "strength").m_19564_());
        // 400 ticks is the 20 s the message names, and the start time is stored as the cast tick.
        assertEquals(400, fx(player, "strength").m_19557_());
        assertEquals(24000L, pd().m_128454_("cfextra_mahoraga_buff_start"));
        // 20 s later, still on Fuga: burnout 30 s and the timer is gone
        assertTrue(run("tick 401").contains("Fuga fades... Burnout for 30s!"));
        assertNotNull(fx(player, "cursedfate:burnout"));
        assertFalse(pd().m_128441_("cfextra_mahoraga_buff_start"));
    }

    @Test
    void mahoragaPerfectBodyRefreshAndSwitchAway() {
        // Perfect Body raises the buff to strength 2 and adds resistance and speed, each at 1.
        tech("Shrine");
        assertTrue(run("var PerfectBody true", "var AbilityToCast 29", "key 1").contains("Perfect Body boosts Fuga!"));
        run("tick 100");
        assertEquals(2, fx(player, "strength").m_19564_());
        // After 100 ticks the duration is still at least 399, which only holds if the buff is
        // reapplied every tick.
        assertTrue(fx(player, "strength").m_19557_() >= 399, "buffs refreshed each tick while Fuga is held");
        assertEquals(1, fx(player, "resistance").m_19564_());
        assertEquals(1, fx(player, "speed").m_19564_());
        // another ability selected: one 15 s burnout
        assertTrue(run("var AbilityToCast 0", "tick").contains("Burnout for 15s!"));
        // 300 ticks is the 15 s burnout, within one tick because it may already have ticked down
        // once.
        assertEquals(300, fx(player, "cursedfate:burnout").m_19557_(), 1);
    }

    @Test
    void spatialSlash() {
        // Both the zombie at 3 blocks and Bob at half the configured range stand on the look line,
        // so one slash must hit both.
        tech("Shrine");
        // the hit box runs along the look from the eyes to RANGE: 3 and 5 blocks ahead are both hit
        LivingEntity z = zombie(3);
        // Bob joins at x 1, half the range along z, and wears the chestplate that gives the same
        // 30% extra damage the zombie's armour gives.
        run("join Bob 1 0 " + CFExtraConfig.SPATIAL_SLASH_RANGE.get() / 2, "as Bob wear cfextra:takaba_chestplate");
        String out = run("key 2");
        assertTrue(out.contains("Spatial Slash!"));
        assertTrue(out.contains("[sound] minecraft:entity.warden.sonic_boom"));
        assertEquals(10000 - CFExtraConfig.SPATIAL_SLASH_CE_COST.get(), ce());
        // a zombie wears 2 armour, Bob a chestplate: +30% each
        assertEquals(20 - CFExtraConfig.SPATIAL_SLASH_DAMAGE.get() * 1.3, z.m_21223_(), 1e-3);
        assertEquals(20 - CFExtraConfig.SPATIAL_SLASH_DAMAGE.get() * 1.3, host.player("Bob").m_21223_(), 1e-3);
        // The cooldown HUD is drawn on the next frame with the configured seconds.
        assertTrue(run("frame").contains("[draw] Spatial Slash: " + CFExtraConfig.SPATIAL_SLASH_COOLDOWN.get() + "s"));
        assertTrue(run("key 2").contains("Spatial Slash on cooldown!"));
    }

    // ------------------------------------------------------------------ Woggie, PPLT

    @Test
    void climaxJumping() {
        // The full technique name is "Woggie Boggie"; the refusal test uses plain "Woggie" to hit
        // the technique check.
        tech("Woggie Boggie");
        String out = run("key 1");
        assertTrue(out.contains("[sound] cfextra:climax_jumping"));
        assertTrue(out.contains("BROTHA!"));
        assertEquals(10000 - CFExtraConfig.CLIMAX_JUMPING_CE_COST.get(), ce());
        int ticks = CFExtraConfig.CLIMAX_JUMPING_DURATION.get() * 20;
        assertEquals(2, fx(player, "speed").m_19564_());
        assertEquals(1, fx(player, "jump_boost").m_19564_());
        // Speed at 2, jump boost at 1 and strength at 0 all share the configured duration in
        // ticks.
        assertEquals(0, fx(player, "strength").m_19564_());
        assertEquals(ticks, fx(player, "speed").m_19557_());
        assertTrue(run("key 1").contains("Climax Jumping on cooldown!"));
        // One tick past the duration the ability reports its end.
        assertTrue(run("tick " + (ticks + 1)).contains("Climax Jumping ended"));
    }

    @Test
    void climaxJumpingRefusals() {
        tech("Woggie");
        // Both refusals leave energy at 10000, and the later successful cast proves no cooldown
        // was started.
        assertTrue(run("key 1").contains("Requires Boogie Woogie technique!"));
        run("var Technique Woggie Boggie", "var InnateMastery 10");
        assertTrue(run("key 1").contains("Your mastery is too low!"));
        assertEquals(10000, ce());
        // a refused cast starts no cooldown
        assertTrue(run("var InnateMastery 100", "key 1").contains("BROTHA!"));
    }

    @Test
    void ppltPurge() {
        tech("PrivatePureLoveTrain");
        // Two harmful effects and one helpful one are given, so the purge can be seen to pick by
        // effect type.
        run("/effect give @s minecraft:poison 30", "/effect give @s minecraft:hunger 30",
                "/effect give @s minecraft:speed 30");
        assertTrue(run("key 1").contains("All negative effects removed."));
        assertEquals(10000 - CFExtraConfig.PPLT_PURGE_CE_COST.get(), ce());
        assertNull(fx(player, "poison"));
        // Hunger is removed as well as poison, and speed stays.
        assertNull(fx(player, "hunger"), "harmful effects off the list go too");
        assertNotNull(fx(player, "speed"));
        assertTrue(run("key 1").contains("Purge on cooldown!"));
    }

    @Test
    void doorDash() {
        tech("PrivatePureLoveTrain");
        LivingEntity z = zombie(3);
        run("key 2");
        assertEquals(10000 - CFExtraConfig.DOOR_DASH_CE_COST.get(), ce());
        // Door Dash leaves AbilityToCast set to 39 and pushes the player 2.0 along z.
        assertEquals(39.0, vars().AbilityToCast);
        assertEquals(2.0, player.m_20184_().f_82481_, 1e-6);
        // a player's hit; CurseTwHandler adds 1% per Level (combatReady: Level 100)
        assertEquals(20 - CFExtraConfig.DOOR_DASH_DAMAGE.get() * 2, z.m_21223_(), 1e-3);
        assertTrue(run("key 2").contains("Door Dash on cooldown!"));
    }

    // ------------------------------------------------------------------ Blood

    @Test
    void rottingBlood() {
        tech("Blood Manipulation");
        LivingEntity z = zombie(3);
        // Bob stands 3 blocks behind and the zombie 3 ahead, so the blood reaches both sides of
        // the caster.
        assertTrue(run("join Bob 0 0 -3", "key 1").contains("[sound] cfextra:rotting_blood"));
        assertEquals(10000 - CFExtraConfig.ROTTING_BLOOD_CE_COST.get(), ce());
        assertEquals(20 - CFExtraConfig.ROTTING_BLOOD_DAMAGE.get(), z.m_21223_(), 1e-3);
        int ticks = CFExtraConfig.ROTTING_BLOOD_POISON_DURATION.get() * 20;
        assertEquals(ticks, fx(host.player("Bob"), "poison").m_19557_());
        // The zombie still loses health and gets the energy-regen stop for the poison duration,
        // but the poison itself does not take.
        assertNull(fx(z, "poison"), "a zombie is undead: it refuses poison");
        assertEquals(ticks, fx(z, "cursedfate:stop_cursed_energy_regen").m_19557_());
        // The caster is never poisoned by their own cast.
        assertNull(fx(player, "poison"));
        assertTrue(run("key 1").contains("Rotting Blood on cooldown!"));
    }

    @Test
    void plasmaTransfusion() {
        tech("Blood Manipulation");
        LivingEntity z = zombie(3);
        // Health is set below maximum on both sides so the heal is visible and not capped.
        z.m_21153_(10);
        player.m_21153_(14);
        run("key 2");
        float heal = CFExtraConfig.PLASMA_TRANSFUSION_HEAL_AMOUNT.get().floatValue();
        // The player pays 6 health (3 hearts) and then gets the same heal as the target: 14 - 6 +
        // heal.
        assertEquals(14 - 6 + heal, player.m_21223_(), 1e-3);
        assertEquals(10 + heal, z.m_21223_(), 1e-3);
        assertEquals(10000 - CFExtraConfig.PLASMA_TRANSFUSION_CE_COST.get(), ce());
        assertTrue(run("key 2").contains("Plasma Transfusion on cooldown!"));
    }

    @Test
    void plasmaHealthCost() {
        tech("Blood Manipulation");
        player.m_21153_(6);
        // At exactly 6 health the 3-heart check refuses, and no energy is spent.
        assertTrue(run("key 2").contains("You need at least 3 hearts to use this!"));
        assertEquals(10000, ce());
        // Death Painting: no health cost
        run("var CursedAccessories cursedfate:death_painting", "key 2");
        // With Death Painting worn the 6-health cost is skipped, so only the heal is added.
        assertEquals(6 + CFExtraConfig.PLASMA_TRANSFUSION_HEAL_AMOUNT.get(), player.m_21223_(), 1e-3);
    }

    @Test
    void piercingBloodBarrage() {
        tech("Blood Manipulation");
        // Key 3 needs the Human-Curse Hybrid trait, which the command then grants.
        assertTrue(run("key 3").contains("You must be a Human-Curse Hybrid."));
        run("/cfextra trait human_curse_hybrid");
        run("join Bob 0 0 3", "key 3");
        assertEquals(10000 - CFExtraConfig.PIERCING_BLOOD_BARRAGE_CE_COST.get(), ce());
        int beams = all(PiercingBloodProjectile.class).size();
        // The beam count varies per cast between 6 and 8, so the damage check below divides by the
        // count actually spawned.
        assertTrue(beams >= 6 && beams <= 8, beams + " beams");
        // each beam deals DAMAGE/beams, no arrow damage; the equal rest fall in the first hit's invulnerability
        run("tick");
        // Bob takes one beam's share, DAMAGE / beams, because the other beams land while he is
        // still invulnerable from the first.
        assertEquals(20 - CFExtraConfig.PIERCING_BLOOD_BARRAGE_DAMAGE.get() / beams, host.player("Bob").m_21223_(), 1e-3);
        assertEquals(24000L, pd().m_128454_("cfextra_cd_piercing_blood_barrage"));
        // The blood ability state lasts 40 ticks from the cast at 24000.
        assertEquals(24040L, pd().m_128454_("cfextra_blood_ability_expire"));
        assertTrue(run("key 3").contains("Piercing Blood Barrage: " + CFExtraConfig.PIERCING_BLOOD_BARRAGE_COOLDOWN.get() + "s cooldown left"));
    }

    @Test
    void convergenceRed() {
        tech("Blood Manipulation");
        assertTrue(run("key 4").contains("Convergence Red"));
        // The launch sets upward motion to 1.5.
        assertEquals(1.5, player.m_20184_().f_82480_, 1e-6);
        assertTrue(run("key 4").contains("Convergence Red: " + CFExtraConfig.CONVERGENCE_RED_COOLDOWN.get() + "s cooldown left"));
        // the ~10-block fall lands inside the 40-tick no-fall-damage window
        run("tick 60");
        // After 60 ticks the player is back at ground height 64 with full health, since the
        // landing falls inside the 40-tick no-fall-damage window.
        assertEquals(64.0, player.m_20186_(), 1e-6);
        assertEquals(20.0f, player.m_21223_());
        LivingEntity z = zombie(4);
        // 200 more ticks let the cooldown run out before the chanted variant is tried.
        run("tick 200", "var Chant true");
        assertTrue(run("key 4").contains("Convergence Red: Chant"));
        // The chanted cast takes the zombie from 20 to 5, 15 damage, and spends no energy.
        assertEquals(5.0f, z.m_21223_(), 1e-3);
        assertEquals(10000, ce(), "no CE");
    }

    @Test
    void wingKing() {
        tech("Blood Manipulation");
        assertTrue(run("key 5").contains("Wing King activated! (1 min)"));
        assertEquals(10000 - CFExtraConfig.WING_KING_CE_COST.get(), ce());
        assertTrue(pd().m_128471_("cfextra_wing_king_active"));
        // The active flag is also set in the client player's persistent data, not just on the
        // server player.
        assertTrue(Minecraft.m_91087_().f_91074_.getPersistentData().m_128471_("cfextra_wing_king_active"));
        for (String id : new String[] {"resistance", "speed", "strength", "jump_boost", "regeneration",
                "health_boost", "cursedfate:stop_cursed_energy_regen"}) {
            assertNotNull(fx(player, id), id);
        }
        // A blaze is used because, unlike a zombie, it can be poisoned.
        LivingEntity blaze = (LivingEntity) host.spawn("minecraft:blaze", new double[] {0, 0, 2}); // a zombie refuses poison
        run("attack");
        // A melee hit in Wing King poisons at 1.
        assertEquals(1, fx(blaze, "poison").m_19564_());
        // off by hand: full backlash, death without Death Painting
        assertTrue(run("key 5").contains("Wing King ended. You suffer severe backlash!"));
        // Turning it off by key with no Death Painting kills the player, strips the buffs and
        // leaves burnout and weakness.
        assertFalse(player.m_6084_());
        assertNull(fx(player, "strength"));
        assertNotNull(fx(player, "cursedfate:burnout"));
        assertNotNull(fx(player, "weakness"));
        assertFalse(Minecraft.m_91087_().f_91074_.getPersistentData().m_128471_("cfextra_wing_king_active"));
    }

    @Test
    void wingKingTimesOutWithDeathPainting() {
        tech("Blood Manipulation");
        run("var CursedAccessories cursedfate:death_painting", "key 5");
        // One minute is 1200 ticks, so 1201 ticks lets the timer end it.
        assertTrue(run("tick 1201").contains("Wing King ended."));
        assertTrue(player.m_6084_(), "Death Painting: half max HP instead of death");
        assertFalse(pd().m_128471_("cfextra_wing_king_active"));
        // The timeout clears both the active flag and the energy-regen stop.
        assertNull(fx(player, "cursedfate:stop_cursed_energy_regen"));
    }

    // ------------------------------------------------------------------ None

    @Test
    void simpleDomain() {
        tech("None");
        // base is the damage one 4-point hit deals with no domain, after the player's own
        // reductions.
        run("hold minecraft:iron_sword", "hurt 4");
        float base = 20 - player.m_21223_();
        // Twenty ticks pass before each later hit so invulnerability from the previous hit cannot
        // change the measured damage.
        run("tick 20");
        assertTrue(run("key 1").contains("Simple Domain activated!"));
        assertTrue(pd().m_128471_("cfextra_none_simple_domain_active"));
        assertEquals(80, fx(player, "cursedfate:simple_domain").m_19557_());
        assertNotNull(fx(player, "cursedfate:stop_cursed_energy_regen"));
        run("tick 10");
        // Ten ticks of upkeep cost ten times the configured per-tick energy.
        assertEquals(10000 - 10 * CFExtraConfig.SIMPLE_DOMAIN_CE_PER_TICK.get(), ce());
        float before = player.m_21223_();
        run("hurt 4");
        // In Simple Domain the damage taken is base times the configured reduction value.
        assertEquals(base * CFExtraConfig.SIMPLE_DOMAIN_DAMAGE_REDUCTION.get(), before - player.m_21223_(), 1e-3);
        assertTrue(run("key 1").contains("Simple Domain deactivated."));
        assertNull(fx(player, "cursedfate:simple_domain"));
        // on again: ends by itself when the 80-tick effect runs out
        run("key 1");
        // 81 ticks outlast the 80-tick effect, and the tick reports expiry and clears the flag.
        assertTrue(run("tick 81").contains("Simple Domain expired."));
        assertFalse(pd().m_128471_("cfextra_none_simple_domain_active"));
    }

    @Test
    void simpleDomainBreaksOnHardHit() {
        tech("None");
        run("hold minecraft:iron_sword", "key 1");
        // Level 100 halves incoming damage, the domain halves it again: 80 -> 20, the threshold
        run("hurt " + CFExtraConfig.SIMPLE_DOMAIN_DAMAGE_THRESHOLD.get() * 4);
        assertFalse(pd().m_128471_("cfextra_none_simple_domain_active"));
        assertNull(fx(player, "cursedfate:simple_domain"));
    }

    @Test
    void uiuiTeleport() {
        tech("None");
        // Bob is at x 10 and the player at x 0.5, so the x coordinate shows where the player is.
        run("join Bob 10 0 10");
        assertTrue(run("key 2").contains("Enter target player name in chat:"));
        String out = run("chat Bob");
        assertTrue(out.contains("Teleported to Bob. Use again within 5s to return."));
        // The typed name is taken by the ability and not posted as a chat line.
        assertFalse(out.contains("<Dev> Bob"), "the name is kept out of chat");
        assertEquals(10.5, player.m_20185_(), 1e-6);
        assertEquals(10000 - CFExtraConfig.UIUI_TELEPORT_CE_COST.get(), ce());
        // Pressing again within 5 s returns to the saved spot at x 0.5.
        assertTrue(run("key 2").contains("Teleported back!"));
        assertEquals(0.5, player.m_20185_(), 1e-6);
        run("key 2");
        // An unknown name is refused and the player does not move.
        assertTrue(run("chat Nobody").contains("Player not found or invalid."));
        assertEquals(0.5, player.m_20185_(), 1e-6);
    }

    @Test
    void amplifiedSimpleDomain() {
        tech("None");
        run("hold minecraft:iron_sword", "hurt 4");
        float base = 20 - player.m_21223_();
        run("tick 20");
        assertTrue(run("key 3").contains("Amplified Simple Domain activated!"));
        assertTrue(pd().m_128471_("cfextra_none_amplified_sd_active"));
        assertNotNull(fx(player, "cursedfate:simple_domain"));
        run("tick 10");
        assertEquals(10000 - 10 * CFExtraConfig.AMPLIFIED_SD_CE_PER_TICK.get(), ce());
        float before = player.m_21223_();
        run("hurt 4");
        // Amplified Simple Domain takes base times (1 - reduction), the reverse of how Simple
        // Domain uses its value.
        assertEquals(base * (1 - CFExtraConfig.AMPLIFIED_SD_DAMAGE_REDUCTION.get()), before - player.m_21223_(), 1e-3);
        assertTrue(run("key 3").contains("Amplified Simple Domain deactivated."));
        // Switching it off removes the energy-regen stop.
        assertNull(fx(player, "cursedfate:stop_cursed_energy_regen"));
    }

    @Test
    void maculation() {
        tech("None");
        LivingEntity z = zombie(2);
        run("hold minecraft:iron_sword");
        assertTrue(run("key 4").contains("Maculation activated!"));
        assertNotNull(fx(player, "cursedfate:stop_cursed_energy_regen"));
        run("hurt 10", "tick 10");
        // While Maculation is on, a 10-point hit leaves the player at full health.
        assertEquals(20.0f, player.m_21223_(), "incoming damage cancelled");
        assertNotNull(fx(player, "cursedfate:stop_cursed_energy_regen"), "kept until switched off");
        assertEquals(10000 - 10 * CFExtraConfig.MACULATION_CE_PER_TICK.get(), ce());
        run("attack");
        // The player's own melee hit is cut to 0.1, so the zombie stays above 19.5.
        assertTrue(z.m_21223_() > 19.5f, "outgoing hits are cut to 0.1");
        assertTrue(run("key 4").contains("Maculation deactivated."));
        assertNull(fx(player, "cursedfate:stop_cursed_energy_regen"));
        // out of CE: switched off by the tick
        run("key 4", "var CursedEnegry 1");
        assertTrue(run("tick").contains("Maculation deactivated."));
        assertFalse(pd().m_128471_("cfextra_none_maculation_active"));
    }

    @Test
    void noneGates() {
        tech("None");
        // Keys 1 and 3 check for a held sword before anything else.
        assertTrue(run("key 1").contains("You must hold a sword, katana or Battō Sword."));
        assertTrue(run("key 3").contains("You must hold a sword, katana or Battō Sword."));
        run("hold minecraft:iron_sword", "var Level 99");
        // Level 99 fails Maculation's Level 100 rule.
        assertTrue(run("key 4").contains("Requires Player Level 100."));
        run("var CEMastery 40");
        assertTrue(run("key 2").contains("Requires CE Mastery 45."));
        // CE Mastery 40 is below both the 45 for key 2 and the 75 for key 3, and the refusal
        // leaves the flag unset.
        assertTrue(run("key 3").contains("Requires CE Mastery 75."));
        assertFalse(pd().m_128471_("cfextra_none_amplified_sd_active"));
    }

    // ------------------------------------------------------------------ Cursed Speech

    @Test
    void cursedSpeech() {
        tech("Cursed Speech");
        LivingEntity z = zombie(3);
        // One tick passes before the cast so the zombie is in place.
        run("tick");
        run("key 1");
        // Key 1 opens a menu; the "Explode" entry is drawn on the next frame and picked by
        // clicking it.
        assertTrue(run("frame").contains("[draw] Explode"));
        assertTrue(run("click Explode").contains("「Explode」"));
        assertEquals(10000 - CFExtraConfig.CS_SPEECH_EXPLODE_CE_COST.get(), ce());
        assertEquals(20 - CFExtraConfig.CS_SPEECH_EXPLODE_DAMAGE.get(), z.m_21223_(), 1e-3);
        // The cooldown message gives the configured seconds.
        assertTrue(run("key 1").contains("Cursed Speech on cooldown! " + CFExtraConfig.CS_SPEECH_COOLDOWN.get() + "s remaining"));
    }

    // ------------------------------------------------------------------ Star Rage

    @Test
    void starRageSelect() {
        tech("Star Rage");
        // Selection starts at 0 (Bombaye) and each press moves up one: 1 Garuda Ball, 2 Mass
        // Punches, then back to 0.
        assertTrue(run("key 1").contains("Star Rage selected: Garuda Ball"));
        assertTrue(run("key 1").contains("Star Rage selected: Mass Punches"));
        assertEquals(2, pd().m_128451_("cfextra_starrage_selected"));
        assertTrue(run("key 1").contains("Star Rage selected: Bombaye"));
        assertEquals(0, pd().m_128451_("cfextra_starrage_selected"));
    }

    @Test
    void bombaye() {
        tech("Star Rage");
        // Each Star Rage move needs a minimum mass level and reports the current one when refused.
        assertTrue(run("key 2").contains("Bombaye requires Mass level 1. Current: 0"));
        LivingEntity z = zombie(3);
        run("key 5");
        assertTrue(run("key 2").contains("Bombaye!"));
        // Bombaye at mass 1 deals 20, killing a full-health zombie, sets it on fire, throws it
        // upward and spends one mass level.
        assertFalse(z.m_6084_(), "20 damage");
        assertTrue(z.m_6060_(), "set on fire");
        assertTrue(z.m_20184_().f_82480_ > 1, "knocked up");
        assertEquals(0, mass());
        run("key 5");
        assertTrue(run("key 2").contains("Cooldown: 12s"));
        // On cooldown the mass charged just before is kept.
        assertEquals(1, mass(), "no mass spent on cooldown");
    }

    @Test
    void garudaBall() {
        tech("Star Rage");
        // Key 1 selects Garuda Ball and key 5 charges mass to 1, one short of its requirement.
        run("key 1", "key 5");
        assertTrue(run("key 2").contains("Garuda Ball requires Mass level 2. Current: 1"));
        assertTrue(run("key 5", "key 2").contains("Garuda Ball!"));
        assertEquals(1, all(EntityGarudaBall.class).size());
        // Charging to 2 and casting spawns one ball and leaves mass at 1.
        assertEquals(1, mass());
    }

    @Test
    void massPunches() {
        tech("Star Rage");
        // Two selects give Mass Punches and three charges give mass 3.
        run("key 1", "key 1", "key 5", "key 5", "key 5");
        LivingEntity z = zombie(2);
        assertTrue(run("key 2").contains("Mass Punches unleashed!"));
        assertNotNull(fx(player, "cursedfate:movement_stun"));
        // The cast stuns the caster and spends one level, 3 to 2.
        assertEquals(2, mass());
        run("tick 50");
        assertTrue(z.m_21223_() < 20, "area hits landed");
        // Within 50 ticks all hits land on the zombie and the self-stun is lifted.
        assertNull(fx(player, "cursedfate:movement_stun"), "self-stun lifted after the sixth hit");
    }

    @Test
    void massAnchor() {
        tech("Star Rage");
        run("key 5", "key 5", "key 5");
        // Mass Anchor is on key 3 and needs level 4; at 3 it is refused.
        assertTrue(run("key 3").contains("Mass Anchor requires Mass level 4. Current: 3"));
        LivingEntity bob = host.join("Bob", new double[] {0, 0, 3});
        run("key 5", "key 5");
        assertTrue(run("key 3").contains("Mass Anchor!"));
        assertEquals(4, mass());
        // The energy-regen stop is only held at mass 5, so dropping from 5 to 4 removes it.
        assertNull(fx(player, "cursedfate:stop_cursed_energy_regen"), "mass left 5");
        // Bob drops from 20 to 8, 12 damage, and is slowed at 2 for 120 ticks.
        assertEquals(8.0f, bob.m_21223_(), 1e-3);
        assertEquals(2, fx(bob, "slowness").m_19564_());
        assertEquals(120, fx(bob, "slowness").m_19557_());
        // Recharging to 5 and casting Bombaye also spends one level, back to 4.
        assertTrue(run("key 5", "key 2").contains("Bombaye!"));
        assertEquals(4, mass());
        assertNull(fx(player, "cursedfate:stop_cursed_energy_regen"), "Star Rage spent mass 5");
    }

    @Test
    void massCharge() {
        tech("Star Rage");
        LivingEntity first = zombie(2);
        run("attack");
        // plain is the damage of an ordinary hit with no mass, the base for the multiplier below.
        float plain = 20 - first.m_21223_();
        first.m_146870_();
        LivingEntity z = zombie(2);
        for (int n = 1; n <= 5; n++) {
            assertTrue(run("key 5").contains("Mass level increased to " + n));
        }
        // Five steps cost 800 energy: the first is free and each of the other four costs 200.
        assertEquals(10000 - 4 * 200, ce(), "the first step is free");
        assertNotNull(fx(player, "cursedfate:stop_cursed_energy_regen"));
        // At 5 a further step is refused.
        assertTrue(run("key 5").contains("Maximum mass already reached."));
        // a hit at 5: 1250 CE for x4.2, the area pull, mass spent
        assertTrue(run("attack").contains("Mass Effect unleashed!"));
        // A hit at mass 5 deals 4.2 times the plain hit, costs 1250 energy and gives weakness at
        // 2.
        assertEquals(plain * 4.2, 20 - z.m_21223_(), 1e-3);
        assertEquals(10000 - 800 - 1250, ce());
        assertEquals(2, fx(z, "weakness").m_19564_());
        assertEquals(0, mass());
        // Spending the mass resets it to 0 and lifts the energy-regen stop.
        assertNull(fx(player, "cursedfate:stop_cursed_energy_regen"));
    }

    @Test
    void massChargeLevelGate() {
        tech("Star Rage");
        // At Level 20 the first step still goes through.
        run("var Level 20", "key 5");
        assertEquals(1, mass());
        // The second step needs Level 25 and is refused without changing mass or energy.
        assertTrue(run("key 5").contains("Requires player level 25"));
        assertEquals(1, mass());
        assertEquals(10000, ce(), "a refused step costs nothing");
    }

    @Test
    void massChargeLower() {
        tech("Star Rage");
        run("key 5", "key 5", "key 5", "key 5");
        // Shift held is the client's modifier: J then sends slot 14 (Reversal Red: Backside)
        assertTrue(run("sneak on", "key 5").contains("Requires LimitLess technique!"));
        assertEquals(4, mass());
        // crouched with Sneak set to toggle (no Shift held): slot 5 lowers
        assertTrue(run("sneak toggled", "key 5").contains("Mass level decreased to 3"));
        // Lowering from 3 to 0 takes three presses and the last one turns mass off.
        assertTrue(run("key 5", "key 5", "key 5").contains("Mass charge deactivated."));
        assertTrue(run("key 5").contains("Mass is not active."));
        assertEquals(0, mass());
    }

    @Test
    void blackHole() {
        tech("Star Rage");
        // A stone block 3 blocks off on x and z is placed to show the blast breaks blocks.
        BlockPos stone = player.m_20183_().m_7918_(3, 0, 3);
        player.m_9236_().m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        assertTrue(run("key 4").contains("Black Hole requires Mass level 5. Current: 0"));
        run("key 5", "key 5", "key 5", "key 5", "key 5");
        // At mass 5 Black Hole still needs health under half of 20; 9 passes.
        assertTrue(run("key 4").contains("You must be below 50% health."));
        player.m_21153_(9);
        assertTrue(run("key 4").contains("[particle] f_123760_ 100 at 0.50 64.00 0.50"));
        // Energy shows the 800 from charging and 3000 for Black Hole.
        assertEquals(10000 - 800 - 3000, ce());
        assertFalse(player.m_6084_(), "the player dies");
        assertEquals(0, mass());
        assertEquals(1, all(EntityBlackHole.class).size());
        // The caster dies, mass resets to 0, one black hole spawns and the stone becomes air.
        assertTrue(player.m_9236_().m_8055_(stone).m_60795_(), "EXTRADESTRUCTION breaks blocks");
    }

    // ------------------------------------------------------------------ Disaster Flames

    @Test
    void flameWhirl() {
        tech("Disaster Flames");
        // Flame Whirl needs Output 40; 39 is refused.
        assertTrue(run("var Output 39", "key 1").contains("Flame Output too low!"));
        run("var Output 40", "key 1");
        assertEquals(1, all(FlameWhirlEntity.class).size());
        // The cooldown is stored as an absolute end tick: the cast tick 24000 plus the configured
        // seconds times 20.
        assertEquals(24000L + CFExtraConfig.FLAME_WHIRL_COOLDOWN.get() * 20, pd().m_128454_("cfextra_cd_flame_whirl"));
        assertTrue(run("key 1").contains("[chat Dev] Flame Whirl on cooldown! " + CFExtraConfig.FLAME_WHIRL_COOLDOWN.get() + "s"));
    }

    @Test
    void fireGrab() {
        tech("Disaster Flames");
        run("var Output 10");
        // With no entity in range the grab is refused and the message names the range.
        assertTrue(run("key 2").contains("No targets found within " + CFExtraConfig.FIRE_GRAB_RANGE.get() + " blocks!"));
        LivingEntity z = zombie(3);
        run("key 2");
        // The target is held for 50 ticks and the caster for 40, with the caster also slowed at 4.
        assertEquals(50, fx(z, "cursedfate:movement_stun").m_19557_());
        assertEquals(40, fx(player, "cursedfate:movement_stun").m_19557_());
        assertEquals(4, fx(player, "slowness").m_19564_());
        run("tick 39");
        // No damage lands during the first 39 ticks of the hold.
        assertEquals(20.0f, z.m_21223_(), "held until the 40th tick");
        run("tick");
        // On the 40th tick the damage is the configured value plus Output times 0.1, so Output 10
        // adds 1.
        assertEquals(20 - (CFExtraConfig.FIRE_GRAB_DAMAGE.get() + 10 * 0.1), z.m_21223_(), 1e-3);
        assertTrue(z.m_6060_());
        // Output dropped to 0 during the hold: the grab still goes off on the 40th tick
        run("tick 200"); // past the cooldown; the burn has killed z
        LivingEntity z2 = zombie(3);
        // Output falls to 0 mid-hold, so the second grab deals only the configured damage with no
        // bonus.
        run("key 2", "var Output 0", "tick 40");
        assertEquals(20 - CFExtraConfig.FIRE_GRAB_DAMAGE.get(), z2.m_21223_(), 1e-3);
    }

    @Test
    void meteorite() {
        tech("Disaster Flames");
        // Meteorite needs Output exactly 100; 99 is refused.
        assertTrue(run("var Output 99", "key 3").contains("Flame Output must be at maximum (100) to use Meteorite!"));
        run("var Output 100", "key 3");
        // The player rises 15 blocks from 64 to 79 and is stunned and blocked from abilities for
        // 60 ticks, with 20 ticks of slow falling and no levitation.
        assertEquals(79.0, player.m_20186_(), 1e-6);
        assertEquals(60, fx(player, "cursedfate:movement_stun").m_19557_());
        assertEquals(60, fx(player, "cursedfate:ability_disable").m_19557_());
        assertEquals(20, fx(player, "slow_falling").m_19557_());
        assertNull(fx(player, "levitation"));
        List<MeteoriteEntity> meteors = all(MeteoriteEntity.class);
        assertEquals(1, meteors.size());
        // A single meteor spawns 5 blocks above the player, at 84.
        assertEquals(84.0, meteors.get(0).m_20186_(), 1e-6);
        assertTrue(run("key 3").contains("Meteorite on cooldown! " + CFExtraConfig.METEORITE_COOLDOWN.get() + "s"));
    }

    // ------------------------------------------------------------------ shared refusals

    @Test
    void tooLittleCeRefusedWithoutCost() {
        combatReady();
        // 50 energy is below every cost checked here; the trait is granted so Piercing Blood
        // Barrage reaches its energy check instead of the trait check.
        run("var CursedEnegry 50", "/cfextra trait human_curse_hybrid");
        // Each row is technique, key and the refusal text that ability prints; the wording differs
        // between abilities.
        String[][] cases = {
            {"Shrine", "2", "Not enough CE!"},
            {"Woggie Boggie", "1", "Not enough Cursed Energy!"},
            {"PrivatePureLoveTrain", "1", "Not enough CE!"},
            {"PrivatePureLoveTrain", "2", "Not enough CE!"},
            {"Blood Manipulation", "1", "Not enough CE!"},
            {"Blood Manipulation", "2", "Not enough CE!"},
            {"Blood Manipulation", "3", "Not enough CE."},
            {"Blood Manipulation", "5", "Not enough CE (need " + CFExtraConfig.WING_KING_CE_COST.get() + ")."},
        };
        for (String[] c : cases) {
            assertTrue(run("var Technique " + c[0], "key " + c[1]).contains(c[2]), c[0] + " " + c[1]);
        }
        run("var Technique None", "join Bob 10 0 10", "key 2");
        // The teleport checks energy only after a name is typed, and the player stays at x 0.5.
        assertTrue(run("chat Bob").contains("Not enough CE."));
        assertEquals(0.5, player.m_20185_(), 1e-6);
        run("var Technique Star Rage", "key 5");
        // The first mass step is free and succeeds at 50 energy; the second needs 200 and is
        // refused.
        assertTrue(run("key 5").contains("Not enough CE to increase mass (need 200)."));
        assertEquals(50, ce());
        // no cooldown was started by a refusal
        assertTrue(run("var CursedEnegry 10000", "var Technique Shrine", "key 2").contains("Spatial Slash!"));
    }

    @Test
    void configSwitchesOff() {
        tech("Shrine");
        ForgeConfigSpec.BooleanValue[] sw = {CFExtraConfig.ABILITY_SPATIAL_SLASH, CFExtraConfig.STAR_RAGE_ENABLED,
            CFExtraConfig.FIRE_GRAB_ENABLED};
        // The switches are turned off inside try so finally always turns them back on for the
        // tests that follow.
        try {
            for (ForgeConfigSpec.BooleanValue v : sw) {
                v.set(false);
            }
            // Each disabled ability refuses with its own text, and energy stays at 10000 across
            // all three.
            assertTrue(run("key 2").contains("This ability is disabled!"));
            assertTrue(run("var Technique Star Rage", "key 1").contains("Star Rage ability are disabled!"));
            // this one alone goes to chat, not the action bar
            assertTrue(run("var Technique Disaster Flames", "key 2").contains("[chat Dev] Fire Grab is disabled!"));
            assertEquals(10000, ce());
        } finally {
            // All three switches are set back to true even if an assertion above fails.
            for (ForgeConfigSpec.BooleanValue v : sw) {
                v.set(true);
            }
        }
    }
}
