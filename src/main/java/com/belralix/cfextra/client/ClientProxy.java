/*
 * Static client-side entry points that open two screens, rewrite the local player's cfextra_
 * persistent data, and start cooldown timers in ClientCooldownOverlay. sendAbility and
 * handleSyncCooldown both map an ability index to an overlay key string. sendAbility derives the
 * duration from a config value in seconds times 20, starts that timer, and then always sends an
 * AbilityUsePacket. handleSyncCooldown uses the tick count it is given as is. The two switches
 * share most keys, but handleSyncCooldown has no cases for 602 or 802 and always uses "infinity"
 * for index 5.
 */
package com.belralix.cfextra.client;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.client.gui.AbilityBookScreen;
import com.belralix.cfextra.client.gui.ClientCooldownOverlay;
import com.belralix.cfextra.client.gui.CursedSpeechScreen;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.AbilityUsePacket;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientProxy {

    /**
     * Builds a new CursedSpeechScreen on every call and hands it to the client, so no screen state
     * is kept between openings.
     */
    public static void openCursedSpeechScreen() {
        Minecraft.m_91087_().m_91152_(new CursedSpeechScreen());
    }

    /**
     * Builds a new AbilityBookScreen on every call, in the same way as openCursedSpeechScreen.
     */
    public static void openAbilityBookScreen() {
        Minecraft.m_91087_().m_91152_(new AbilityBookScreen());
    }

    /**
     * Replaces the local player's cfextra_* entries with those SyncPersistentDataPacket carries.
     */
    public static void syncPersistentData(Map<String, Integer> values) {
        // Without a local player the incoming values are dropped and not kept for later.
        if (Minecraft.m_91087_().f_91074_ == null) return;
        CompoundTag data = Minecraft.m_91087_().f_91074_.getPersistentData();
        // Iterates over a copy of the key set, because removing keys from the tag while iterating
        // its live key set could throw ConcurrentModificationException.
        for (String key : new ArrayList<>(data.m_128431_())) {
            // Only keys with the cfextra_ prefix are candidates, so entries from other sources in
            // the same tag are left alone. For example, a cfextra_x that is absent from values is
            // removed, while a cfextra_y that is present is kept and then overwritten below.
            if (key.startsWith("cfextra_") && !values.containsKey(key)) data.m_128473_(key);
        }
        // Writes every incoming pair after the stale keys are gone, adding new keys and replacing
        // existing ones. An empty map therefore leaves no cfextra_ keys at all.
        values.forEach(data::m_128405_);
    }

    /**
     * Thin forwarder to ClientCooldownOverlay.startCooldown, used by the 602 and 802 cases below.
     */
    public static void startCooldown(String key, int cooldownTicks) {
        ClientCooldownOverlay.startCooldown(key, cooldownTicks);
    }

    /**
     * Converts configured seconds to ticks at 20 per second. For example, a cooldown of 5 gives
     * 100 ticks. An index with no case, such as 13, starts no local timer, but the packet is still
     * sent.
     */
    public static void sendAbility(int abilityIndex, boolean maxOutput, boolean infinityActive) {
        // Start the cooldown on the client before sending the request to the server.
        switch (abilityIndex) {
            // Every duration is read from the config when the key is pressed, so a config change
            // applies to the next use.
            case 1 -> ClientCooldownOverlay.startCooldown("gojo_dash", CFExtraConfig.GOJO_DASH_COOLDOWN.get() * 20);
            case 2 -> ClientCooldownOverlay.startCooldown("gojo_teleport", CFExtraConfig.GOJO_TELEPORT_COOLDOWN.get() * 20);
            case 3 -> ClientCooldownOverlay.startCooldown("imbue", CFExtraConfig.IMBUE_COOLDOWN.get() * 20);
            case 4 -> ClientCooldownOverlay.startCooldown("flight", CFExtraConfig.FLIGHT_COOLDOWN.get() * 20);
            case 5 -> {
                // The crush key and its cooldown are chosen only when both flags are true. Any
                // other combination, including maxOutput alone, starts the plain infinity timer.
                if (infinityActive && maxOutput)
                    ClientCooldownOverlay.startCooldown("infinity_crush", CFExtraConfig.INFINITY_CRUSH_COOLDOWN.get() * 20);
                else
                    ClientCooldownOverlay.startCooldown("infinity", CFExtraConfig.TOGGLE_INFINITY_COOLDOWN.get() * 20);
            }
            case 6 -> ClientCooldownOverlay.startCooldown("mark_allies", CFExtraConfig.MARK_ALLIES_COOLDOWN.get() * 20);
            case 7 -> ClientCooldownOverlay.startCooldown("cursed_reinforcement", CFExtraConfig.REINFORCEMENT_COOLDOWN.get() * 20);
            // Index 8 and index 401 write the same overlay key, so using either one restarts the
            // single shared timer.
            case 8 -> ClientCooldownOverlay.startCooldown("hollow_wicker_basket", CFExtraConfig.HWB_COOLDOWN.get() * 20);
            case 9 -> ClientCooldownOverlay.startCooldown("prison_realm", CFExtraConfig.PRISON_REALM_COOLDOWN.get() * 20);
            case 10 -> ClientCooldownOverlay.startCooldown("seal_teleport", CFExtraConfig.SEAL_TELEPORT_COOLDOWN.get() * 20);
            case 11 -> ClientCooldownOverlay.startCooldown("fbe", CFExtraConfig.FBE_COOLDOWN.get() * 20);
            case 12 -> ClientCooldownOverlay.startCooldown("spatial_manipulation", CFExtraConfig.SPATIAL_MANIPULATION_COOLDOWN.get() * 20);
            case 14 -> ClientCooldownOverlay.startCooldown("reversal_red_backside", CFExtraConfig.RED_BACKSIDE_COOLDOWN.get() * 20);
            case 101 -> ClientCooldownOverlay.startCooldown("cursed_partners_beam", CFExtraConfig.CURSED_BEAM_COOLDOWN.get() * 20);
            case 102 -> ClientCooldownOverlay.startCooldown("cursed_speech", CFExtraConfig.CS_SPEECH_COOLDOWN.get() * 20);
            case 103 -> ClientCooldownOverlay.startCooldown("shikigami_swarm", CFExtraConfig.SHIKIGAMI_COOLDOWN.get() * 20);
            case 104 -> ClientCooldownOverlay.startCooldown("rika_full_manifestation", CFExtraConfig.RIKA_FULL_MANIFESTATION_COOLDOWN_SECONDS.get() * 20);
            case 201 -> ClientCooldownOverlay.startCooldown("vessel_choso_sticky", CFExtraConfig.VESSEL_CHOSO_COOLDOWN.get() * 20);
            case 301 -> ClientCooldownOverlay.startCooldown("hr_domain_break", CFExtraConfig.HR_DOMAIN_BREAK_COOLDOWN.get() * 20);
            case 302 -> ClientCooldownOverlay.startCooldown("rika_curse_head", CFExtraConfig.RIKA_COOLDOWN.get() * 20);
            case 401 -> ClientCooldownOverlay.startCooldown("hollow_wicker_basket", CFExtraConfig.HWB_COOLDOWN.get() * 20);
            case 403 -> ClientCooldownOverlay.startCooldown("final_binding_vow", CFExtraConfig.FINAL_VOW_COOLDOWN.get() * 20);
            case 404 -> ClientCooldownOverlay.startCooldown("calamitous_fp", CFExtraConfig.CALAMITOUS_FP_COOLDOWN.get() * 20);
            case 501 -> ClientCooldownOverlay.startCooldown("soul_shrine_choso_sticky", CFExtraConfig.SOUL_SHRINE_CHOSO_COOLDOWN.get() * 20);
            case 502 -> ClientCooldownOverlay.startCooldown("soul_cleave", CFExtraConfig.SOUL_DISMANTLE_COOLDOWN.get() * 20);
            case 503 -> ClientCooldownOverlay.startCooldown("soul_shrine_world_slash", CFExtraConfig.SOUL_WCS_COOLDOWN.get() * 20);
            case 504 -> ClientCooldownOverlay.startCooldown("this_doesnt_matter", CFExtraConfig.THIS_DOESNT_MATTER_COOLDOWN.get() * 20);
            // Goes through the class's own startCooldown wrapper, which ends in the same overlay
            // call as the other cases.
            case 602 -> startCooldown("mech_missile", CFExtraConfig.MECH_MISSILE_COOLDOWN.get() * 20);
            case 802 -> startCooldown("spatial_slash", CFExtraConfig.SPATIAL_SLASH_COOLDOWN.get() * 20);
            // climax jumping
            case 701-> ClientCooldownOverlay.startCooldown("climax_jumping", CFExtraConfig.CLIMAX_JUMPING_COOLDOWN.get() * 20);

        }

        // Sent after the switch on every path, so the server receives the request even when no
        // local cooldown started.
        CFExtraMod.CHANNEL.sendToServer(new AbilityUsePacket(abilityIndex));
    }

    /**
     * Applies a tick count supplied by the caller with no conversion. Indices without a case,
     * including 602 and 802, leave the overlay unchanged.
     */
    public static void handleSyncCooldown(int abilityIndex, int cooldownTicks) {
        switch (abilityIndex) {
            case 1 -> ClientCooldownOverlay.startCooldown("gojo_dash", cooldownTicks);
            case 2 -> ClientCooldownOverlay.startCooldown("gojo_teleport", cooldownTicks);
            case 3 -> ClientCooldownOverlay.startCooldown("imbue", cooldownTicks);
            case 4 -> ClientCooldownOverlay.startCooldown("flight", cooldownTicks);
            // Unlike sendAbility, index 5 always targets the "infinity" key here, whatever mode
            // was used.
            case 5 -> ClientCooldownOverlay.startCooldown("infinity", cooldownTicks);
            case 6 -> ClientCooldownOverlay.startCooldown("mark_allies", cooldownTicks);
            case 7 -> ClientCooldownOverlay.startCooldown("cursed_reinforcement", cooldownTicks);
            case 8 -> ClientCooldownOverlay.startCooldown("hollow_wicker_basket", cooldownTicks);
            case 9 -> ClientCooldownOverlay.startCooldown("prison_realm", cooldownTicks);
            case 10 -> ClientCooldownOverlay.startCooldown("seal_teleport", cooldownTicks);
            case 11 -> ClientCooldownOverlay.startCooldown("fbe", cooldownTicks);
            case 12 -> ClientCooldownOverlay.startCooldown("spatial_manipulation", cooldownTicks);
            case 14 -> ClientCooldownOverlay.startCooldown("reversal_red_backside", cooldownTicks);
            case 101 -> ClientCooldownOverlay.startCooldown("cursed_partners_beam", cooldownTicks);
            case 102 -> ClientCooldownOverlay.startCooldown("cursed_speech", cooldownTicks);
            case 103 -> ClientCooldownOverlay.startCooldown("shikigami_swarm", cooldownTicks);
            case 104 -> ClientCooldownOverlay.startCooldown("rika_full_manifestation", cooldownTicks);
            case 201 -> ClientCooldownOverlay.startCooldown("vessel_choso_sticky", cooldownTicks);
            case 301 -> ClientCooldownOverlay.startCooldown("hr_domain_break", cooldownTicks);
            case 302 -> ClientCooldownOverlay.startCooldown("rika_curse_head", cooldownTicks);
            case 401 -> ClientCooldownOverlay.startCooldown("hollow_wicker_basket", cooldownTicks);
            case 403 -> ClientCooldownOverlay.startCooldown("final_binding_vow", cooldownTicks);
            case 404 -> ClientCooldownOverlay.startCooldown("calamitous_fp", cooldownTicks);
            case 501 -> ClientCooldownOverlay.startCooldown("soul_shrine_choso_sticky", cooldownTicks);
            case 502 -> ClientCooldownOverlay.startCooldown("soul_cleave", cooldownTicks);
            case 503 -> ClientCooldownOverlay.startCooldown("soul_shrine_world_slash", cooldownTicks);
            case 504 -> ClientCooldownOverlay.startCooldown("this_doesnt_matter", cooldownTicks);
            // climax jumping
            case 701-> ClientCooldownOverlay.startCooldown("climax_jumping", cooldownTicks);
        }
    }
}
