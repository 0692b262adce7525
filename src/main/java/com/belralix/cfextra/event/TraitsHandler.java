/*
 * Grants and enforces a set of player traits, each kept as a boolean flag under its
 * cfextra_trait_* key in the player's persistent data. activateTrait, replaceTrait and resetTraits
 * switch those flags, and clearTraitData undoes a trait's leftovers whenever its flag goes off;
 * getRandomTrait draws a key weighted by TRAIT_CHANCES. On the server, onPlayerTick runs every
 * handle* method at the end of each tick against the player's cursedfate PlayerVariables, and
 * onLivingHurt scales each hit by the attacker's and the victim's flags. onPlayerClone copies
 * flags and stored values to the respawned player. The handlers read the flags on every call, so a
 * changed flag acts from the next tick or hit.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.entity.EntityCursedSoulProjectile;
import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.SyncPersistentDataPacket;
import com.belralix.cfextra.network.SyncSightForPowerPacket;

import cursedfate.network.CursedfateModVariables;
import cursedfate.network.CursedfateModVariables.PlayerVariables;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class TraitsHandler {

   /**
    * Key of the CE maximum recorded before rough_energy raised it. A value of 0.0 is read as not
    * yet recorded, which is why handleRoughEnergy tests for 0 and clearTraitData for a positive
    * value.
    */
   private static final String BASE_CE_TAG = "cfextra_rough_energy_base_ce";
   /**
    * Added on top of the recorded base while rough_energy is held: a base of 1000 gives a maximum
    * of 1500.
    */
   private static final double BONUS_CE = 500.0;
   /**
    * One shared, unseeded generator for trait draws, damage procs, Focus rolls and projectile
    * directions.
    */
   private static final Random RANDOM = new Random();
   /**
    * The exclusivity set: activateTrait refuses when any other key here is set, and replaceTrait,
    * resetTraits and onPlayerClone loop over exactly these keys. Set.of has no defined iteration
    * order, so the order in which those loops clear traits is not fixed.
    */
   public static final Set<String> ALL_TRAITS = Set.of(
      "cfextra_trait_rough_energy", "cfextra_trait_electric_energy", "cfextra_trait_revealing_one_hand",
      "cfextra_trait_auto_rct", "cfextra_trait_arm_sacrifice", "cfextra_trait_sight_for_power",
      "cfextra_trait_dense_ce", "cfextra_trait_explosive_ce", "cfextra_trait_borned_genius",
      "cfextra_trait_strengthened_body", "cfextra_trait_titans_grip", "cfextra_trait_fist_of_the_destroyer",
      "cfextra_trait_execution", "cfextra_trait_angel", "cfextra_trait_concentrate",
      "cfextra_trait_special_grade", "cfextra_trait_soul_split", "cfextra_trait_cursed_leech",
      "cfextra_trait_cursed_charge", "cfextra_trait_rough_rct", "cfextra_trait_human_curse_hybrid",
      "cfextra_trait_quick_walk", "cfextra_trait_spatial_step", "cfextra_trait_perfect_death_painting",
      "cfextra_trait_vessel_of_strongest"
   );
   /**
    * Display names for chat messages; replaceTrait falls back to the raw key when a name is
    * missing, while activateTrait takes its name from the caller.
    */
   public static final Map<String, String> TRAIT_NAMES = Map.ofEntries(
      Map.entry("cfextra_trait_rough_energy", "Rough Energy"), Map.entry("cfextra_trait_electric_energy", "Electric Energy"),
      Map.entry("cfextra_trait_revealing_one_hand", "Revealing One Hand"), Map.entry("cfextra_trait_auto_rct", "Auto RCT"),
      Map.entry("cfextra_trait_arm_sacrifice", "Arm Sacrifice"), Map.entry("cfextra_trait_sight_for_power", "Sight for Power"),
      Map.entry("cfextra_trait_dense_ce", "Dense CE"), Map.entry("cfextra_trait_explosive_ce", "Explosive CE"),
      Map.entry("cfextra_trait_borned_genius", "Borned Genius"), Map.entry("cfextra_trait_strengthened_body", "Strengthened Body"),
      Map.entry("cfextra_trait_titans_grip", "Titan's Grip"), Map.entry("cfextra_trait_fist_of_the_destroyer", "Fist of the Destroyer"),
      Map.entry("cfextra_trait_execution", "Execution"), Map.entry("cfextra_trait_angel", "Angel"),
      Map.entry("cfextra_trait_concentrate", "Concentrate"), Map.entry("cfextra_trait_special_grade", "Special Grade"),
      Map.entry("cfextra_trait_soul_split", "Soul Split"), Map.entry("cfextra_trait_cursed_leech", "Cursed Leech"),
      Map.entry("cfextra_trait_cursed_charge", "Cursed Charge"), Map.entry("cfextra_trait_rough_rct", "Rough RCT"),
      Map.entry("cfextra_trait_human_curse_hybrid", "Human Curse Hybrid"), Map.entry("cfextra_trait_quick_walk", "Quick Walk"),
      Map.entry("cfextra_trait_spatial_step", "Spatial Step"), Map.entry("cfextra_trait_perfect_death_painting", "Perfect Death Painting"),
      Map.entry("cfextra_trait_vessel_of_strongest", "Vessel of the Strongest")
   );

   /**
    * Relative weights, not probabilities: the static block fills in 25 entries that total 1.57, so
    * quick_walk's 0.25 is drawn about 16 percent of the time and vessel_of_strongest's 0.0025
    * about 0.16 percent. LinkedHashMap keeps the insertion order that getRandomTrait walks. The
    * map is public and mutable, so a later put changes every draw.
    */
   public static final Map<String, Double> TRAIT_CHANCES = new LinkedHashMap<>();

   /**
    * Reads the same flag that handleVessel checks, so it is true exactly while vessel_of_strongest
    * is set.
    */
   public static boolean isVesselDisabled(ServerPlayer player) {
      return player.getPersistentData().m_128471_("cfextra_trait_vessel_of_strongest");
   }

   /**
    * Toggles one trait for callers that do not replace: the tag goes on if off and off if on, but
    * only while no other key in ALL_TRAITS is set. It returns false after only a message when
    * another trait blocks it, and true after either change. Turning on sets the flag alone, so the
    * limb_loss effect arrives only through handleArmSacrifice on the next tick.
    */
   public static boolean activateTrait(ServerPlayer player, String tag, String displayName) {
      boolean hasOther = false;

      // Skipping the tag itself is what lets the same call switch the current trait off.
      for(String other : ALL_TRAITS) {
         if (!other.equals(tag) && player.getPersistentData().m_128471_(other)) {
            hasOther = true;
            break;
         }
      }

      if (hasOther) {
         player.m_5661_(Component.m_237113_("§cYou already have an active trait! Use /cfextra trait reset to remove it first."), true);
         return false;
      } else {
         // The new state is the inverse of the stored one, so a second call undoes the first and
         // also clears the trait's data.
         boolean active = !player.getPersistentData().m_128471_(tag);
         player.getPersistentData().m_128379_(tag, active);
         String msg = active ? "§a" + displayName + " trait activated!" : "§c" + displayName + " trait removed.";
         player.m_5661_(Component.m_237113_(msg), true);
         if (!active) {
            clearTraitData(player, tag);
         }

         return true;
      }
   }

   /**
    * Never refuses and never toggles off: every set flag, tag included, is cleared first, and tag
    * is then always set. Clearing comes before the setup below on purpose. If special_grade is
    * re-applied with grade 3 backed up and CurrentGrade at 0, the clear restores 3, the new backup
    * records 3, and CurrentGrade returns to 0, instead of a backup of 0.
    */
   public static void replaceTrait(ServerPlayer player, String tag) {
      for(String other : ALL_TRAITS) {
         if (player.getPersistentData().m_128471_(other)) {
            player.getPersistentData().m_128379_(other, false);
            clearTraitData(player, other);
         }
      }

      player.getPersistentData().m_128379_(tag, true);
      String displayName = TRAIT_NAMES.getOrDefault(tag, tag);
      player.m_5661_(Component.m_237113_("§a" + displayName + " trait activated!"), true);
      // limb_loss is given with Integer.MAX_VALUE duration so it does not run out while the trait
      // holds; clearTraitData removes it. If the registry has no such effect, this step is
      // skipped.
      if (tag.equals("cfextra_trait_arm_sacrifice")) {
         MobEffect limbLoss = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cfextra", "limb_loss"));
         if (limbLoss != null) {
            player.m_7292_(new MobEffectInstance(limbLoss, Integer.MAX_VALUE, 0, false, false, true));
         }
      }

      // The grade is stored before CurrentGrade is forced to 0.0 and synced; without the
      // capability, nothing is stored or changed.
      if (tag.equals("cfextra_trait_special_grade")) {
         PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
         if (vars != null) {
            player.getPersistentData().m_128347_("cfextra_special_grade_backup", vars.CurrentGrade);
            vars.CurrentGrade = 0.0;
            vars.syncPlayerVariables(player);
         }
      }
   }

   /**
    * Walks TRAIT_CHANCES in insertion order, adding each chance to a running total, and returns
    * the first trait whose total exceeds the roll. The roll is in [0, sum of every chance), so
    * each trait is drawn in proportion to its chance. Returns null only if the roll is at or
    * above the total of every chance.
    */
   public static String getRandomTrait() {
      // Worked example: a roll of 0.15 passes rough_energy (total 0.1) and electric_energy
      // (0.115), then stops at revealing_one_hand, where the total reaches 0.195.
      double roll = RANDOM.nextDouble() * TRAIT_CHANCES.values().stream().mapToDouble(Double::doubleValue).sum();
      double cumulative = 0.0;

      for(Map.Entry<String, Double> entry : TRAIT_CHANCES.entrySet()) {
         cumulative += entry.getValue();
         if (roll < cumulative) {
            return entry.getKey();
         }
      }

      // Reached when the map is empty or every weight is 0, because roll is then 0 and no running
      // total exceeds it; callers receive null.
      return null;
   }

   /**
    * Only flags that are currently set are turned off and cleared. The message is always sent,
    * even when no trait was active.
    */
   public static void resetTraits(ServerPlayer player) {
      for(String tag : ALL_TRAITS) {
         if (player.getPersistentData().m_128471_(tag)) {
            player.getPersistentData().m_128379_(tag, false);
            clearTraitData(player, tag);
         }
      }

      player.m_5661_(Component.m_237113_("§eAll traits have been reset."), true);
   }

   /**
    * Undoes only what the trait leaves behind: stored keys, the raised CE maximum, the fixed
    * effects and CurrentGrade. Tags without a case need nothing cleared.
    */
   public static void clearTraitData(ServerPlayer player, String tag) {
      switch (tag) {
         // Restores the maximum recorded before the bonus and trims current CE above it: with a
         // base of 1000 and 1400 CE, both end at 1000. A base of 0 leaves the maximum alone, but
         // the key is removed either way.
         case "cfextra_trait_rough_energy":
            PlayerVariables roughVars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            double roughBase = player.getPersistentData().m_128459_(BASE_CE_TAG);
            if (roughVars != null && roughBase > 0.0) {
               roughVars.CursedEnegryMax = roughBase;
               if (roughVars.CursedEnegry > roughBase) {
                  roughVars.CursedEnegry = roughBase;
               }

               roughVars.syncPlayerVariables(player);
            }

            player.getPersistentData().m_128473_(BASE_CE_TAG);
            break;
         // Takes away the limb_loss effect that replaceTrait and handleArmSacrifice add; nothing
         // happens if the effect is not registered.
         case "cfextra_trait_arm_sacrifice":
            MobEffect limbLoss = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cfextra", "limb_loss"));
            if (limbLoss != null) {
               player.m_21195_(limbLoss);
            }
            break;
         case "cfextra_trait_special_grade":
            PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            // Only replaceTrait stores a backup; the command path sets the flag alone.
            if (vars != null && player.getPersistentData().m_128441_("cfextra_special_grade_backup")) {
               double backup = player.getPersistentData().m_128459_("cfextra_special_grade_backup");
               vars.CurrentGrade = backup;
               vars.syncPlayerVariables(player);
            }

            // The backup is dropped whether or not it was applied, so a missing capability at this
            // moment loses the stored grade.
            player.getPersistentData().m_128473_("cfextra_special_grade_backup");
            break;
         // The effects removed in the cases below are the ones the matching tick handlers keep
         // re-adding, so the trait's effects end at once instead of running out.
         case "cfextra_trait_soul_split":
            player.m_21195_(MobEffects.f_19600_);
            break;
         case "cfextra_trait_perfect_death_painting":
            player.m_21195_(MobEffects.f_19600_);
            player.m_21195_(MobEffects.f_19606_);
            break;
         case "cfextra_trait_vessel_of_strongest":
            player.m_21195_(MobEffects.f_19600_);
            player.m_21195_(MobEffects.f_19606_);
            player.m_21195_(MobEffects.f_19596_);
            player.m_21195_(MobEffects.f_19603_);
            player.m_21195_(MobEffects.f_19598_);
            // ability_disable was given with Integer.MAX_VALUE duration by handleVessel, so it
            // would outlast the trait without this removal.
            MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
            if (abilityDisable != null) {
               player.m_21195_(abilityDisable);
            }
      }
   }

   @SubscribeEvent
   public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
      // Only the END phase is handled, so each handler runs once per tick rather than twice.
      if (event.phase == TickEvent.Phase.END) {
         if (event.player instanceof ServerPlayer player) {
            if (player.m_9236_().f_46443_) {
               return;
            }

            // All handlers share one PlayerVariables instance, so a later handler sees what an
            // earlier one changed in the same tick. Each handler checks its own flag, and
            // activateTrait and replaceTrait keep at most one set; handleSightForPower still works
            // without its trait, to send packets. Nothing here runs when the capability is absent.
            player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
               handleRoughEnergy(player, vars);
               handleAutoRCT(player, vars);
               handleArmSacrifice(player, vars);
               handleSightForPower(player);
               handleBornedGenius(player, vars);
               handleStrengthenedBody(player, vars);
               handleTitansGrip(player);
               handleFistOfTheDestroyer(player);
               handleAngel(player, vars);
               handleConcentrate(player, vars);
               handleElectricEnergyCooldown(player, vars);
               handleRoughRCT(player, vars);
               handleHumanCurseHybrid(player, vars);
               handleQuickWalk(player, vars);
               handlePerfectDeathPainting(player, vars);
               handleVessel(player, vars);
               handleSoulSplitRework(player, vars);
            });
            // Independent of traits: on every 6000th f_19797_, a player with BlessedByTheSparks
            // has a 10 percent chance of one more Focus. The capability is read again here,
            // outside the lambda.
            if (player.f_19797_ % 6000 == 0) {
               PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
               if (vars != null && vars.BlessedByTheSparks && RANDOM.nextFloat() < 0.1F) {
                  ++vars.Focus;
                  vars.syncPlayerVariables(player);
               }
            }
         }
      }
   }

   private static void handleRoughEnergy(ServerPlayer player, PlayerVariables vars) {
      boolean hasTrait = player.getPersistentData().m_128471_("cfextra_trait_rough_energy");
      double currentMax = vars.CursedEnegryMax;
      double baseCE = player.getPersistentData().m_128459_(BASE_CE_TAG);
      if (hasTrait) {
         // The first tick with the trait records the current maximum as the base.
         if (baseCE == 0.0) {
            baseCE = currentMax;
            player.getPersistentData().m_128347_(BASE_CE_TAG, baseCE);
         }

         double desiredMax = baseCE + BONUS_CE;
         // The 0.01 tolerance avoids rewriting and syncing every tick once the maximum equals base
         // plus bonus. A maximum raised elsewhere, say to 2000 with a base of 1000, is pulled back
         // to 1500 here.
         if (Math.abs(currentMax - desiredMax) > 0.01) {
            vars.CursedEnegryMax = desiredMax;
            if (vars.CursedEnegry > desiredMax) {
               vars.CursedEnegry = desiredMax;
            }

            vars.syncPlayerVariables(player);
         }

         // Compares the maximum read before the step above. If something lowered it, for example
         // to 1200 with a base of 1000, the base is re-recorded as 1200 and the maximum becomes
         // 1700. On the first tick this branch also runs with base equal to the old maximum, and
         // the result does not change.
         if (currentMax < desiredMax - 1.0) {
            baseCE = currentMax;
            player.getPersistentData().m_128347_(BASE_CE_TAG, baseCE);
            desiredMax = baseCE + BONUS_CE;
            vars.CursedEnegryMax = desiredMax;
            if (vars.CursedEnegry > desiredMax) {
               vars.CursedEnegry = desiredMax;
            }

            vars.syncPlayerVariables(player);
         }

         // While m_21223_() is under half of m_21233_(), technique_disable is given for 60 ticks,
         // and only when absent. It therefore runs out and is added again on the next tick while
         // the condition holds, rather than being refreshed.
         if (player.m_21223_() < player.m_21233_() * 0.5) {
            MobEffect techniqueDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cfextra", "technique_disable"));
            if (techniqueDisable != null && !player.m_21023_(techniqueDisable)) {
               player.m_7292_(new MobEffectInstance(techniqueDisable, 60, 0, false, true, true));
            }
         }
      } else if (baseCE != 0.0) {
         player.getPersistentData().m_128473_(BASE_CE_TAG);
      }

   }

   private static void handleAutoRCT(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_auto_rct")) {
         // Once per 20 f_19797_, and only while m_21223_() is below m_21233_(), 5 CE pays for one
         // m_5634_(1.0F) call. With less than 5 CE, nothing is spent or synced.
         if (player.f_19797_ % 20 == 0 && player.m_21223_() < player.m_21233_()) {
            int cost = 5;
            if (vars.CursedEnegry >= cost) {
               vars.CursedEnegry -= cost;
               player.m_5634_(1.0F);
               vars.syncPlayerVariables(player);
            }
         }

         // An AbilityToCast of 17.0 is set back to 0.0 on every tick while the trait holds;
         // handleConcentrate does the same for its trait.
         if (vars.AbilityToCast == 17.0) {
            vars.AbilityToCast = 0.0;
            vars.syncPlayerVariables(player);
         }

      }
   }

   private static void handleArmSacrifice(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_arm_sacrifice")) {
         MobEffect limbLoss = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cfextra", "limb_loss"));
         // limb_loss is re-added whenever m_21023_ reports it missing, except when Technique
         // contains Heavenly Restriction. In that case the method returns on every tick before the
         // cooldown loop, since the effect is never added.
         if (limbLoss != null && !player.m_21023_(limbLoss)) {
            if (vars.Technique.contains("Heavenly Restriction")) {
               return;
            }

            player.m_7292_(new MobEffectInstance(limbLoss, Integer.MAX_VALUE, 0, false, false, true));
         }

         // 0.1 comes off each positive cooldown per tick, floored at 0: a cooldown of 0.25 goes to
         // 0.15, then 0.05, then 0.
         double boost = 0.1;

         // Shortens every abilitycooldownN field by looking it up reflectively
         for(int i = 1; i <= 22; ++i) {
            // A missing field or failed access is caught and ignored, so absent abilitycooldown
            // fields are skipped; this method makes no sync call after the changes.
            try {
               double cooldown = vars.getClass().getField("abilitycooldown" + i).getDouble(vars);
               if (cooldown > 0.0) {
                  vars.getClass().getField("abilitycooldown" + i).set(vars, Math.max(0.0, cooldown - boost));
               }
            } catch (Exception ignored) {
            }
         }

      }
   }

   /**
    * Sends a SyncSightForPowerPacket on every 20th f_19797_, trait or not, so the client also
    * learns when the trait is gone. In that case the packet carries false, false, false.
    * The player's cfextra_* flags go to its client with it (SyncPersistentDataPacket).
    */
   private static void handleSightForPower(ServerPlayer player) {
      boolean hasTrait = player.getPersistentData().m_128471_("cfextra_trait_sight_for_power");
      boolean sixEyes = false;
      boolean blocked = false;
      if (hasTrait) {
         PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
         if (vars != null) {
            sixEyes = vars.SixEyes;
            ItemStack accessory = vars.CursedAccessories;
            ResourceLocation accessoryId = ForgeRegistries.ITEMS.getKey(accessory.m_41720_());
            // The accessory's registry path is matched against the substrings blindfold, glasses
            // and blind_fold, so any item whose path contains one of them counts as covering the
            // eyes.
            blocked = accessoryId != null && (accessoryId.m_135815_().contains("blindfold") || accessoryId.m_135815_().contains("glasses") || accessoryId.m_135815_().contains("blind_fold"));
            // Covered eyes or SixEyes remove MobEffects.f_19610_. Otherwise it is given for 220
            // ticks on every tick, so it does not lapse while the trait holds. Without the
            // capability, none of this runs, and the packet carries true, false, false.
            if (blocked) {
               player.m_21195_(MobEffects.f_19610_);
            } else if (!sixEyes) {
               player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 220, 0, false, false, true));
            } else {
               player.m_21195_(MobEffects.f_19610_);
            }
         }
      }

      if (player.f_19797_ % 20 == 0) {
         CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncSightForPowerPacket(hasTrait, sixEyes, blocked));
         CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), SyncPersistentDataPacket.of(player));
      }

   }

   /**
    * Each tick adds 0.44F to four XP fields, each behind its own below-100.0 check. That is 8.8
    * per second at 20 ticks per second.
    */
   private static void handleBornedGenius(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_borned_genius")) {
         if (vars.CEMastery < 100.0) {
            vars.CEMasteryXp += 0.44F;
         }

         if (vars.InnateMastery < 100.0) {
            vars.InnateMasteryXp += 0.44F;
         }

         if (vars.MeleeMasteryXp < 100.0) {
            vars.MeleeMasteryXp += 0.44F;
         }

         if (vars.WeaponMasteryXp < 100.0) {
            vars.WeaponMasteryXp += 0.44F;
         }

         // Half of arm_sacrifice's 0.1 per tick: a cooldown of 1.0 reaches 0 after 20 ticks here.
         double boost = 0.05;

         for(int i = 1; i <= 22; ++i) {
            try {
               double cooldown = vars.getClass().getField("abilitycooldown" + i).getDouble(vars);
               if (cooldown > 0.0) {
                  vars.getClass().getField("abilitycooldown" + i).set(vars, Math.max(0.0, cooldown - boost));
               }
            } catch (Exception ignored) {
            }
         }

         // Synced on every tick the trait is held, whether or not any value changed.
         vars.syncPlayerVariables(player);
      }
   }

   private static void handleStrengthenedBody(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_strengthened_body")) {
         // Every effect here lasts 220 ticks and is given again each tick, so it holds while the
         // trait does and runs out about 11 seconds after removal; clearTraitData has no case for
         // this trait.
         player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 220, 1, false, false, true));
         boolean hasPerfectBody = vars.PerfectBody;
         boolean hasFleshArms = vars.FleshArms;
         boolean hasSixEyes = vars.SixEyes;
         boolean hasBlessed = vars.BlessedByTheSparks;
         // PerfectBody grants two effects at amplifier 1 and otherwise MobEffects.f_19597_ at 0.
         // FleshArms also gives f_19600_ at amplifier 1, the same effect PerfectBody grants.
         if (hasPerfectBody) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 220, 1, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 220, 1, false, false, true));
         } else {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 220, 0, false, false, true));
         }

         if (hasFleshArms) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 220, 1, false, false, true));
         }

         // Regeneration heals on a duration step, so it is only re-added once it has expired.
         if (hasSixEyes && !player.m_21023_(MobEffects.f_19605_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 220, 0, false, false, true));
         }

         if (hasBlessed) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 220, 1, false, false, true));
         }

      }
   }

   private static void handleTitansGrip(ServerPlayer player) {
      // Each tick gives MobEffects.f_19597_. It also bars projectile weapons and shields from the
      // main hand and shields from the off hand. The held stack is offered to m_36356_; when that
      // returns false, a copy goes to m_36176_. The slot is emptied in both cases.
      if (player.getPersistentData().m_128471_("cfextra_trait_titans_grip")) {
         player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 220, 0, false, false, true));
         ItemStack mainHand = player.m_21205_();
         ItemStack offHand = player.m_21206_();
         if (mainHand.m_41720_() instanceof ProjectileWeaponItem || mainHand.m_41720_() instanceof ShieldItem) {
            if (!player.m_36356_(mainHand)) {
               player.m_36176_(mainHand.m_41777_(), false);
            }

            player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
         }

         if (offHand.m_41720_() instanceof ShieldItem) {
            if (!player.m_36356_(offHand)) {
               player.m_36176_(offHand.m_41777_(), false);
            }

            player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
         }

      }
   }

   private static void handleFistOfTheDestroyer(ServerPlayer player) {
      if (player.getPersistentData().m_128471_("cfextra_trait_fist_of_the_destroyer")) {
         ItemStack mainHand = player.m_21205_();
         // Swords, axes and tridents are moved out of the main hand in the same way as in
         // handleTitansGrip. The armor damage this trait deals in onLivingHurt needs m_41619_ to
         // hold for the main-hand stack.
         if (mainHand.m_41720_() instanceof SwordItem || mainHand.m_41720_() instanceof AxeItem || mainHand.m_41720_() instanceof TridentItem) {
            if (!player.m_36356_(mainHand)) {
               player.m_36176_(mainHand.m_41777_(), false);
            }

            player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
         }

      }
   }

   private static void handleAngel(ServerPlayer player, PlayerVariables vars) {
      // Needs both the flag and vars.RCT. Every living entity other than the player within the
      // player's m_20191_() box grown by 5.0, whatever its kind, is a candidate.
      if (player.getPersistentData().m_128471_("cfextra_trait_angel") && vars.RCT) {
         AABB area = player.m_20191_().m_82400_(5.0);
         List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class, area, (e) -> e != player && e.m_6084_());

         for(LivingEntity target : entities) {
            // Re-added only once expired: refreshed every tick, it would never reach a healing step.
            if (!target.m_21023_(MobEffects.f_19605_)) {
               target.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 3, false, true, true));
            }
         }

      }
   }

   private static void handleConcentrate(ServerPlayer player, PlayerVariables vars) {
      // The damage side of this trait lives in onLivingHurt.
      if (player.getPersistentData().m_128471_("cfextra_trait_concentrate")) {
         if (vars.AbilityToCast == 17.0) {
            vars.AbilityToCast = 0.0;
            vars.syncPlayerVariables(player);
         }

      }
   }

   private static void handleElectricEnergyCooldown(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_electric_energy")) {
         // Ends the 300-tick cooldown that an instakill in onLivingHurt starts. An instakill at
         // game time 12000 is reset to 0 at 12300, and the FBE_DEF sound plays once. A stored 0
         // means no cooldown is running.
         long lastInstakill = player.getPersistentData().m_128454_("cfextra_ee_last_instakill");
         if (lastInstakill > 0L) {
            long cooldownTicks = player.m_9236_().m_46467_() - lastInstakill;
            if (cooldownTicks >= 300L) {
               player.getPersistentData().m_128356_("cfextra_ee_last_instakill", 0L);
               player.m_9236_().m_5594_((Player)null, player.m_20183_(), ModSounds.FBE_DEF.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }

         }
      }
   }

   private static void handleRoughRCT(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_rough_rct")) {
         // RCT is switched off on every tick it is on, so this trait's healing comes only from the
         // per-hit heal in onLivingHurt.
         if (vars.RCT) {
            vars.RCT = false;
            vars.syncPlayerVariables(player);
         }

         player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 220, 0, false, false, true));
      }
   }

   private static void handleHumanCurseHybrid(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_human_curse_hybrid")) {
         // MobEffects.f_19614_ and f_19615_ are the two effects perfect_death_painting puts on its
         // targets, so a holder of this trait loses them at the next tick end.
         player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 220, 0, false, false, true));
         if (player.m_21023_(MobEffects.f_19614_)) {
            player.m_21195_(MobEffects.f_19614_);
         }

         if (player.m_21023_(MobEffects.f_19615_)) {
            player.m_21195_(MobEffects.f_19615_);
         }

      }
   }

   private static void handleQuickWalk(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_quick_walk")) {
         // Given again every tick for 220 ticks; clearTraitData has no case for it, so it runs out
         // on its own.
         player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 220, 0, false, false, true));
      }
   }

   private static void handlePerfectDeathPainting(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_perfect_death_painting")) {
         // These 60-tick effects are what clearTraitData strips for this trait.
         player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 60, 0, false, false, true));
         player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 0, false, false, true));
         // The pdp_effect_cooldown counter drops by one per tick, but only while the trait holds,
         // so the 100 set in onLivingHurt lasts 100 ticks, five seconds. The counter is neither
         // cleared by clearTraitData nor copied on death.
         if (player.getPersistentData().m_128451_("pdp_effect_cooldown") > 0) {
            player.getPersistentData().m_128405_("pdp_effect_cooldown", player.getPersistentData().m_128451_("pdp_effect_cooldown") - 1);
         }

      }
   }

   private static void handleVessel(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_vessel_of_strongest")) {
         // tier starts at 1, becomes 2 with DivergenFist, and gains 1 more below 40 percent CE.
         // DivergenFist with 300 of 1000 CE gives tier 3, so f_19600_ gets amplifier 3 and the
         // other four get amplifier 2.
         int tier = 1;
         if (vars.DivergenFist) {
            tier = 2;
         }

         if (vars.CursedEnegry < vars.CursedEnegryMax * 0.4) {
            ++tier;
         }

         player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, tier, false, false, true));
         player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, tier - 1, false, false, true));
         player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, tier - 1, false, false, true));
         player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, tier - 1, false, false, true));
         player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 40, tier - 1, false, false, true));
         // ability_disable is renewed with Integer.MAX_VALUE duration for as long as the trait
         // holds.
         MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
         if (abilityDisable != null) {
            player.m_7292_(new MobEffectInstance(abilityDisable, Integer.MAX_VALUE, 0, false, false, true));
         }

         // 0.075 per tick, between borned_genius's 0.05 and arm_sacrifice's 0.1.
         double boost = 0.075;

         for(int i = 1; i <= 22; ++i) {
            try {
               double cooldown = vars.getClass().getField("abilitycooldown" + i).getDouble(vars);
               if (cooldown > 0.0) {
                  vars.getClass().getField("abilitycooldown" + i).set(vars, Math.max(0.0, cooldown - boost));
               }
            } catch (Exception ignored) {
            }
         }

         // A 25 percent Focus roll every 600th f_19797_; for BlessedByTheSparks players it stacks
         // with the 6000-tick roll in onPlayerTick.
         if (player.f_19797_ % 600 == 0 && RANDOM.nextFloat() < 0.25F) {
            ++vars.Focus;
            vars.syncPlayerVariables(player);
         }

      }
   }

   private static void handleSoulSplitRework(ServerPlayer player, PlayerVariables vars) {
      if (player.getPersistentData().m_128471_("cfextra_trait_soul_split")) {
         // Only FleshArms or BlessedByTheSparks earn this effect; the rest of soul_split acts on
         // hits in onLivingHurt.
         if (vars.FleshArms || vars.BlessedByTheSparks) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 1, false, false, true));
         }

      }
   }

   @SubscribeEvent
   public static void onLivingHurt(LivingHurtEvent event) {
      // Everything down to the closing brace uses the attacker's traits, but for the hurt player's
      // vessel_of_strongest, which cuts the damage a player deals them. The multipliers stack, so
      // concentrate's 2.5 combined with revealing_one_hand's 1.3 gives 3.25 times the damage.
      if (event.getSource().m_7639_() instanceof ServerPlayer player) {
         LivingEntity target = event.getEntity();
         boolean isBlessed = false;
         PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
         if (vars != null) {
            isBlessed = vars.BlessedByTheSparks;
         }

         // Concentrate costs 500 CE per hit for 2.5 times the damage, or costs nothing for 1.5
         // times with BlessedByTheSparks. With 2000 CE, a hit of 10 leaves 1500 CE and deals 25;
         // with too little CE and no blessing, the hit is unchanged.
         if (player.getPersistentData().m_128471_("cfextra_trait_concentrate")) {
            int ceCost = 500;
            if (vars != null && (vars.CursedEnegry >= ceCost || isBlessed)) {
               if (!isBlessed) {
                  vars.CursedEnegry -= ceCost;
                  vars.syncPlayerVariables(player);
               }

               float multiplier = isBlessed ? 1.5F : 2.5F;
               event.setAmount(event.getAmount() * multiplier);
            }
         }

         // special_grade, execution and angel all match target types whose registry path contains
         // _curse; a type without a registry key is never matched.
         if (player.getPersistentData().m_128471_("cfextra_trait_special_grade")) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
            if (id != null && id.m_135815_().contains("_curse")) {
               event.setAmount(event.getAmount() * 1.75F);
            }
         }

         // Every hit by a rough_energy holder is cut to 80 percent, in exchange for the CE bonus.
         if (player.getPersistentData().m_128471_("cfextra_trait_rough_energy")) {
            event.setAmount(event.getAmount() * 0.8F);
         }

         // Unless m_20069_ holds, every hit also deals a separate 2.0 through
         // m_269291_().m_269425_(). When no instakill is recorded (0) or 300 ticks have passed, a
         // 0.92 percent roll deals Float.MAX_VALUE and stamps the game time. A target with
         // jack_pot is spared and starts no cooldown, so the next hit rolls again.
         if (player.getPersistentData().m_128471_("cfextra_trait_electric_energy") && !player.m_20069_()) {
            target.m_6469_(player.m_269291_().m_269425_(), 2.0F);
            long lastInstakill = player.getPersistentData().m_128454_("cfextra_ee_last_instakill");
            long gameTime = player.m_9236_().m_46467_();
            long timeSince = gameTime - lastInstakill;
            boolean ready = lastInstakill == 0L || timeSince >= 300L;
            if (ready && RANDOM.nextFloat() < 0.0092F) {
               MobEffect jackPot = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "jack_pot"));
               if (jackPot == null || !target.m_21023_(jackPot)) {
                  target.m_6469_(player.m_269291_().m_269425_(), Float.MAX_VALUE);
                  player.getPersistentData().m_128356_("cfextra_ee_last_instakill", gameTime);
               }
            }
         }

         if (player.getPersistentData().m_128471_("cfextra_trait_revealing_one_hand")) {
            event.setAmount(event.getAmount() * 1.3F);
         }

         if (player.getPersistentData().m_128471_("cfextra_trait_dense_ce") && vars != null && vars.DivergenFist) {
            event.setAmount(event.getAmount() * 1.25F);
         }

         // Besides 1.5 times the damage, the target's motion is replaced by a push of 2.0 directly
         // away from the player and 0.3 upward, and f_19864_ is set with it.
         if (player.getPersistentData().m_128471_("cfextra_trait_titans_grip")) {
            event.setAmount(event.getAmount() * 1.5F);
            Vec3 knockback = player.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(-2.0);
            target.m_20334_(knockback.f_82479_, 0.3, knockback.f_82481_);
            target.f_19864_ = true;
         }

         // On 20 percent of unarmed hits against a player, every non-empty armor piece loses 20
         // durability. armorIndex advances even for empty stacks, which keeps the n-th stack of
         // m_6168_ paired with the ARMOR slot of index n for the break callback.
         if (player.getPersistentData().m_128471_("cfextra_trait_fist_of_the_destroyer") && player.m_21205_().m_41619_() && RANDOM.nextFloat() < 0.2F && target instanceof ServerPlayer targetPlayer) {
            int armorIndex = 0;
            for(ItemStack armor : targetPlayer.m_6168_()) {
               EquipmentSlot armorSlot = EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, armorIndex++);
               if (!armor.m_41619_()) {
                  armor.m_41622_(20, targetPlayer, (p) -> p.m_21166_(armorSlot));
               }
            }
         }

         if (player.getPersistentData().m_128471_("cfextra_trait_execution")) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
            if (id != null && id.m_135815_().contains("_curse")) {
               event.setAmount(event.getAmount() * 1.3F);
            }
         }

         // Angel: 1.5 times against _curse types, and on 1 percent of those hits an extra 25.0
         // damage, the TRUMPHET sound and a message.
         if (player.getPersistentData().m_128471_("cfextra_trait_angel")) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
            if (id != null && id.m_135815_().contains("_curse")) {
               event.setAmount(event.getAmount() * 1.5F);
               if (RANDOM.nextFloat() < 0.01F) {
                  target.m_6469_(player.m_269291_().m_269425_(), 25.0F);
                  player.m_9236_().m_5594_((Player)null, player.m_20183_(), ModSounds.TRUMPHET.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                  player.m_5661_(Component.m_237113_("§dJacob's Ladder strikes!"), true);
               }
            }
         }

         // Every hit: 1.2 times the damage, soul_damaged on the target for 100 ticks, and
         // cfextra_soul_split_last stamped at most once per 300 ticks. The procs depend on
         // black_flash on the attacker. With it, a 2 percent roll pushes the target 1.5 away,
         // restores CE, stuns and disables the target for 80 ticks and spawns 6 projectiles.
         // Without it, a 3 percent roll only spawns 3.
         if (player.getPersistentData().m_128471_("cfextra_trait_soul_split")) {
            event.setAmount(event.getAmount() * 1.2F);
            MobEffect soulDamage = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "soul_damaged"));
            if (soulDamage != null && target instanceof LivingEntity) {
               target.m_7292_(new MobEffectInstance(soulDamage, 100, 0, false, true, true));
            }

            long lastSoul = player.getPersistentData().m_128454_("cfextra_soul_split_last");
            long now = player.m_9236_().m_46467_();
            if (now - lastSoul >= 300L) {
               player.getPersistentData().m_128356_("cfextra_soul_split_last", now);
            }

            MobEffect blackFlash = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "black_flash"));
            boolean hasBlackFlash = blackFlash != null && player.m_21023_(blackFlash);
            int projectileCount = hasBlackFlash ? 6 : 3;
            if (hasBlackFlash) {
               if (RANDOM.nextFloat() < 0.02F) {
                  Vec3 knockback = target.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(1.5);
                  target.m_20334_(knockback.f_82479_, 0.4, knockback.f_82481_);
                  target.f_19864_ = true;
                  if (vars != null) {
                     // The 400 CE gain is capped at the maximum: 900 of 1000 becomes 1000, not
                     // 1300.
                     vars.CursedEnegry = Math.min(vars.CursedEnegryMax, vars.CursedEnegry + 400.0);
                     vars.syncPlayerVariables(player);
                  }

                  MobEffect movementStun = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "movement_stun"));
                  MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
                  if (movementStun != null) {
                     target.m_7292_(new MobEffectInstance(movementStun, 80, 0, false, true, true));
                  }

                  if (abilityDisable != null) {
                     target.m_7292_(new MobEffectInstance(abilityDisable, 80, 0, false, true, true));
                  }

                  spawnSoulProjectiles(player.m_9236_(), target, projectileCount);
                  player.m_9236_().m_5594_((Player)null, player.m_20183_(), ModSounds.BLACKHOLE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                  player.m_5661_(Component.m_237113_("§3The curse emerges..."), true);
               }
            } else if (RANDOM.nextFloat() < 0.03F) {
               spawnSoulProjectiles(player.m_9236_(), target, projectileCount);
            }
         }

         if (player.getPersistentData().m_128471_("cfextra_trait_perfect_death_painting") && vars != null) {
            // AbilityToCast is truncated to int, and only 87 through 92 inclusive qualify. The
            // counter gate limits the three target effects to once per 100 ticks, while the 1.5
            // times damage and the attacker's effect apply on every qualifying hit.
            int ability = (int)vars.AbilityToCast;
            if (ability >= 87 && ability <= 92) {
               if (player.getPersistentData().m_128451_("pdp_effect_cooldown") <= 0) {
                  target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 1));
                  target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 1));
                  target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
                  player.getPersistentData().m_128405_("pdp_effect_cooldown", 100);
               }

               event.setAmount(event.getAmount() * 1.5F);
               player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 50, 4, false, false, true));
            }
         }

         // Only against players whose Technique lacks Heavenly Restriction and who hold at least
         // 250 CE. The target loses 250 and the attacker gains 170, capped at their maximum, so at
         // least 80 CE leaves play on each transfer.
         if (player.getPersistentData().m_128471_("cfextra_trait_cursed_leech") && target instanceof Player) {
            Player leechTarget = (Player)target;
            PlayerVariables targetVars = leechTarget.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (targetVars != null && !targetVars.Technique.contains("Heavenly Restriction") && targetVars.CursedEnegry >= 250.0) {
               targetVars.CursedEnegry -= 250.0;
               targetVars.syncPlayerVariables(leechTarget);
               if (vars != null) {
                  vars.CursedEnegry = Math.min(vars.CursedEnegryMax, vars.CursedEnegry + 170.0);
                  vars.syncPlayerVariables(player);
               }
            }
         }

         // Needs DivergenFist. A bow or crossbow costs 750 CE for 1.25 times the damage; otherwise
         // only a sword qualifies, at 1600 CE for 1.65 times. Other items, or too little CE, leave
         // the hit unchanged.
         if (player.getPersistentData().m_128471_("cfextra_trait_cursed_charge") && vars != null && vars.DivergenFist) {
            ItemStack weapon = player.m_21205_();
            if (!(weapon.m_41720_() instanceof BowItem) && !(weapon.m_41720_() instanceof CrossbowItem)) {
               if (weapon.m_41720_() instanceof SwordItem && vars.CursedEnegry >= 1600.0) {
                  vars.CursedEnegry -= 1600.0;
                  vars.syncPlayerVariables(player);
                  event.setAmount(event.getAmount() * 1.65F);
               }
            } else if (vars.CursedEnegry >= 750.0) {
               vars.CursedEnegry -= 750.0;
               vars.syncPlayerVariables(player);
               event.setAmount(event.getAmount() * 1.25F);
            }
         }

         // With at least 100 CE, each hit spends 100 on m_5634_(5.0F); this per-hit heal is the
         // one left after handleRoughRCT switches RCT off.
         if (player.getPersistentData().m_128471_("cfextra_trait_rough_rct")) {
            int ceCost = 100;
            if (vars != null && vars.CursedEnegry >= ceCost) {
               vars.CursedEnegry -= ceCost;
               player.m_5634_(5.0F);
               vars.syncPlayerVariables(player);
            }
         }

         // A 25 percent cut: a hit of 20 becomes 15.
         if (event.getEntity() instanceof ServerPlayer vesselPlayer && vesselPlayer.getPersistentData().m_128471_("cfextra_trait_vessel_of_strongest")) {
            float reduction = 0.25F;
            event.setAmount(event.getAmount() * (1.0F - reduction));
         }
      }

      // Victim side, for any damage source, player or not: arm_sacrifice holders take 0.85 times
      // and angel holders 1.3 times, so a hit of 10 on an angel holder becomes 13.
      if (event.getEntity() instanceof ServerPlayer targetPlayer) {
         if (targetPlayer.getPersistentData().m_128471_("cfextra_trait_arm_sacrifice")) {
            event.setAmount(event.getAmount() * 0.85F);
         }

         if (targetPlayer.getPersistentData().m_128471_("cfextra_trait_angel")) {
            event.setAmount(event.getAmount() * 1.3F);
         }
      }

   }

   /**
    * One sound plays at the target, then count projectiles spawn at 0.6 of the target's m_20206_()
    * above its position. Each gets a random yaw in [0, 2π), a pitch in [0, π/2) and a speed in
    * [0.5, 1.5), plus 0.2 vertical, so every one starts upward. At pitch 0 and speed 1, the
    * velocity is (cos a, 0.2, sin a).
    */
   private static void spawnSoulProjectiles(Level level, LivingEntity target, int count) {
      level.m_5594_((Player)null, target.m_20183_(), SoundEvents.f_12500_, SoundSource.PLAYERS, 1.0F, 1.0F);

      for(int i = 0; i < count; ++i) {
         EntityCursedSoulProjectile soul = new EntityCursedSoulProjectile(ModEntities.CURSED_SOUL_PROJECTILE.get(), level);
         Vec3 start = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.6, 0.0);
         soul.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
         double angle = RANDOM.nextDouble() * Math.PI * 2.0;
         double pitch = RANDOM.nextDouble() * Math.PI * 0.5;
         double speed = 0.5 + RANDOM.nextDouble() * 1.0;
         Vec3 velocity = new Vec3(Math.cos(angle) * Math.cos(pitch) * speed, Math.sin(pitch) * speed + 0.2, Math.sin(angle) * Math.cos(pitch) * speed);
         soul.setVelocity(velocity);
         level.m_7967_(soul);
      }

   }

   @SubscribeEvent
   public static void onPlayerClone(PlayerEvent.Clone event) {
      // Only deaths copy data; other clones are left alone. Only true flags, a positive
      // rough-energy base and the special-grade backup are carried over. Effects are not copied,
      // and the tick handlers re-apply theirs.
      if (event.isWasDeath()) {
         ServerPlayer oldPlayer = (ServerPlayer)event.getOriginal();
         ServerPlayer newPlayer = (ServerPlayer)event.getEntity();

         for(String trait : ALL_TRAITS) {
            boolean active = oldPlayer.getPersistentData().m_128471_(trait);
            if (active) {
               newPlayer.getPersistentData().m_128379_(trait, true);
            }
         }

         // Keeps handleRoughEnergy from re-recording the base from the respawned player's maximum.
         // If that maximum still held the bonus, say 1500 over a base of 1000, a missing base
         // would be recorded as 1500 and the maximum would rise to 2000.
         double baseCE = oldPlayer.getPersistentData().m_128459_(BASE_CE_TAG);
         if (baseCE > 0.0) {
            newPlayer.getPersistentData().m_128347_(BASE_CE_TAG, baseCE);
         }

         // clearTraitData restores CurrentGrade only when this key exists, so without the copy, a
         // special_grade cleared after respawn would leave the grade at 0.
         if (oldPlayer.getPersistentData().m_128441_("cfextra_special_grade_backup")) {
            newPlayer.getPersistentData().m_128347_("cfextra_special_grade_backup", oldPlayer.getPersistentData().m_128459_("cfextra_special_grade_backup"));
         }

      }
   }

   static {
      // Insertion order here is the order getRandomTrait walks. Every key in ALL_TRAITS has an
      // entry, and the weights total 1.57.
      TRAIT_CHANCES.put("cfextra_trait_rough_energy", 0.1);
      TRAIT_CHANCES.put("cfextra_trait_electric_energy", 0.015);
      TRAIT_CHANCES.put("cfextra_trait_revealing_one_hand", 0.08);
      TRAIT_CHANCES.put("cfextra_trait_auto_rct", 0.1);
      TRAIT_CHANCES.put("cfextra_trait_arm_sacrifice", 0.08);
      TRAIT_CHANCES.put("cfextra_trait_sight_for_power", 0.07);
      TRAIT_CHANCES.put("cfextra_trait_dense_ce", 0.1);
      TRAIT_CHANCES.put("cfextra_trait_explosive_ce", 0.1);
      TRAIT_CHANCES.put("cfextra_trait_borned_genius", 0.03);
      TRAIT_CHANCES.put("cfextra_trait_strengthened_body", 0.07);
      TRAIT_CHANCES.put("cfextra_trait_titans_grip", 0.08);
      TRAIT_CHANCES.put("cfextra_trait_fist_of_the_destroyer", 0.08);
      TRAIT_CHANCES.put("cfextra_trait_execution", 0.09);
      TRAIT_CHANCES.put("cfextra_trait_angel", 0.005);
      TRAIT_CHANCES.put("cfextra_trait_concentrate", 0.07);
      TRAIT_CHANCES.put("cfextra_trait_special_grade", 0.01);
      TRAIT_CHANCES.put("cfextra_trait_soul_split", 0.005);
      TRAIT_CHANCES.put("cfextra_trait_cursed_leech", 0.03);
      TRAIT_CHANCES.put("cfextra_trait_cursed_charge", 0.07);
      TRAIT_CHANCES.put("cfextra_trait_rough_rct", 0.005);
      TRAIT_CHANCES.put("cfextra_trait_human_curse_hybrid", 0.12);
      TRAIT_CHANCES.put("cfextra_trait_quick_walk", 0.25);
      TRAIT_CHANCES.put("cfextra_trait_spatial_step", 0.0025);
      TRAIT_CHANCES.put("cfextra_trait_perfect_death_painting", 0.005);
      TRAIT_CHANCES.put("cfextra_trait_vessel_of_strongest", 0.0025);
   }
}
