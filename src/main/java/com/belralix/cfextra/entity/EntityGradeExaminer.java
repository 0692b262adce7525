/*
 * A wandering mob that runs a grade-promotion quest loop for players, using the grade held in the
 * cursedfate player-variables capability, where 5 down to 1 are grades and 0 is Special Grade.
 * Each main-hand right-click on the server does one of three things: it creates the task list for
 * the player's current grade, reports progress on that list, or, once every task passes, takes the
 * collected items, lowers the grade by one and clears that grade's tasks. Task lists are kept in
 * the player's persistent data in a "cfextra_grade_quests" compound, under keys of the form
 * "grade_N", each holding string task IDs. Task IDs are matched by string in several separate
 * switches (checking, progress, target, label, item removal), so a new task needs a case in each
 * switch that applies to it.
 */
package com.belralix.cfextra.entity;

import com.belralix.cfextra.init.ModItems;

import cursedfate.network.CursedfateModVariables;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityGradeExaminer extends PathfinderMob {
    /**
     * Resolved by registry name once, when the class is loaded, and compared by identity with
     * stack items in countItem and removeItems.
     */
    private static final Item SUKUNAS_FINGER = ForgeRegistries.ITEMS.getValue(new ResourceLocation("cursedfate", "sukunas_finger"));
    private static final Item BROKEN_SHARD = ForgeRegistries.ITEMS.getValue(new ResourceLocation("cfextra", "broken_shard"));
    private static final Item PRISON_REALM = ForgeRegistries.ITEMS.getValue(new ResourceLocation("cfextra", "prison_realm"));

    public EntityGradeExaminer(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        m_21530_(); // Keep the examiner from despawning
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence, so floating at 1 wins over strolling at 5 and looking at
        // players within 8 blocks at 6.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    /**
     * Starts from the default mob attribute set and overrides two base values, 60 and 0.25.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22279_, 0.25D);
    }

    /**
     * Handles player interaction (right-click).
     * Hands out, checks or completes the quests for the player's current grade.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // On the logical client the click is reported as handled without doing anything, so every
        // quest state change happens on the server only.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        // Only process interaction from the main hand to prevent double-triggering
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.SUCCESS;
        }

        // Get player's current grade
        CursedfateModVariables.PlayerVariables vars =
            serverPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        
        // Without the capability there is no grade to act on, so the click is swallowed without a
        // message.
        if (vars == null) {
            return InteractionResult.SUCCESS;
        }
        
        double playerGrade = vars.CurrentGrade;
        
        // Special Grade players (0) have nothing left to do
        if (playerGrade == 0) {
            serverPlayer.m_5661_(Component.m_237113_("§6Gakuganji: You are already Special Grade. Leave me."), false);
            return InteractionResult.SUCCESS;
        }
        
        // Reading a missing compound yields a fresh empty tag that is not attached to the player's
        // data, which is why both branches below put the compound back after changing it.
        CompoundTag quests = serverPlayer.getPersistentData().m_128469_("cfextra_grade_quests");
        // The grade is a double and the cast truncates, so 3.0 maps to "grade_3".
        String gradeKey = "grade_" + (int)playerGrade;
        
        // Check if player already has an active quest for this grade
        if (quests.m_128441_(gradeKey) && !quests.m_128469_(gradeKey).m_128456_()) {
            // Player has an active quest for this grade, check if it's completed
            CompoundTag gradeQuests = quests.m_128469_(gradeKey);
            // Every stored task must pass; a single failing or unknown task ID keeps the player at
            // the current grade.
            boolean allCompleted = areQuestsCompleted(gradeQuests, serverPlayer);
            
            // Items are taken before the grade changes, right after the check that found them in
            // the inventory.
            if (allCompleted) {
                // Remove quest items from the inventory
                removeQuestItems(serverPlayer, gradeQuests);
                
                // Promote player to next grade
                double newGrade = Math.max(0, playerGrade - 1);
                // Math.max stops the grade at 0: grade 1 becomes 0 (Special Grade) and grade 3
                // becomes 2.
                vars.CurrentGrade = newGrade;
                vars.syncPlayerVariables(serverPlayer);
                
                // Give guitar item when promoted to Special Grade
                if (newGrade == 0) {
                    ItemStack guitar = new ItemStack(ModItems.GAKUGANJI_GUITAR.get());
                    // If the inventory has no room, the guitar is dropped in the world instead of
                    // being lost.
                    if (!player.m_36356_(guitar)) {
                        player.m_36176_(guitar, false);
                    }
                    
                    // Add special message
                    player.m_5661_(Component.m_237113_("§6Gakuganji gives you his electric guitar!"), false);
                }
                
                // Play promotion sound at the player
                serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.5f);
                
                // Send particle effects
                if (serverPlayer.m_9236_() instanceof ServerLevel serverLevel) {
                    // Spawns 30 particles two blocks above the player's feet, spread 0.5 on each
                    // axis, with speed 0.1.
                    serverLevel.m_8767_(ParticleTypes.f_123767_, serverPlayer.m_20185_(), serverPlayer.m_20186_() + 2, serverPlayer.m_20189_(), 30, 0.5, 0.5, 0.5, 0.1);
                }
                
                // Send congratulatory message
                serverPlayer.m_5661_(Component.m_237113_("§6§lCongratulations! Your new grade: " + formatGrade(newGrade)), false);
                
                // Clear quests for this grade
                quests.m_128473_(gradeKey);
                // With the finished grade's entry removed and the compound written back, the next
                // grade has no entry, so the next click generates fresh tasks for it.
                serverPlayer.getPersistentData().m_128365_("cfextra_grade_quests", quests);
                
                // Play the examiner's own sound
                this.m_5496_(SoundEvents.f_12050_, 0.8f, 1.2f);
            } else {
                // Quests not completed, show progress
                sendQuestProgress(serverPlayer, gradeQuests);
                // Nothing is changed in this branch; the player only sees current counts, and the
                // grade stays until every task passes.
                this.m_5496_(SoundEvents.f_12508_, 1.0f, 1.0f);
            }
        } else {
            // No active quest for this grade, generate new quests
            generateQuests(quests, serverPlayer, (int)playerGrade);
            // A grade with no tasks (any value outside 1 to 5) is stored as an empty compound, so
            // the next click lands in this branch again and reissues it.
            serverPlayer.getPersistentData().m_128365_("cfextra_grade_quests", quests);
            
            // Send info about quests
            CompoundTag newQuests = quests.m_128469_(gradeKey);
            // Reads back the compound just stored under the same key, so the listed tasks match
            // what was saved.
            sendQuestInfo(serverPlayer, newQuests);
            this.m_5496_(SoundEvents.f_12048_, 1.0f, 0.8f);
        }

        return InteractionResult.SUCCESS;
    }
    
    /**
     * Called only after areQuestsCompleted has passed for the same tasks; only collect tasks take
     * items, while kill and mastery tasks match no case here.
     */
    private void removeQuestItems(ServerPlayer player, CompoundTag quests) {
        // Determine what items need to be removed based on the quests
        for (String key : quests.m_128431_()) {
            String task = quests.m_128461_(key);
            switch (task) {
                case "collect_sukuna_finger_1":
                    removeItems(player, SUKUNAS_FINGER, 1);
                    break;
                case "collect_sukuna_finger_2":
                    removeItems(player, SUKUNAS_FINGER, 2);
                    break;
                case "collect_broken_shard_1":
                    removeItems(player, BROKEN_SHARD, 1);
                    break;
                case "collect_nether_star_1":
                    removeItems(player, Items.f_42686_, 1);
                    break;
                case "collect_prison_realm_1":
                    removeItems(player, PRISON_REALM, 1);
                    break;
                case "collect_iron_8":
                    removeItems(player, Items.f_42416_, 8);
                    break;
                case "collect_iron_15":
                    removeItems(player, Items.f_42416_, 15);
                    break;
                case "collect_diamonds_5":
                    removeItems(player, Items.f_42415_, 5);
                    break;
                case "collect_ender_pearls_8":
                    removeItems(player, Items.f_42584_, 8);
                    break;
            }
        }
    }

    /**
     * Stores each task ID as a string under "task0", "task1" and so on in list order, then puts
     * the compound under "grade_N", replacing any entry there; the caller must still write quests
     * back to the player.
     */
    private void generateQuests(CompoundTag quests, ServerPlayer player, int grade) {
        CompoundTag gradeQuests = new CompoundTag();
        List<String> tasks = getTasksForGrade(grade);
        for (int i = 0; i < tasks.size(); i++) {
            gradeQuests.m_128359_("task" + i, tasks.get(i));
        }
        quests.m_128365_("grade_" + grade, gradeQuests);
    }

    /**
     * Each grade from 5 down to 1 has three tasks; any other value returns an empty immutable
     * list.
     */
    private List<String> getTasksForGrade(int grade) {
        switch (grade) {
            case 5: // Level 5 -> 4
                return List.of("kill_zombies_5", "collect_iron_8", "reach_innate_mastery_5");
            case 4: // Level 4 -> 3
                return List.of("kill_zombies_10", "collect_iron_15", "reach_innate_mastery_10");
            case 3: // Level 3 -> 2
                return List.of("kill_skeletons_10", "collect_diamonds_5", "collect_sukuna_finger_1");
            case 2: // Level 2 -> 1
                return List.of("kill_blazes_5", "collect_ender_pearls_8", "collect_sukuna_finger_2");
            case 1: // Level 1 -> Special Grade
                return List.of("kill_wither_skeleton_3", "collect_nether_star_1", "collect_broken_shard_1");
            default: // Any other grade -> nothing
                return List.of();
        }
    }
    
    /**
     * Stops at the first failing task; an empty compound would return true, but the interaction
     * handler only calls this for non-empty ones.
     */
    private boolean areQuestsCompleted(CompoundTag quests, ServerPlayer player) {
        for (String key : quests.m_128431_()) {
            String task = quests.m_128461_(key);
            if (!isTaskCompleted(task, player)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Kill tasks compare an int counter in the player's persistent data under a "cfextra_quest_"
     * key (a missing counter reads as 0), collect tasks count stacks in the main inventory list,
     * and mastery tasks compare the capability's InnateMastery. Unknown IDs and a missing
     * capability both count as not done.
     */
    private boolean isTaskCompleted(String task, ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars =
            player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        
        if (vars == null) {
            return false;
        }
        
        switch (task) {
            case "kill_zombies_5":
                return player.getPersistentData().m_128451_("cfextra_quest_kill_zombies_5") >= 5;
            case "collect_iron_8":
                return countItem(player, Items.f_42416_) >= 8;
            case "reach_innate_mastery_5":
                return vars.InnateMastery >= 5;
            case "kill_zombies_10":
                return player.getPersistentData().m_128451_("cfextra_quest_kill_zombies_10") >= 10;
            case "collect_iron_15":
                return countItem(player, Items.f_42416_) >= 15;
            case "reach_innate_mastery_10":
                return vars.InnateMastery >= 10;
            case "kill_skeletons_10":
                return player.getPersistentData().m_128451_("cfextra_quest_kill_skeletons_10") >= 10;
            case "collect_diamonds_5":
                return countItem(player, Items.f_42415_) >= 5;
            case "collect_sukuna_finger_1":
                return countItem(player, SUKUNAS_FINGER) >= 1;
            case "kill_blazes_5":
                return player.getPersistentData().m_128451_("cfextra_quest_kill_blazes_5") >= 5;
            case "collect_ender_pearls_8":
                return countItem(player, Items.f_42584_) >= 8;
            case "collect_sukuna_finger_2":
                return countItem(player, SUKUNAS_FINGER) >= 2;
            case "kill_wither_skeleton_3":
                return player.getPersistentData().m_128451_("cfextra_quest_kill_wither_skeleton_3") >= 3;
            case "collect_nether_star_1":
                return countItem(player, Items.f_42686_) >= 1;
            case "collect_broken_shard_1":
                return countItem(player, BROKEN_SHARD) >= 1;
            default:
                return false;
        }
    }
    
    private void sendQuestInfo(ServerPlayer player, CompoundTag quests) {
        // Send quest info to player
        player.m_5661_(Component.m_237113_("§6Gakuganji: Your tasks:"), false);
        for (String key : quests.m_128431_()) {
            String task = quests.m_128461_(key);
            String taskDesc = getTaskDesc(task);
            player.m_5661_(Component.m_237113_(" §7- " + taskDesc), false);
        }
    }
    
    /**
     * Prints one line per task as label plus progress over target, e.g. "Kill 5 Zombies (3/5)";
     * progress is not capped, so 12 iron against a target of 8 shows 12/8.
     */
    private void sendQuestProgress(ServerPlayer player, CompoundTag quests) {
        // Send quest progress to player
        player.m_5661_(Component.m_237113_("§6Gakuganji: Progress:"), false);
        for (String key : quests.m_128431_()) {
            String task = quests.m_128461_(key);
            String taskDesc = getTaskDesc(task);
            int progress = getTaskProgress(task, player);
            int required = getTaskRequired(task);
            String status = " §7- " + taskDesc + " (" + progress + "/" + required + ")";
            player.m_5661_(Component.m_237113_(status), false);
        }
    }
    
    /**
     * Mirrors isTaskCompleted case by case but returns the raw value; InnateMastery is truncated,
     * so 4.7 shows as 4 while the check compares the full double.
     */
    private int getTaskProgress(String task, ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars =
            player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        
        if (vars == null) {
            return 0;
        }
        
        switch (task) {
            case "kill_zombies_5":
                return player.getPersistentData().m_128451_("cfextra_quest_kill_zombies_5");
            case "collect_iron_8":
                return countItem(player, Items.f_42416_);
            case "reach_innate_mastery_5":
                return (int)vars.InnateMastery;
            case "kill_zombies_10":
                return player.getPersistentData().m_128451_("cfextra_quest_kill_zombies_10");
            case "collect_iron_15":
                return countItem(player, Items.f_42416_);
            case "reach_innate_mastery_10":
                return (int)vars.InnateMastery;
            case "kill_skeletons_10":
                return player.getPersistentData().m_128451_("cfextra_quest_kill_skeletons_10");
            case "collect_diamonds_5":
                return countItem(player, Items.f_42415_);
            case "collect_sukuna_finger_1":
                return countItem(player, SUKUNAS_FINGER);
            case "kill_blazes_5":
                return player.getPersistentData().m_128451_("cfextra_quest_kill_blazes_5");
            case "collect_ender_pearls_8":
                return countItem(player, Items.f_42584_);
            case "collect_sukuna_finger_2":
                return countItem(player, SUKUNAS_FINGER);
            case "kill_wither_skeleton_3":
                return player.getPersistentData().m_128451_("cfextra_quest_kill_wither_skeleton_3");
            case "collect_nether_star_1":
                return countItem(player, Items.f_42686_);
            case "collect_broken_shard_1":
                return countItem(player, BROKEN_SHARD);
            default:
                return 0;
        }
    }
    
    /**
     * These targets should match the thresholds in isTaskCompleted for the progress line to read
     * correctly; unknown IDs show a target of 1.
     */
    private int getTaskRequired(String task) {
        switch (task) {
            case "kill_zombies_5":
                return 5;
            case "collect_iron_8":
                return 8;
            case "reach_innate_mastery_5":
                return 5;
            case "kill_zombies_10":
                return 10;
            case "collect_iron_15":
                return 15;
            case "reach_innate_mastery_10":
                return 10;
            case "kill_skeletons_10":
                return 10;
            case "collect_diamonds_5":
                return 5;
            case "collect_sukuna_finger_1":
                return 1;
            case "kill_blazes_5":
                return 5;
            case "collect_ender_pearls_8":
                return 8;
            case "collect_sukuna_finger_2":
                return 2;
            case "kill_wither_skeleton_3":
                return 3;
            case "collect_nether_star_1":
                return 1;
            case "collect_broken_shard_1":
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Unknown IDs fall back to the raw ID string, so the list still shows something for them.
     */
    private String getTaskDesc(String task) {
        switch (task) {
            case "kill_zombies_5":
                return "Kill 5 Zombies";
            case "collect_iron_8":
                return "Collect 8 Iron Ingots";
            case "reach_innate_mastery_5":
                return "Reach Innate Mastery 5";
            case "kill_zombies_10":
                return "Kill 10 Zombies";
            case "collect_iron_15":
                return "Collect 15 Iron Ingots";
            case "reach_innate_mastery_10":
                return "Reach Innate Mastery 10";
            case "kill_skeletons_10":
                return "Kill 10 Skeletons";
            case "collect_diamonds_5":
                return "Collect 5 Diamonds";
            case "collect_sukuna_finger_1":
                return "Obtain Sukuna's Finger";
            case "kill_blazes_5":
                return "Kill 5 Blazes";
            case "collect_ender_pearls_8":
                return "Collect 8 Ender Pearls";
            case "collect_sukuna_finger_2":
                return "Obtain 2 Sukuna's Fingers";
            case "kill_wither_skeleton_3":
                return "Kill 3 Wither Skeletons";
            case "collect_nether_star_1":
                return "Obtain a Nether Star";
            case "collect_broken_shard_1":
                return "Obtain Broken Shard";
            default:
                return task;
        }
    }

    /**
     * Sums stack sizes of the given item over the same inventory list that removeItems scans, so
     * counting and removal agree; e.g. stacks of 5 and 10 iron count as 15.
     */
    private int countItem(Player player, Item item) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() == item) count += stack.m_41613_();
        }
        return count;
    }

    /**
     * Shrinks matching stacks in slot order until the amount is taken; e.g. taking 8 iron from
     * stacks of 5 and 10 empties the first and takes 3 from the second, leaving 7. If fewer exist,
     * it takes them all without error.
     */
    private void removeItems(Player player, Item item, int amount) {
        int remaining = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() == item) {
                int take = Math.min(stack.m_41613_(), remaining);
                stack.m_41774_(take);
                remaining -= take;
                if (remaining == 0) break;
            }
        }
    }

    /**
     * 0 becomes "Special Grade"; any other value reads as "Grade " plus its truncated integer,
     * e.g. 2.0 gives "Grade 2".
     */
    private String formatGrade(double grade) {
        if (grade == 0) return "Special Grade";
        if (grade == 1) return "Grade 1";
        if (grade == 2) return "Grade 2";
        if (grade == 3) return "Grade 3";
        if (grade == 4) return "Grade 4";
        return "Grade " + (int)grade;
    }
}
