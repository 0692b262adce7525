package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;

import cursedfate.network.CursedfateModVariables;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Makes Heavenly Restriction users have passive Domain Negation.
 * Uses caching to reduce overhead.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class HeavenlyRestrictionHandler {

    // Cache for HR status to avoid repeated capability checks
    private static final ConcurrentHashMap<UUID, Boolean> HR_CACHE = new ConcurrentHashMap<>();
    
    // Damage reduction for Malevolent Shrine (0.5 = 50% reduction)
    private static final float MALEVOLENT_SHRINE_REDUCTION = 0.5f;

    /**
     * Cached check for Heavenly Restriction
     */
    private static boolean hasHeavenlyRestriction(Player player) {
        if (player == null) return false;
        
        // A stored result is returned until logout or the next refresh removes the entry. A
        // missing capability or technique is not stored, so it is looked up again on the next call.
        UUID uuid = player.m_20148_();
        if (HR_CACHE.containsKey(uuid)) {
            return HR_CACHE.get(uuid);
        }
        
        CursedfateModVariables.PlayerVariables vars = player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY)
                .orElse(null);

        if (vars == null) return false;

        String technique = vars.Technique;
        if (technique == null) return false;
        
        // Underscores and hyphens become spaces, so "Heavenly_Restriction" and
        // "heavenly-restriction" both match.
        String normalized = technique.toLowerCase().replace("_", " ").replace("-", " ");
        boolean has = normalized.contains("heavenly restriction") || normalized.contains("Heavenly Restriction");
        
        HR_CACHE.put(uuid, has);
        CFExtraMod.LOGGER.debug("HeavenlyRestriction check for {}: {} (technique: '{}')", 
            player.m_7755_().getString(), has, technique);
        return has;
    }

    /**
     * Give or refresh domain negation effect
     */
    private static void giveDomainNegation(ServerPlayer player) {
        // Returns early when disabled. In that case refreshPlayer handles removal.
        if (!CFExtraConfig.HEAVENLY_RESTRICTION_PASSIVE.get()) return;

        MobEffect effect = findDomainNegationEffect();
        if (effect != null) {
            // The effect lasts 100 ticks and is renewed once fewer than 80 remain. With refreshes
            // every 20 ticks it is at least 60 at each check, so it never lapses in between.
            if (!player.m_21023_(effect) || player.m_21124_(effect).m_19557_() < 80) {
                player.m_7292_(new MobEffectInstance(effect, 100, 0, false, false, true));
                CFExtraMod.LOGGER.debug("Applied domain negation effect to {}", player.m_7755_().getString());
            }
        } else {
            // Logged on every refresh while no name matches, which is once per second per player.
            CFExtraMod.LOGGER.warn("Domain negation effect not found! Check effect name.");
        }
    }

    private static void removeDomainNegation(ServerPlayer player) {
        MobEffect effect = findDomainNegationEffect();
        if (effect != null && player.m_21023_(effect)) {
            player.m_21195_(effect);
            CFExtraMod.LOGGER.debug("Removed domain negation effect from {}", player.m_7755_().getString());
        }
    }

    private static MobEffect findDomainNegationEffect() {
        String[] possibleNames = {
            "cursedfate:domain_expansion_netigation",
            "cursedfate:domain_expansion_negation",
            "cursedfate:domain_negation",
            "cursedfate:domain_negitation"
        };
        
        // Tries each name in order and returns the first registered effect. Returns null when none
        // is registered.
        for (String name : possibleNames) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(name));
            if (effect != null) {
                return effect;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refreshPlayer(player);
        }
    }

    /**
     * Clear cache on logout
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the entry makes the next lookup read the technique from the capability again.
        HR_CACHE.remove(event.getEntity().m_20148_());
    }

    /**
     * Periodic check - reduced frequency (every 20 ticks = 1 second)
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        
        // Only check every 20 ticks (1 second) to reduce overhead
        if (player.f_19797_ % 20 != 0) return;

        refreshPlayer(player);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        
        // Early exit checks to avoid unnecessary processing
        if (!hasHeavenlyRestriction(player)) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (!CFExtraConfig.HEAVENLY_RESTRICTION_PASSIVE.get()) return;

        // Check if damage is from Malevolent Shrine domain expansion
        if (event.getSource().m_7640_() != null) {
            ResourceLocation typeLoc = ForgeRegistries.ENTITY_TYPES.getKey(event.getSource().m_7640_().m_6095_());
            // Any entity type whose path contains "shrine" matches, not only malevolent_shrine.
            // The amount is halved, so 10 becomes 5.
            if (typeLoc != null && (typeLoc.toString().contains("malevolent_shrine") || typeLoc.m_135815_().contains("shrine"))) {
                float original = event.getAmount();
                float reduced = original * MALEVOLENT_SHRINE_REDUCTION;
                event.setAmount(reduced);
                CFExtraMod.LOGGER.debug("Reduced Malevolent Shrine damage for {}: {} -> {}", 
                    player.m_7755_().getString(), original, reduced);
            }
        }
    }

    /**
     * Helper method to refresh player status
     */
    public static void refreshPlayer(ServerPlayer player) {
        Boolean had = HR_CACHE.remove(player.m_20148_());
        boolean has = hasHeavenlyRestriction(player);
        boolean ruleEnabled = CFExtraConfig.HEAVENLY_RESTRICTION_PASSIVE.get();
        
        // With the config off, an effect the player already has is also removed here. A player
        // without Heavenly Restriction loses it only when the last check found it, so an effect
        // from another source stays.
        if (has && ruleEnabled) {
            giveDomainNegation(player);
        } else if (has || Boolean.TRUE.equals(had)) {
            removeDomainNegation(player);
        }
    }
}
