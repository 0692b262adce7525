/*
 * On the server, when a player changes dimension, copies a fixed set of the mod's integer and
 * boolean gamerule values from the rule set of the level held as overworld into the rule set of
 * the player's current level. The static RULES set is filled once when the class loads.
 * onPlayerChangedDimension resolves the source and destination GameRules, walks that set, and
 * hands each key to syncRule. syncRule matches the key by identity against a hand-written if/else
 * chain and does the typed transfer for it. Adding a rule therefore takes two edits, an add in the
 * static block and a matching branch in syncRule, and both must agree on whether the key is
 * integer or boolean.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.CFExtraMod;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class GameruleSyncHandler {

    /**
     * Shared by every event call, filled only in the static block below and only read afterwards,
     * so no locking is needed. It records which keys to copy, but not their types; the per-key
     * branch in syncRule supplies the type.
     */
    private static final Set<GameRules.Key<?>> RULES = new HashSet<>();

    static {
        // Keys are added as the exact objects held in CFExtraMod's fields. syncRule compares keys
        // with ==, so a key added here that has no branch there passes through the loop with no
        // effect, because the chain has no final else.
        RULES.add(CFExtraMod.GOJO_DASH_CE_COST);
        RULES.add(CFExtraMod.GOJO_DASH_DAMAGE);
        RULES.add(CFExtraMod.GOJO_DASH_COOLDOWN);
        RULES.add(CFExtraMod.GOJO_TELEPORT_CE_COST);
        RULES.add(CFExtraMod.GOJO_TELEPORT_COOLDOWN);
        RULES.add(CFExtraMod.FLIGHT_CE_PER_TICK);
        RULES.add(CFExtraMod.FLIGHT_COOLDOWN);
        RULES.add(CFExtraMod.IMBUE_CE_COST_PER_HIT);
        RULES.add(CFExtraMod.IMBUE_EXTRA_DAMAGE);
        RULES.add(CFExtraMod.IMBUE_COOLDOWN);
        RULES.add(CFExtraMod.TOGGLE_INFINITY_CE_DRAIN);
        RULES.add(CFExtraMod.TOGGLE_INFINITY_COOLDOWN);
        // Boolean rules such as this one sit among the integer rules. The branch for a boolean key
        // must use the BooleanValue cast, or that key fails at run time.
        RULES.add(CFExtraMod.INFINITY_BURNOUT_ON_TOGGLE);
        RULES.add(CFExtraMod.INFINITY_BURNOUT_DURATION);
        RULES.add(CFExtraMod.CS_DONT_MOVE_CE_COST);
        RULES.add(CFExtraMod.CS_DONT_MOVE_STUN_DURATION);
        RULES.add(CFExtraMod.CS_DONT_MOVE_SELF_STUN_TICKS);
        RULES.add(CFExtraMod.CS_DONT_MOVE_COOLDOWN);
        RULES.add(CFExtraMod.REINFORCEMENT_CE_COST);
        RULES.add(CFExtraMod.REINFORCEMENT_DURATION);
        RULES.add(CFExtraMod.REINFORCEMENT_COOLDOWN);
        RULES.add(CFExtraMod.VESSEL_CHOSO_ENABLED);
        RULES.add(CFExtraMod.VESSEL_CHOSO_COOLDOWN);
        RULES.add(CFExtraMod.SOUL_SHRINE_CHOSO_ENABLED);
        RULES.add(CFExtraMod.SOUL_SHRINE_CHOSO_COOLDOWN);
        RULES.add(CFExtraMod.SOUL_DISMANTLE_CE_COST);
        RULES.add(CFExtraMod.SOUL_DISMANTLE_DAMAGE);
        RULES.add(CFExtraMod.SOUL_DISMANTLE_COOLDOWN);
        RULES.add(CFExtraMod.HWB_CE_PER_TICK);
        RULES.add(CFExtraMod.HWB_COOLDOWN);
        RULES.add(CFExtraMod.HWB_DAMAGE_REDUCTION_PERCENT);
        RULES.add(CFExtraMod.HWB_SCROLL_ENABLED);
        RULES.add(CFExtraMod.HWB_PHASE1_DURATION);
        RULES.add(CFExtraMod.HWB_PHASE2_DURATION);
        RULES.add(CFExtraMod.HWB_PHASE3_DURATION);
        RULES.add(CFExtraMod.HWB_PHASE4_DURATION);
        RULES.add(CFExtraMod.HWB_PHASE4_VOID_CANCEL);
        RULES.add(CFExtraMod.VOW_COOLDOWN);
        RULES.add(CFExtraMod.VOW_DURATION);
        RULES.add(CFExtraMod.VOW_CE_AMOUNT);
        RULES.add(CFExtraMod.VOW_BACKFIRE_ENABLED);
        RULES.add(CFExtraMod.VOW_BACKFIRE_DURATION);
        RULES.add(CFExtraMod.FINAL_VOW_COOLDOWN);
        RULES.add(CFExtraMod.FINAL_VOW_DURATION);
        RULES.add(CFExtraMod.FINAL_VOW_BURNOUT_DURATION);
        RULES.add(CFExtraMod.FINAL_VOW_PERFECT_BODY_EXTEND);
        RULES.add(CFExtraMod.MARK_ALLIES_ENABLED);
        RULES.add(CFExtraMod.MARK_ALLIES_PREVENT_FRIENDLY_FIRE);
        RULES.add(CFExtraMod.MARK_ALLIES_COOLDOWN);
        RULES.add(CFExtraMod.MARK_ALLIES_CE_COST);
        RULES.add(CFExtraMod.MARK_ALLIES_RADIUS);
        RULES.add(CFExtraMod.MARK_ALLIES_DURATION);
        RULES.add(CFExtraMod.HR_DOMAIN_BREAK_ENABLED);
        RULES.add(CFExtraMod.HR_DOMAIN_BREAK_COOLDOWN);
        RULES.add(CFExtraMod.HR_DOMAIN_BREAK_DURATION);
        RULES.add(CFExtraMod.HR_DOMAIN_BREAK_RADIUS);
        RULES.add(CFExtraMod.HR_DOMAIN_BREAK_DAMAGE);
        // A key equal to one already in the set is not added again, so listing a key twice is
        // harmless. Each key added in this block has exactly one branch in syncRule.
        RULES.add(CFExtraMod.HR_DOMAIN_TELEPORT_ENABLED);
    }

    // Copies the overworld's values of the mod's gamerules into the level the player just entered.
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Other entity types end the handler here. The pattern also binds player, so the lines
        // below work with the ServerPlayer type directly.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // currentLevel receives all the writes below, so it has to be the level the player is in
        // after the change.
        ServerLevel currentLevel = player.m_284548_();
        // This level is looked up on every event instead of being kept in a field, so the class
        // holds no level reference between events.
        ServerLevel overworld = player.m_20194_().m_129783_();
        // The check compares references. Worked trace: overworld to another dimension gives two
        // different objects, so the copy runs. Another dimension back to the overworld gives the
        // same object, so the handler returns. Rules changed in another dimension are therefore
        // never carried back, and the next trip out overwrites them.
        if (currentLevel == overworld) return;

        // from and to are the whole rule sets of the two levels. Nothing is read or written yet;
        // each key is handled separately inside syncRule.
        GameRules from = overworld.m_46469_();
        GameRules to = currentLevel.m_46469_();

        // HashSet iteration order is unspecified, so keys are not visited in the order they were
        // added. Each key touches only its own rule, so the order does not change the result. The
        // set is not modified during the loop, so the iteration cannot be interrupted by a
        // concurrent change from this class.
        for (GameRules.Key<?> key : RULES) {
            // One call per key. If a call throws, the keys the loop has not reached yet are left
            // with their old values in the destination level.
            syncRule(from, to, key);
        }
    }

    /**
     * Keys are matched with == rather than equals. Only the exact key objects from CFExtraMod's
     * fields hit a branch; any other key falls through every test and changes nothing. Each key
     * matches at most one branch, so the order of the chain does not affect the outcome. A key
     * near the end is reached only after up to one comparison per earlier branch.
     */
    private static void syncRule(GameRules from, GameRules to, GameRules.Key<?> key) {
        // Each branch looks up the key's value object in to, casts it to the rule's type, and
        // passes it the matching read from from for the same key, with null as the second
        // argument. Integer keys such as GOJO_DASH_COOLDOWN use IntegerValue, m_151489_ and
        // from.m_46215_. Boolean keys such as HWB_SCROLL_ENABLED use BooleanValue, m_46246_ and
        // from.m_46207_. Casting through (Object) makes the compiler accept the cast whatever the
        // declared return type. The type is then checked only at run time, so a branch whose cast
        // does not match the key's registered type throws ClassCastException.
        if (key == CFExtraMod.GOJO_DASH_CE_COST) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.GOJO_DASH_CE_COST)).m_151489_(from.m_46215_(CFExtraMod.GOJO_DASH_CE_COST), null); }
        else if (key == CFExtraMod.GOJO_DASH_DAMAGE) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.GOJO_DASH_DAMAGE)).m_151489_(from.m_46215_(CFExtraMod.GOJO_DASH_DAMAGE), null); }
        else if (key == CFExtraMod.GOJO_DASH_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.GOJO_DASH_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.GOJO_DASH_COOLDOWN), null); }
        else if (key == CFExtraMod.GOJO_TELEPORT_CE_COST) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.GOJO_TELEPORT_CE_COST)).m_151489_(from.m_46215_(CFExtraMod.GOJO_TELEPORT_CE_COST), null); }
        else if (key == CFExtraMod.GOJO_TELEPORT_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.GOJO_TELEPORT_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.GOJO_TELEPORT_COOLDOWN), null); }
        else if (key == CFExtraMod.FLIGHT_CE_PER_TICK) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.FLIGHT_CE_PER_TICK)).m_151489_(from.m_46215_(CFExtraMod.FLIGHT_CE_PER_TICK), null); }
        else if (key == CFExtraMod.FLIGHT_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.FLIGHT_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.FLIGHT_COOLDOWN), null); }
        else if (key == CFExtraMod.IMBUE_CE_COST_PER_HIT) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.IMBUE_CE_COST_PER_HIT)).m_151489_(from.m_46215_(CFExtraMod.IMBUE_CE_COST_PER_HIT), null); }
        else if (key == CFExtraMod.IMBUE_EXTRA_DAMAGE) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.IMBUE_EXTRA_DAMAGE)).m_151489_(from.m_46215_(CFExtraMod.IMBUE_EXTRA_DAMAGE), null); }
        else if (key == CFExtraMod.IMBUE_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.IMBUE_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.IMBUE_COOLDOWN), null); }
        else if (key == CFExtraMod.TOGGLE_INFINITY_CE_DRAIN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.TOGGLE_INFINITY_CE_DRAIN)).m_151489_(from.m_46215_(CFExtraMod.TOGGLE_INFINITY_CE_DRAIN), null); }
        else if (key == CFExtraMod.TOGGLE_INFINITY_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.TOGGLE_INFINITY_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.TOGGLE_INFINITY_COOLDOWN), null); }
        else if (key == CFExtraMod.INFINITY_BURNOUT_ON_TOGGLE) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.INFINITY_BURNOUT_ON_TOGGLE)).m_46246_(from.m_46207_(CFExtraMod.INFINITY_BURNOUT_ON_TOGGLE), null); }
        else if (key == CFExtraMod.INFINITY_BURNOUT_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.INFINITY_BURNOUT_DURATION)).m_151489_(from.m_46215_(CFExtraMod.INFINITY_BURNOUT_DURATION), null); }
        else if (key == CFExtraMod.CS_DONT_MOVE_CE_COST) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.CS_DONT_MOVE_CE_COST)).m_151489_(from.m_46215_(CFExtraMod.CS_DONT_MOVE_CE_COST), null); }
        else if (key == CFExtraMod.CS_DONT_MOVE_STUN_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.CS_DONT_MOVE_STUN_DURATION)).m_151489_(from.m_46215_(CFExtraMod.CS_DONT_MOVE_STUN_DURATION), null); }
        else if (key == CFExtraMod.CS_DONT_MOVE_SELF_STUN_TICKS) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.CS_DONT_MOVE_SELF_STUN_TICKS)).m_151489_(from.m_46215_(CFExtraMod.CS_DONT_MOVE_SELF_STUN_TICKS), null); }
        else if (key == CFExtraMod.CS_DONT_MOVE_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.CS_DONT_MOVE_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.CS_DONT_MOVE_COOLDOWN), null); }
        else if (key == CFExtraMod.REINFORCEMENT_CE_COST) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.REINFORCEMENT_CE_COST)).m_151489_(from.m_46215_(CFExtraMod.REINFORCEMENT_CE_COST), null); }
        else if (key == CFExtraMod.REINFORCEMENT_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.REINFORCEMENT_DURATION)).m_151489_(from.m_46215_(CFExtraMod.REINFORCEMENT_DURATION), null); }
        else if (key == CFExtraMod.REINFORCEMENT_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.REINFORCEMENT_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.REINFORCEMENT_COOLDOWN), null); }
        else if (key == CFExtraMod.VESSEL_CHOSO_ENABLED) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.VESSEL_CHOSO_ENABLED)).m_46246_(from.m_46207_(CFExtraMod.VESSEL_CHOSO_ENABLED), null); }
        else if (key == CFExtraMod.VESSEL_CHOSO_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.VESSEL_CHOSO_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.VESSEL_CHOSO_COOLDOWN), null); }
        else if (key == CFExtraMod.SOUL_SHRINE_CHOSO_ENABLED) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.SOUL_SHRINE_CHOSO_ENABLED)).m_46246_(from.m_46207_(CFExtraMod.SOUL_SHRINE_CHOSO_ENABLED), null); }
        else if (key == CFExtraMod.SOUL_SHRINE_CHOSO_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.SOUL_SHRINE_CHOSO_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.SOUL_SHRINE_CHOSO_COOLDOWN), null); }
        else if (key == CFExtraMod.SOUL_DISMANTLE_CE_COST) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.SOUL_DISMANTLE_CE_COST)).m_151489_(from.m_46215_(CFExtraMod.SOUL_DISMANTLE_CE_COST), null); }
        else if (key == CFExtraMod.SOUL_DISMANTLE_DAMAGE) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.SOUL_DISMANTLE_DAMAGE)).m_151489_(from.m_46215_(CFExtraMod.SOUL_DISMANTLE_DAMAGE), null); }
        else if (key == CFExtraMod.SOUL_DISMANTLE_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.SOUL_DISMANTLE_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.SOUL_DISMANTLE_COOLDOWN), null); }
        else if (key == CFExtraMod.HWB_CE_PER_TICK) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HWB_CE_PER_TICK)).m_151489_(from.m_46215_(CFExtraMod.HWB_CE_PER_TICK), null); }
        else if (key == CFExtraMod.HWB_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HWB_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.HWB_COOLDOWN), null); }
        else if (key == CFExtraMod.HWB_DAMAGE_REDUCTION_PERCENT) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HWB_DAMAGE_REDUCTION_PERCENT)).m_151489_(from.m_46215_(CFExtraMod.HWB_DAMAGE_REDUCTION_PERCENT), null); }
        else if (key == CFExtraMod.HWB_SCROLL_ENABLED) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.HWB_SCROLL_ENABLED)).m_46246_(from.m_46207_(CFExtraMod.HWB_SCROLL_ENABLED), null); }
        else if (key == CFExtraMod.HWB_PHASE1_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HWB_PHASE1_DURATION)).m_151489_(from.m_46215_(CFExtraMod.HWB_PHASE1_DURATION), null); }
        else if (key == CFExtraMod.HWB_PHASE2_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HWB_PHASE2_DURATION)).m_151489_(from.m_46215_(CFExtraMod.HWB_PHASE2_DURATION), null); }
        else if (key == CFExtraMod.HWB_PHASE3_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HWB_PHASE3_DURATION)).m_151489_(from.m_46215_(CFExtraMod.HWB_PHASE3_DURATION), null); }
        else if (key == CFExtraMod.HWB_PHASE4_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HWB_PHASE4_DURATION)).m_151489_(from.m_46215_(CFExtraMod.HWB_PHASE4_DURATION), null); }
        else if (key == CFExtraMod.HWB_PHASE4_VOID_CANCEL) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.HWB_PHASE4_VOID_CANCEL)).m_46246_(from.m_46207_(CFExtraMod.HWB_PHASE4_VOID_CANCEL), null); }
        else if (key == CFExtraMod.VOW_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.VOW_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.VOW_COOLDOWN), null); }
        else if (key == CFExtraMod.VOW_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.VOW_DURATION)).m_151489_(from.m_46215_(CFExtraMod.VOW_DURATION), null); }
        else if (key == CFExtraMod.VOW_CE_AMOUNT) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.VOW_CE_AMOUNT)).m_151489_(from.m_46215_(CFExtraMod.VOW_CE_AMOUNT), null); }
        else if (key == CFExtraMod.VOW_BACKFIRE_ENABLED) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.VOW_BACKFIRE_ENABLED)).m_46246_(from.m_46207_(CFExtraMod.VOW_BACKFIRE_ENABLED), null); }
        else if (key == CFExtraMod.VOW_BACKFIRE_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.VOW_BACKFIRE_DURATION)).m_151489_(from.m_46215_(CFExtraMod.VOW_BACKFIRE_DURATION), null); }
        else if (key == CFExtraMod.FINAL_VOW_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.FINAL_VOW_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.FINAL_VOW_COOLDOWN), null); }
        else if (key == CFExtraMod.FINAL_VOW_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.FINAL_VOW_DURATION)).m_151489_(from.m_46215_(CFExtraMod.FINAL_VOW_DURATION), null); }
        else if (key == CFExtraMod.FINAL_VOW_BURNOUT_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.FINAL_VOW_BURNOUT_DURATION)).m_151489_(from.m_46215_(CFExtraMod.FINAL_VOW_BURNOUT_DURATION), null); }
        else if (key == CFExtraMod.FINAL_VOW_PERFECT_BODY_EXTEND) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.FINAL_VOW_PERFECT_BODY_EXTEND)).m_46246_(from.m_46207_(CFExtraMod.FINAL_VOW_PERFECT_BODY_EXTEND), null); }
        else if (key == CFExtraMod.MARK_ALLIES_ENABLED) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.MARK_ALLIES_ENABLED)).m_46246_(from.m_46207_(CFExtraMod.MARK_ALLIES_ENABLED), null); }
        else if (key == CFExtraMod.MARK_ALLIES_PREVENT_FRIENDLY_FIRE) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.MARK_ALLIES_PREVENT_FRIENDLY_FIRE)).m_46246_(from.m_46207_(CFExtraMod.MARK_ALLIES_PREVENT_FRIENDLY_FIRE), null); }
        else if (key == CFExtraMod.MARK_ALLIES_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.MARK_ALLIES_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.MARK_ALLIES_COOLDOWN), null); }
        else if (key == CFExtraMod.MARK_ALLIES_CE_COST) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.MARK_ALLIES_CE_COST)).m_151489_(from.m_46215_(CFExtraMod.MARK_ALLIES_CE_COST), null); }
        else if (key == CFExtraMod.MARK_ALLIES_RADIUS) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.MARK_ALLIES_RADIUS)).m_151489_(from.m_46215_(CFExtraMod.MARK_ALLIES_RADIUS), null); }
        else if (key == CFExtraMod.MARK_ALLIES_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.MARK_ALLIES_DURATION)).m_151489_(from.m_46215_(CFExtraMod.MARK_ALLIES_DURATION), null); }
        else if (key == CFExtraMod.HR_DOMAIN_BREAK_ENABLED) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.HR_DOMAIN_BREAK_ENABLED)).m_46246_(from.m_46207_(CFExtraMod.HR_DOMAIN_BREAK_ENABLED), null); }
        else if (key == CFExtraMod.HR_DOMAIN_BREAK_COOLDOWN) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HR_DOMAIN_BREAK_COOLDOWN)).m_151489_(from.m_46215_(CFExtraMod.HR_DOMAIN_BREAK_COOLDOWN), null); }
        else if (key == CFExtraMod.HR_DOMAIN_BREAK_DURATION) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HR_DOMAIN_BREAK_DURATION)).m_151489_(from.m_46215_(CFExtraMod.HR_DOMAIN_BREAK_DURATION), null); }
        else if (key == CFExtraMod.HR_DOMAIN_BREAK_RADIUS) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HR_DOMAIN_BREAK_RADIUS)).m_151489_(from.m_46215_(CFExtraMod.HR_DOMAIN_BREAK_RADIUS), null); }
        else if (key == CFExtraMod.HR_DOMAIN_BREAK_DAMAGE) { ((GameRules.IntegerValue) (Object) to.m_46170_(CFExtraMod.HR_DOMAIN_BREAK_DAMAGE)).m_151489_(from.m_46215_(CFExtraMod.HR_DOMAIN_BREAK_DAMAGE), null); }
        else if (key == CFExtraMod.HR_DOMAIN_TELEPORT_ENABLED) { ((GameRules.BooleanValue) (Object) to.m_46170_(CFExtraMod.HR_DOMAIN_TELEPORT_ENABLED)).m_46246_(from.m_46207_(CFExtraMod.HR_DOMAIN_TELEPORT_ENABLED), null); }
    }
}
