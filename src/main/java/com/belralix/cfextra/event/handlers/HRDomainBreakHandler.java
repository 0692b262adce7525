/*
 * Runs the Heavenly Restriction domain-break ability for one ServerPlayer. A config toggle, a
 * cooldown gate and a technique check come first, and each failure returns with a message. After
 * that every step runs, except the teleport, which fires only when a 5-range m_19907_ hit lands on
 * a block that isDomainBlock accepts. The remaining steps remove two effects, grant
 * domain_expansion_netigation, damage nearby shrine entities and spawn particles. They then record
 * the cooldown in lastUse and the persistent tag and send a ClientCooldownPacket. No CE is read or
 * spent.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Domain Breaker for Heavenly Restriction.
 * Looks for domain blocks in a 5-block raycast.
 * If found, teleports the player behind it.
 * Then clears some status effects and grants Domain Expansion Netigation.
 * Deals damage to all shrines in a radius.
 *
 * Technique required: "Heavenly Restriction" (case-insensitive partial match)
 * Respects CFExtraConfig for enabled/cooldown/duration/radius/damage.
 */
public class HRDomainBreakHandler {

    /**
     * Keyed by player UUID and held in memory. A missing entry falls back to the tag value minus
     * one cooldown, as in the gate below.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    /** All domain-like block IDs. */
    private static final String[] DOMAIN_BLOCKS = {
            "domain_expansion_block",
            "unlimited_void_block",
            "mutual_love_block",
            "coffin_of_the_iron_mountain_block",
            "idle_death_gamble_block",
            "malevolent_shrine_block",
            "celestial_opera_block",
    };

    // ── Block check ────────────────────────────────────────────────────────────
    private static boolean isDomainBlock(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null) return false;
        if (!id.m_135827_().equals("cursedfate")) return false;
        // For example, "domain_expansion_block" matches the list, and a path such as
        // "x_domain_block" passes through the fallback. "unlimited_void_block" passes only because
        // it is listed, since it lacks "domain".
        String path = id.m_135815_();
        // Exact match
        for (String name : DOMAIN_BLOCKS) if (path.equals(name)) return true;
        // Also match anything containing both "domain" and "block"
        return path.contains("domain") && path.contains("block");
    }

    // ── Main execution ─────────────────────────────────────────────────────────
    public static void execute(ServerPlayer player) {
        // Check global toggle
        if (!CFExtraConfig.HR_DOMAIN_BREAK_ENABLED.get()) {
            // The toggle is checked before the cooldown, so a disabled ability neither reads nor
            // sets any cooldown.
            player.m_5661_(
                    Component.m_237113_("§cDomain Break is disabled on this server."), true);
            return;
        }

        int cooldownSec = CFExtraConfig.HR_DOMAIN_BREAK_COOLDOWN.get();
        UUID id = player.m_20148_();
        long now  = player.m_9236_().m_46467_();
        long last = lastUse.getOrDefault(id, player.getPersistentData().m_128454_("cfextra_cd_hr_domain_break") - cooldownSec * 20L);

        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_hr_domain_break") && (now - last) < (cooldownSec * 20L)) {
            // The remaining time is truncated: with a 60 s cooldown and 1190 elapsed, (1200 -
            // 1190) / 20 shows "0s remaining".
            long remaining = ((cooldownSec * 20L) - (now - last)) / 20L;
            player.m_5661_(
                    Component.m_237113_("§cDomain Break on cooldown! " + remaining + "s remaining"), true);
            return;
        }

        // Technique gate
        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // A missing capability and a wrong technique share one message. Lower-casing means
        // "Heavenly Restriction" in any letter case passes, and so does any string that contains
        // it.
        if (vars == null || !vars.Technique.toLowerCase().contains("heavenly restriction")) {
            player.m_5661_(
                    Component.m_237113_("§cRequires Heavenly Restriction technique!"), true);
            return;
        }

        // ── 1. RAYCAST (5 blocks) ──────────────────────────────────────────────
        HitResult hit = player.m_19907_(5.0, 0.0f, false);
        // A miss, an entity hit or a non-domain block skips only the teleport; steps 2 to 5 still
        // run and the cooldown is still spent.
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult bhr = (BlockHitResult) hit;
            Block block =
                    player.m_9236_().m_8055_(bhr.m_82425_()).m_60734_();

            if (isDomainBlock(block)) {
                // Teleport behind the domain block
                Vec3 look = player.m_20154_();
                // The position moves by look's f_82479_ and f_82481_ times 4 while m_20186_ is
                // kept, so the vertical part of the look is ignored.
                double tpOffset = 4.0;
                player.m_6021_(
                        player.m_20185_() + look.f_82479_ * tpOffset,
                        player.m_20186_(),
                        player.m_20189_() + look.f_82481_ * tpOffset
                );
                player.m_5661_(Component.m_237113_("§aYou teleport through the domain barrier!"), true);
            }
        }

        // ── 2. REMOVE NEGATIVE STATUS EFFECTS ──────────────────────────────────
        MobEffect voidEffect = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("cursedfate", "unlimited_void_effect"));
        MobEffect stun = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("cursedfate", "movement_stun"));

        // Each removal is skipped only when the registry yields null; otherwise it runs whether or
        // not the player has the effect.
        if (voidEffect != null) player.m_21195_(voidEffect);
        if (stun != null) player.m_21195_(stun);

        // ── 3. GRANT DOMAIN EXPANSION NETIGATION ───────────────────────────────
        int durationSec = CFExtraConfig.HR_DOMAIN_BREAK_DURATION.get();
        // The duration is durationSec * 20, so a configured 10 gives 200.
        MobEffect netigation = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("cursedfate", "domain_expansion_netigation"));
        if (netigation != null) {
            player.m_7292_(new MobEffectInstance(
                    netigation,
                    durationSec * 20, 0, false, true, true));
        }

        // ── 4. DAMAGE SHRINES IN RADIUS ────────────────────────────────────────
        int radius = CFExtraConfig.HR_DOMAIN_BREAK_RADIUS.get();
        int shrineDamage = CFExtraConfig.HR_DOMAIN_BREAK_DAMAGE.get();

        // The radius inflates the player's m_20191_ box through m_82400_. The filter keeps only
        // cursedfate entities whose path is shrine, shrine_closed or incomplete_shrine.
        AABB range = player.m_20191_().m_82400_(radius);
        List<Entity> entitiesInRange = player.m_9236_().m_6443_(
                Entity.class, range, e -> {
                    ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
                    if (entityId == null || !entityId.m_135827_().equals("cursedfate")) return false;
                    String path = entityId.m_135815_();
                    return path.equals("shrine") || path.equals("shrine_closed") || path.equals("incomplete_shrine");
                });

        for (Entity entity : entitiesInRange) {
            // Entities that pass the filter but are not LivingEntity take no damage. The int
            // config value is the amount, using a source from m_269075_(player).
            if (entity instanceof LivingEntity living) {
                living.m_6469_(player.m_269291_().m_269075_(player), shrineDamage);
            }
        }

        // Visual effects
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123813_,
                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
                    3, 1.0, 0.5, 1.0, 0.1);
        }

        // ── 5. SET COOLDOWN ────────────────────────────────────────────────────
        lastUse.put(id, now);
        // The gate reads lastUse, or without an entry the tag. The tag stores the expiry, which is
        // now + cooldownSec * 20.
        player.getPersistentData().m_128356_("cfextra_cd_hr_domain_break", now + (cooldownSec * 20L));
        
        // Sync cooldown with client
        CFExtraMod.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket("hr_domain_break", player.m_9236_().m_46467_(), cooldownSec)
        );
        
        // This message is sent on every run past the technique gate, teleport or not. The step 1
        // teleport message, when shown, comes before it.
        player.m_5661_(
                Component.m_237113_("§aDomain Breaker! You are protected for " + durationSec + "s."), true);
    }
}
