/*
 * Grants seven of the mod's own advancements from two triggers. A throttled player tick checks the
 * player's cursedfate technique and whether a voice recorder is carried. A death handler compares
 * the killer's and the victim's techniques and stats. Both paths go through grantOnce, which
 * stores a per-id flag in persistent data before looking up the advancement, so each id is
 * attempted at most once per player. Techniques are matched by exact, case-sensitive strings.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.init.ModItems;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class CustomAdvancementsHandler {

    /**
     * Keys are the short ids passed to grantOnce; "cfextra_adv_" plus the key forms the persistent
     * flag name.
     */
    private static final Map<String, ResourceLocation> ADVANCEMENTS = new HashMap<>();

    static {
        ADVANCEMENTS.put("heian_era", new ResourceLocation("cfextra", "heian_era"));
        ADVANCEMENTS.put("strongest_of_tomorrow", new ResourceLocation("cfextra", "strongest_of_tomorrow"));
        ADVANCEMENTS.put("what_is_this", new ResourceLocation("cfextra", "what_is_this"));
        ADVANCEMENTS.put("strongest_of_today", new ResourceLocation("cfextra", "strongest_of_today"));
        ADVANCEMENTS.put("great_job_gojo_satoru", new ResourceLocation("cfextra", "great_job_gojo_satoru"));
        ADVANCEMENTS.put("im_you", new ResourceLocation("cfextra", "im_you"));
        ADVANCEMENTS.put("gomen_amanai", new ResourceLocation("cfextra", "gomen_amanai"));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        // Players without the cursedfate capability get no checks at all.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (vars == null) return;

        // Check every 100 ticks
        if (player.f_19797_ % 100 == 0) {
            checkTechniqueAdvancements(player, vars);

            if (hasItem(player, ModItems.VOICE_RECORDER.get())) {
                grantOnce(player, "what_is_this");
            }
        }
    }

    private static void checkTechniqueAdvancements(ServerPlayer player, CursedfateModVariables.PlayerVariables vars) {
        // Two separate checks, so only the branch whose name matches exactly grants its
        // advancement.
        if (vars.Technique.equals("Calamitous Shrine")) {
            grantOnce(player, "heian_era");
        }

        if (vars.Technique.equals("Soul Shrine")) {
            grantOnce(player, "strongest_of_tomorrow");
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        ServerPlayer killer = null;

        // The direct entity is checked first and the responsible entity second, so both melee
        // kills and kills through a player-owned projectile find the killer.
        if (event.getSource().m_7640_() instanceof ServerPlayer p) {
            killer = p;
        } else if (event.getSource().m_7639_() instanceof ServerPlayer p) {
            killer = p;
        }

        if (killer == null) return;

        LivingEntity victim = event.getEntity();

        CursedfateModVariables.PlayerVariables killerVars = killer.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        // Victims without the capability end the check, so these advancements need a victim that
        // carries technique data.
        CursedfateModVariables.PlayerVariables victimVars = victim.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);

        if (killerVars == null || victimVars == null) return;

        // Strongest of Today: LimitLess kills maxed Shrine
        if (killerVars.Technique.equals("LimitLess") && victimVars.Technique.equals("Shrine")
                && isMaxed(victimVars)) {
            grantOnce(killer, "strongest_of_today");
        }

        // Great Job, Gojo Satoru: Shrine kills maxed LimitLess
        if (killerVars.Technique.equals("Shrine") && victimVars.Technique.equals("LimitLess")
                && isMaxed(victimVars)) {
            grantOnce(killer, "great_job_gojo_satoru");
        }

        // I'm You: Vessel kills Idle Transfiguration
        if (killerVars.Technique.equals("Vessel") && victimVars.Technique.equals("Idle Transfiguration")) {
            grantOnce(killer, "im_you");
        }

        // Gomen Amanai: LimitLess kills Heavenly Restriction
        if (killerVars.Technique.equals("LimitLess") && victimVars.Technique.equals("Heavenly Restriction")) {
            grantOnce(killer, "gomen_amanai");
        }
    }

    private static boolean hasItem(ServerPlayer player, Item item) {
        // Empty slots are skipped; any slot holding the item returns at once.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) return true;
        }
        // The held stacks are checked as well after the slot scan.
        return player.m_21205_().m_41720_() == item
                || player.m_21206_().m_41720_() == item;
    }

    private static boolean isMaxed(CursedfateModVariables.PlayerVariables vars) {
        // All four values must be at least 100; Level 100 with CEMastery 99 fails.
        return vars.Level >= 100 && vars.InnateMastery >= 100
                && vars.CEMastery >= 100 && vars.WeaponMastery >= 100;
    }

    private static void grantOnce(ServerPlayer player, String id) {
        // For "heian_era" the flag is "cfextra_adv_heian_era".
        String flag = "cfextra_adv_" + id;
        if (player.getPersistentData().m_128471_(flag)) return;
        // The flag is set before the lookup, so an id missing from the map or an advancement that
        // is not loaded still counts as done and is not tried again.
        player.getPersistentData().m_128379_(flag, true);

        ResourceLocation advId = ADVANCEMENTS.get(id);
        if (advId == null) return;

        Advancement advancement = player.f_8924_.m_129889_().m_136041_(advId);
        if (advancement != null) {
            // Grants only the criterion named "impossible", so the advancement completes only if
            // that is its criterion.
            player.m_8960_().m_135988_(advancement, "impossible");
        }
    }
}
