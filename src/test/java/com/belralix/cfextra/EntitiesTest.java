/*
 * Checks that each mod entity, whether spawned by an ability key, an item use or directly, moves,
 * damages, applies effects and despawns on the expected tick. Helpers find entities by registry id
 * within 300 blocks of the player and spawn living mobs at a z offset from the player. Other
 * helpers tick until a condition holds, or pin a lifetime to one exact tick, either on the entity
 * object or through the console state output. Expected health values trace from 20 for zombies and
 * players and from 60 for the grade examiner, so each test's damage numbers can be checked by
 * subtraction.
 */
package com.belralix.cfextra;

import static org.junit.jupiter.api.Assertions.*;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.EntityCursedSoulProjectile;
import com.belralix.cfextra.entity.EntitySimpleDomain;
import com.belralix.cfextra.entity.PrisonRealmEntity;
import com.belralix.cfextra.init.ModEnchantments;
import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.init.ModItems;
import cursedfate.init.CursedfateModMobEffects;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Each entity spawned by its ability (or by hand) does its job over ticks. */
class EntitiesTest extends HostTest {

    private List<Entity> all(String id) {
        // The search box is the player's bounding box grown by 300 in every direction. Matching
        // uses the registry key, so only entities of that exact cfextra type are counted.
        return player.m_9236_().m_6443_(Entity.class, player.m_20191_().m_82400_(300),
                e -> new ResourceLocation("cfextra", id).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())));
    }

    private Entity one(String id) {
        List<Entity> found = all(id);
        // Exactly one must exist; a duplicate spawn or a missing entity both fail with the id in
        // the message.
        assertEquals(1, found.size(), id);
        return found.get(0);
    }

    private LivingEntity mob(String id, double dz) {
        // The offset is relative to the host's spawn point, with dz along z and the other axes
        // zero.
        return (LivingEntity) host.spawn(id, new double[] {0, 0, dz});
    }

    // Ticks until the condition holds (at most max ticks); returns what the ticks printed.
    private String tickUntil(BooleanSupplier done, int max) {
        StringBuilder out = new StringBuilder();
        // The condition is tested before every tick, so no tick runs if it already holds. The loop
        // stops after max ticks either way.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) out.append(run("tick"));
        // Reaching max without the condition fails here rather than returning partial output.
        assertTrue(done.getAsBoolean(), "not done after " + max + " ticks");
        return out.toString();
    }

    // The entity is still there after ticks-1 more ticks and gone on the next.
    private void goneAfter(Entity e, int ticks) {
        // Pins the lifetime to one exact tick: a lifetime one tick shorter fails the first
        // assertion, and one tick longer fails the second.
        run("tick " + (ticks - 1));
        assertFalse(e.m_213877_());
        run("tick");
        assertTrue(e.m_213877_());
    }

    // The same, read from the console: the nearest cfextra entity of that type.
    private void goneAfter(String id, int ticks) {
        // The entity counts as present while its state output carries a pos field. Once it is
        // gone, the output shows a none marker instead.
        assertNotNull(seen(run("tick " + (ticks - 1), "state cfextra:" + id), "pos"), id);
        assertTrue(run("tick", "state cfextra:" + id).contains("] none"), id);
    }

    // x, y, z from a `state` output
    private static double[] pos(String out) {
        // Splits the pos field on single spaces into x, y and z values.
        return java.util.Arrays.stream(seen(out, "pos").split(" ")).mapToDouble(Double::parseDouble).toArray();
    }

    private static void hp(float want, LivingEntity e) {
        // Health is compared with a 1e-4 tolerance because it is a float.
        assertEquals(want, e.m_21223_(), 1e-4);
    }

    private boolean has(ItemLike item) {
        // True when any stack in the inventory list matches the item, whatever its count.
        return player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(item.m_5456_()));
    }

    private static MobEffect effect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
    }

    @Test
    void cursedBeam() {
        combatReady();
        run("var Level 0", "var Technique Cursed Partners", "hold minecraft:iron_sword");
        LivingEntity zombie = mob("minecraft:zombie", 4);
        run("key 1");
        Entity beam = one("cursed_beam");
        run("tick");
        // The zombie starts at 20, so one tick later it has lost exactly the configured beam
        // damage.
        hp(20 - CFExtraConfig.CURSED_BEAM_DAMAGE.get(), zombie);
        assertTrue(zombie.m_21124_(CursedfateModMobEffects.MOVEMENT_STUN.get()).m_19557_() > 15); // the beam's 20t over the cast's 15t
        // The beam is removed on the same tick that it hits.
        assertTrue(beam.m_213877_());
        // an unaimed beam flies along its own facing, 1.8 a tick, and is gone at tick 10
        Entity free = host.spawn("cfextra:cursed_beam", new double[] {0, 0, -3});
        run("tick 2");
        // The spawn lands at z -2.5, and two ticks at 1.8 move it a further 3.6 toward -z, to
        // -6.1.
        assertEquals(-2.5 - 3.6, free.m_20189_(), 1e-6);
        // Two ticks are already spent, so eight more make ten.
        goneAfter(free, 8);
    }

    @Test
    void blackHole() {
        run("/effect give @s minecraft:resistance 100 4"); // the player stays unhurt in range
        LivingEntity zombie = mob("minecraft:zombie", 6);
        Entity hole = host.spawn("cfextra:black_hole", new double[] {0, 0, 8});
        double y = hole.m_20186_();
        run("tick");
        // The hole rises 0.1 per tick.
        assertEquals(y + 0.1, hole.m_20186_(), 1e-6);
        // One tick of the hole takes the zombie from 20 to 10.
        hp(10, zombie);
        assertTrue(zombie.m_20184_().f_82481_ > 1); // pulled toward the hole
        // The tick already run plus duration - 1 brings the total to the configured duration, when
        // the hole ends with its sound.
        String out = run("tick " + (CFExtraConfig.BLACK_HOLE_DURATION_TICKS.get() - 1));
        assertTrue(out.contains("[sound] cfextra:blackholeclap"));
        assertTrue(hole.m_213877_());
        // The ending applies the flash effect to the nearby player.
        assertTrue(player.m_21023_(effect("cursedfate:flash")));
    }

    @Test
    void cursedSoul() {
        EntityCursedSoulProjectile soul = (EntityCursedSoulProjectile) host.spawn("cfextra:cursed_soul_projectile", new double[] {0, 0, 2});
        soul.setVelocity(new Vec3(0, 0, 1));
        // Starting at z 2.5, nine ticks at 0.9 give 10.6.
        assertEquals(2.5 + 9 * 0.9, pos(run("tick 9", "state cfextra:cursed_soul_projectile"))[2], 0.005); // flies 0.9 a tick
        assertEquals(2.5 + 9 * 0.9, pos(run("tick 30", "state cfextra:cursed_soul_projectile"))[2], 0.005); // then stops
        assertTrue(run("tick", "state cfextra:cursed_soul_projectile").contains("] none")); // gone at 40 ticks
    }

    @Test
    void garudaBall() {
        combatReady();
        run("var Technique Star Rage", "key 5", "key 5", "key 1");
        LivingEntity target = mob("cfextra:grade_examiner", 6);
        assertTrue(run("key 2").contains("Garuda Ball!"));
        Entity ball = one("garuda_ball");
        run("var CursedEnegry 0"); // no CE left for the mass charge bonus: the plain hit
        assertTrue(tickUntil(ball::m_213877_, 10).contains("[sound] minecraft:entity.generic.explode"));
        // With no energy left, the hit deals exactly 15, taking the examiner from 60 to 45.
        hp(60 - 15, target);
        assertTrue(target.m_6060_());
        assertEquals(0.4, target.m_20184_().f_82480_, 1e-6); // knocked up
    }

    @Test
    void gradeExaminer() {
        run("spawn cfextra:grade_examiner 0 0 2", "var CurrentGrade 1");
        String tasks = run("useon");
        assertTrue(tasks.contains("Gakuganji: Your tasks:"), tasks);
        // Counting the " - " separators gives the number of tasks; grade 1 gets three.
        assertEquals(3, tasks.split(" - ").length - 1);
        assertTrue(run("useon").contains("(0/3)")); // not done: progress
        // The kill counter is written directly instead of killing three mobs.
        pd().m_128405_("cfextra_quest_kill_wither_skeleton_3", 3);
        String done = run("/give @s minecraft:nether_star", "/give @s cfextra:broken_shard", "useon");
        assertTrue(done.contains("Gakuganji gives you his electric guitar!"), done);
        assertTrue(done.contains("Congratulations! Your new grade: "));
        assertEquals(0.0, num("CurrentGrade"));
        // Handing in the quest consumes the shard and the star.
        assertFalse(has(Items.f_42686_) || has(ModItems.BROKEN_SHARD.get())); // the nether star is taken too
        assertTrue(has(ModItems.GAKUGANJI_GUITAR.get()));
        assertTrue(run("useon").contains("Gakuganji: You are already Special Grade. Leave me."));
    }

    @Test
    void shokoQuests() {
        run("spawn cfextra:shoko_ieri 0 0 2");
        // The expected phrase for each reply, indexed by the stage before the reply.
        String[] said = {"5 Dandelions, 5 Poppies, and 5 Blue Orchids", "Thank you!", "Enchanted Golden Apple and a Totem of Undying",
            "Incredible!", "Defeat the Wither", "You defeated the Wither!", "15 CE Mastery and 25 Innate Mastery", "You've done it.",
            "You've earned the power of Reverse Cursed Technique!", "You've already proven yourself."};
        for (int stage = 0; stage < said.length; stage++) {
            // Stages 0, 2, 4 and 6 hear the demand. Stages 1, 3, 5 and 7 first meet it, and stage
            // 8 hears the final line.
            switch (stage) {
                case 1 -> {
                    assertTrue(run("useon").contains("I still need 5 Dandelions (0/5)"));
                    // At stage 1 the refusal quotes progress on the first flower kind before the
                    // flowers are supplied.
                    run("/give @s minecraft:dandelion 5", "/give @s minecraft:poppy 5", "/give @s minecraft:blue_orchid 5");
                }
                case 3 -> {
                    assertTrue(run("/give @s minecraft:enchanted_golden_apple", "offhand minecraft:totem_of_undying", "useon").contains("I need both"),
                            "an off-hand totem would not be taken");
                    run("offhand minecraft:air", "/give @s minecraft:totem_of_undying");
                }
                case 5 -> run("spawn minecraft:wither 0 0 1", "/effect give @s minecraft:strength 10 99", "attack"); // one hit kills it
                case 7 -> run("var CEMastery 15", "var InnateMastery 25");
                default -> { }
            }
            String out = run("useon");
            assertTrue(out.contains("[sound] cfextra:shokoline") && out.contains(said[stage]), stage + ": " + out);
            // The stage advances once per reply and stays at 8 for the last two replies.
            assertEquals(String.valueOf(Math.min(stage + 1, 8)), seen(run("state"), "cfextra_shoko_quest_stage"));
        }
        assertFalse(has(Items.f_41940_) || has(Items.f_42747_)); // the items are taken
        assertEquals("true", seen(run("var RCTUnlocked"), "RCTUnlocked"));
        assertEquals("1b", seen(run("state"), "cfextra_shoko_completed"));
    }

    @Test
    void shokoHeals() {
        run("spawn cfextra:shoko_ieri 0 0 2", "hurt 6", "tick 39");
        // After hurt 6 the player is at 14, and 39 ticks later it is still untouched.
        hp(14, player);
        run("tick");
        // The 40th tick heals 4, bringing 14 to 18.
        hp(18, player);
        run("tick 40");
        // Forty ticks later a second heal is capped at the maximum of 20.
        hp(20, player);
    }

    @Test
    void hwbMarker() {
        combatReady();
        run("var Technique LimitLess", "/cfextra phase Dev hwb 1", "key 8");
        player.m_6021_(3, 64, 4);
        // After one tick the marker's position equals the owner's new position.
        assertEquals(seen(run("tick", "state"), "pos"), seen(run("state cfextra:hwb"), "pos")); // follows its owner
        run("/execute in minecraft:overworld run tp 300 64 4", "key 8"); // off beyond the 100 blocks the handler's clean-up sweeps: the marker sees it
        goneAfter("hwb", 1); // gone when the owner's HWB is off
    }

    @Test
    void prisonRealmCube() {
        combatReady();
        run("hold cfextra:prison_realm", "join Bob 0 0 3", "key 9");
        Entity cube = one("prison_realm_new");
        float yaw = cube.m_146908_();
        // The cube is placed 0.8 above the captured player's eye height.
        assertEquals(host.player("Bob").m_20188_() + 0.8, pos(run("state cfextra:prison_realm_new"))[1], 0.005);
        run("tick");
        assertEquals(yaw + 5, cube.m_146908_(), 1e-4); // spins
        // One tick is already spent, so 99 more make 100.
        goneAfter("prison_realm_new", 99); // gone at 100 ticks
    }

    @Test
    void thrownRecorder() {
        run("hold cfextra:voice_recorder");
        CompoundTag tag = player.m_21205_().m_41784_();
        // The recorded command is stored on the held stack's tag before the throw.
        tag.m_128405_("RecordedCommand", 0); // "Don't Move", as recorded
        LivingEntity zombie = mob("minecraft:zombie", 3);
        run("sneak on", "use");
        Entity thrown = one("voice_recorder_projectile");
        String out = run("tick 5");
        assertTrue(thrown.m_213877_());
        assertTrue(out.contains("[sound] cfextra:dontmove") && out.contains("[sound] cfextra:sleep"), out);
        // The recorded command applies its effect to the zombie with amplifier 5.
        assertEquals(5, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
    }

    @Test
    void flameWhirl() {
        combatReady();
        run("var Level 0", "var Technique Disaster Flames", "var Output 40");
        LivingEntity target = mob("cfextra:grade_examiner", 3);
        run("key 1");
        Entity whirl = one("flame_whirl");
        double z = whirl.m_20189_();
        run("tick");
        // The whirl advances 0.5 along z per tick.
        assertEquals(z + 0.5, whirl.m_20189_(), 1e-6);
        // One tick deals 3 at output 40, taking the examiner from 60 to 57.
        hp(57, target);
        assertTrue(target.m_6060_() && target.m_20184_().f_82480_ > 0);
        hp(20, player); // not its owner
        goneAfter(whirl, 80); // gone after 80 ticks
    }

    @Test
    void kamutokeZone() {
        run("hold cursedfate:kamutoke");
        // The enchantment is added to the held item so that using it opens the damage zone.
        player.m_21205_().m_41663_(ModEnchantments.AWAKENED_INNATE.get(), 1);
        LivingEntity zombie = mob("minecraft:zombie", 3);
        run("use");
        Entity zone = one("kamutoke_damage_zone");
        run("tick 14");
        hp(20, zombie);
        run("tick");
        // The first hit lands on the 15th tick, taking 6 from 20 to leave 14.
        hp(14, zombie); // 6 every 15 ticks
        hp(20, player); // not its owner
        // The sound plays by tick 40.
        assertTrue(run("tick 25").contains("[sound] cfextra:kamutokeost"));
        // Forty ticks are already spent, so 160 more make 200.
        goneAfter(zone, 160); // gone at 200 ticks
    }

    @Test
    void meteorite() {
        combatReady();
        run("var Level 0", "var Technique Disaster Flames", "var Output 100");
        LivingEntity target = mob("cfextra:grade_examiner", 2);
        run("key 3", "var Output 0"); // no flame aura on the target while the meteor falls
        Entity meteor = one("meteorite");
        double y = meteor.m_20186_();
        // The meteor starts exactly 5 above the player.
        assertEquals(player.m_20186_() + 5, y, 1e-6);
        run("tick 40");
        assertTrue(meteor.m_20186_() < y); // falls
        // After 40 ticks it is still falling, and the target is untouched at 60.
        hp(60, target);
        run("tick");
        assertTrue(meteor.m_213877_());
        // The landing on tick 41 removes the meteor and deals 20, leaving 40.
        hp(40, target);
        assertTrue(target.m_6060_());
    }

    @Test
    void piercingBlood() {
        combatReady();
        run("var Technique Blood", "/cfextra trait human_curse_hybrid");
        LivingEntity target = mob("cfextra:grade_examiner", 6);
        run("key 3");
        List<Entity> shots = all("piercing_blood_projectile");
        // One cast fires between six and eight projectiles, both bounds inclusive.
        assertTrue(shots.size() >= 6 && shots.size() <= 8);
        assertTrue(shots.get(0).m_20068_()); // no gravity
        String hit = run("tick 5", "state cfextra:grade_examiner");
        assertTrue(health(hit)[0] < 60);
        // A hit from the hybrid's blood applies all three effects.
        for (String fx : List.of("minecraft:poison", "minecraft:wither", "minecraft:nausea")) assertNotNull(seen(hit, "effect " + fx), fx);
        assertTrue(run("tick 96", "state cfextra:piercing_blood_projectile").contains("] none")); // misses gone after 100 ticks
    }

    @Test
    void worldSlashProjectile() {
        int cooldown = CFExtraConfig.SOUL_WCS_COOLDOWN.get();
        // The cooldown is set to 0 so that three slashes can be cast in a row. The finally block
        // restores the configured value for other tests.
        CFExtraConfig.SOUL_WCS_COOLDOWN.set(0);
        try {
            combatReady();
            run("var Level 0", "var Technique Soul Shrine");
            LivingEntity target = mob("cfextra:grade_examiner", 6);
            run("join Bob 0 0 3", "as Bob hurt 1000", "key 3"); // the slash flies through the dead
            one("world_slash_projectile");
            // The slash is gone within three ticks of reaching the target 6 away.
            assertTrue(run("tick 3", "state cfextra:world_slash_projectile").contains("] none"));
            // The examiner loses at least the configured dismantle damage from its 60.
            assertTrue(health(run("state cfextra:grade_examiner"))[0] <= 60 - CFExtraConfig.SOUL_DISMANTLE_DAMAGE.get());
            // The target is removed so that the next slash meets nothing and lives out its full
            // lifetime.
            target.m_146870_();
            run("tick", "key 3");
            goneAfter("world_slash_projectile", 201); // gone after 200 ticks
            // A block placed in the slash's path at z 6 gives it something to strike.
            player.m_9236_().m_46597_(new BlockPos(0, 65, 6), Blocks.f_50069_.m_49966_());
            run("key 3");
            assertTrue(run("tick 5").contains("[sound] cfextra:ws_sfx")); // on a block
        } finally {
            CFExtraConfig.SOUL_WCS_COOLDOWN.set(cooldown);
        }
    }

    @Test
    void simpleDomainMarker() {
        Entity bare = host.spawn("cfextra:simple_domain", new double[] {0, 0, 2});
        run("tick");
        // A marker with no owner removes itself on its first tick.
        assertTrue(bare.m_213877_()); // no owner
        combatReady();
        run("var Technique None", "hold minecraft:iron_sword", "key 1"); // None's simple domain on
        // the client's level, which frame draws, holds the marker the ability spawned
        List<EntitySimpleDomain> drawn = Minecraft.m_91087_().f_91073_.m_6443_(EntitySimpleDomain.class,
                player.m_20191_().m_82400_(64), e -> true);
        // Exactly one marker exists on the client level.
        assertEquals(1, drawn.size());
        EntitySimpleDomain marker = drawn.get(0);
        player.m_6021_(2, 64, 5);
        run("tick");
        assertEquals(player.m_20182_(), marker.m_20182_()); // follows its owner
        run("key 1", "tick");
        assertTrue(marker.m_213877_()); // gone when the simple domain is off
    }

    @Test
    void kamutokeVfx() {
        LivingEntity zombie = mob("minecraft:zombie", 11);
        Entity vfx = host.spawn("cfextra:kamutoke_vfx", new double[] {0, 0, 10});
        run("tick 15");
        hp(12, zombie); // 8 within 3, every 15 ticks
        hp(20, player); // out of reach
        assertTrue(run("tick 65").contains("[sound] cfextra:kamutokeost"));
        goneAfter(vfx, 20); // gone at 100 ticks
    }

    @Test
    void oldPrisonRealmPanel() {
        Entity spawned = host.spawn("cfextra:prison_realm_entity", new double[] {0, 0, 5});
        run("tick 5");
        // A server-spawned panel with no target still lives after 5 ticks.
        assertFalse(spawned.m_213877_());
        // on the client it turns to face its synced target
        Minecraft mc = Minecraft.m_91087_();
        // The panel is built directly on the client level so that it can be given the client
        // player as its synced target.
        PrisonRealmEntity panel = new PrisonRealmEntity(ModEntities.PRISON_REALM_ENTITY.get(), mc.f_91073_);
        panel.m_6034_(0.5, 64, 5.5);
        panel.setTarget(mc.f_91074_.m_20148_());
        assertEquals(mc.f_91074_.m_20148_(), panel.getTargetUUID());
        panel.m_8119_();
        assertEquals(-180, panel.m_146908_(), 1e-3); // the player is straight toward -z
    }

    @Test
    void oldWorldSlash() {
        Entity slash = host.spawn("cfextra:world_slash", new double[] {0, 0, 2});
        // Its tick prints nothing.
        assertEquals("", run("tick")); // its photon command finds no photon and says nothing
        goneAfter(slash, 200); // gone after 200 ticks
        LivingEntity zombie = mob("minecraft:zombie", 5);
        slash = host.spawn("cfextra:world_slash", new double[] {0, 0, 2});
        // A velocity of 1 along +z carries it from z 2.5 into the zombie at z 5.5 within three
        // ticks.
        slash.m_20256_(new Vec3(0, 0, 1));
        run("tick 3");
        // The hit takes the zombie from 20 to 10 and removes the slash.
        hp(10, zombie); // it flies into the zombie
        assertTrue(slash.m_213877_());
    }

    @Test
    void sealMark() {
        combatReady();
        run("var Technique LimitLess", "hold cfextra:seal_teleport_scroll", "use", "key 10");
        // The seal is placed where the player stands; the typed destination does not decide where
        // the mark appears.
        assertTrue(run("chat 100 64 200").contains("Seal placed!"));
        Entity mark = one("seal_teleport_entity");
        // The mark sits 2 blocks along z from the player, just below the surface, at y 63.98.
        assertEquals(new Vec3(0.5, 63.98, 2.5), mark.m_20182_());
        run("tick 20");
        assertEquals(63.98, mark.m_20186_(), 1e-6); // no gravity: a flat mark
        run("join Bob 0 0 2", "tick");
        // A player stepping onto the mark uses it up on the next tick.
        assertTrue(mark.m_213877_()); // used up by the first other player on it
    }
}
