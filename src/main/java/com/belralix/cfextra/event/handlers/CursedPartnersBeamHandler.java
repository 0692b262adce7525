/*
 * Runs a beam ability for a server player. execute goes through a fixed chain of checks: the
 * main-hand item against VALID_WEAPONS, the cooldown, the capability and technique, the mastery
 * thresholds, AbilityToCast against BLOCKED_ABILITY_IDS, the energy, the blocked effects, and then
 * a target search. The first check that fails sends a message through m_5661_ and returns with
 * nothing spent. Once a target is found, it deducts energy, spawns a CursedBeamEntity, stuns the
 * target and records the cooldown. Cooldown state is shared between the static lastUse map and the
 * player's persistent tag "cfextra_cd_cursed_partners_beam", and the client is told through
 * ClientCooldownPacket.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.entity.CursedBeamEntity;
import com.belralix.cfextra.init.ModEntities;

import cursedfate.init.CursedfateModMobEffects;
import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CursedPartnersBeamHandler {

    /**
     * Use time per player UUID, held in memory only. When a player has no entry, execute recovers
     * the time from the persisted tag instead.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    private static final String[] BLOCKED_EFFECTS = {
        "cursedfate:burnout",
        "cursedfate:ability_disable",
        "cursedfate:movement_stun",
        "cursedfate:flash"
    };

    /**
     * These are matched against vars.AbilityToCast with a 0.1 tolerance rather than exact
     * equality, so a value such as 2.05 also blocks.
     */
    private static final int[] BLOCKED_ABILITY_IDS = {1, 2, 4, 6};

    /**
     * Both thresholds must be met. Failing either one rejects the cast with the same message.
     */
    private static final int REQUIRED_INNATE = 40;
    private static final int REQUIRED_CE = 50;

    private static final ItemStack[] VALID_WEAPONS = {
        new ItemStack(Items.f_42420_),
        new ItemStack(Items.f_42425_),
        new ItemStack(Items.f_42383_),
        new ItemStack(Items.f_42388_),
        new ItemStack(Items.f_42393_),
        new ItemStack(Items.f_42423_),
        new ItemStack(Items.f_42428_),
        new ItemStack(Items.f_42386_),
        new ItemStack(Items.f_42391_),
        new ItemStack(Items.f_42396_),
    };

    /**
     * Only the item type from m_41720_ is compared, so stack count and other stack data never
     * matter. An empty main hand returns false before the loop.
     */
    private static boolean hasValidWeapon(ServerPlayer player) {
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41619_()) return false;

        for (ItemStack weapon : VALID_WEAPONS) {
            if (mainHand.m_41720_() == weapon.m_41720_()) return true;
        }
        return false;
    }

    public static void execute(ServerPlayer player) {

        // --- WEAPON CHECK ---
        if (!hasValidWeapon(player)) {
            player.m_5661_(Component.m_237113_("§cYou need a sword or axe to use Cursed Beam!"), true);
            return;
        }

        // --- COOLDOWN CHECK ---
        int cooldownSec = CFExtraConfig.CURSED_BEAM_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // The tag holds the expiry, so subtracting the cooldown in ticks gives back the use time.
        // For example, a 10 s cooldown used at 1000 stores 1200, and the fallback yields 1200 -
        // 200 = 1000. If the configured cooldown changes to 20 s, the same tag yields 800.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_cursed_partners_beam") - cooldownSec * 20L);
        // The cooldown only applies when cooldownSec is positive and the tag exists, so a player
        // who has never cast skips this check.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_cursed_partners_beam") && now - last < cooldownSec * 20L) {
            long remaining = cooldownSec * 20L - (now - last);
            // Ticks are turned into whole seconds with one added. For example, 10 s of cooldown
            // with 150 ticks elapsed leaves 50 ticks, and 50 / 20 + 1 shows 3 s.
            int seconds = (int)(remaining / 20L) + 1;
            player.m_5661_(Component.m_237113_("§cCursed Beam on cooldown! §7" + seconds + "s remaining"), true);
            return;
        }

        // --- CAPABILITY ---
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // With no capability, the cast silently stops with no message.
        if (vars == null) return;

        // This is a substring match, so any technique name that contains either text passes.
        if (!vars.Technique.contains("Cursed Partners") && !vars.Technique.contains("Copy")) {
            player.m_5661_(Component.m_237113_("§cRequires Cursed Partners technique!"), true);
            return;
        }

        // --- MASTERY CHECK ---
        if (vars.InnateMastery < REQUIRED_INNATE || vars.CEMastery < REQUIRED_CE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " + REQUIRED_INNATE + " and CE Mastery " + REQUIRED_CE), true);
            return;
        }

        // --- ABILITY BLOCK CHECK ---
        for (int id : BLOCKED_ABILITY_IDS) {
            if (Math.abs(vars.AbilityToCast - id) < 0.1) {
                player.m_5661_(Component.m_237113_("§cCannot use this ability now!"), true);
                return;
            }
        }

        // --- CE CHECK ---
        int ceCost = CFExtraConfig.CURSED_BEAM_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy! Need §f" + ceCost + " CE"), true);
            return;
        }

        // --- STATUS EFFECTS CHECK ---
        for (String effectId : BLOCKED_EFFECTS) {
            // Ids are looked up in the registry on every call. An id with no registered effect
            // gives null and is skipped.
            var effect = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getValue(
                new net.minecraft.resources.ResourceLocation(effectId));
            if (effect != null && player.m_21023_(effect)) {
                player.m_5661_(Component.m_237113_("§cYou are inhibited and cannot use this ability!"), true);
                return;
            }
        }

        // --- TARGET SEARCH ---
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        // The search box starts from the player's own box, extended by the look vector scaled to
        // 12.0 with a 2.0 margin. The filter below decides what inside it counts as a target.
        AABB box = player.m_20191_()
            .m_82369_(look.m_82490_(12.0))
            .m_82400_(2.0);

        // Takes the first entity in the list that passes the filter, not the nearest one. The
        // caster is always excluded, and so is anything whose box centre is behind the eyes.
        LivingEntity target = player.m_9236_().m_6443_(
            LivingEntity.class, box, e -> e != player && e.m_6084_() && e.m_20191_().m_82399_().m_82546_(eye).m_82526_(look) > 0
        ).stream().findFirst().orElse(null);

        // Every earlier check has already passed, but nothing has been spent yet, so a miss costs
        // neither energy nor cooldown.
        if (target == null) {
            player.m_5661_(Component.m_237113_("§cNo target in range!"), true);
            return;
        }

        // --- COST ---
        vars.CursedEnegry -= ceCost;
        // This is called after the deduction so that the synced values include the spent energy.
        vars.syncPlayerVariables(player);

        // --- PLAYER ANIMATION ---
        player.m_6674_(InteractionHand.MAIN_HAND);

        // --- SOUND ---
        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12558_,
            SoundSource.PLAYERS, 1.5f, 1.0f);

        // --- SPAWN BEAM ---
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            CursedBeamEntity beam = ModEntities.CURSED_BEAM.get().m_20615_(serverLevel);
            // If the entity type returns null, no beam is spawned, but energy is still spent and
            // the stun and cooldown still apply.
            if (beam != null) {
                // The spawn point is offset from the eyes by 1.2 times the horizontal look
                // components and 0.5 times the vertical one. Looking straight along +x, the beam
                // starts 1.2 ahead at eye height. The target is never passed to the beam.
                beam.m_6034_(eye.f_82479_ + look.f_82479_ * 1.2, eye.f_82480_ + look.f_82480_ * 0.5, eye.f_82481_ + look.f_82481_ * 1.2);
                beam.setOwner(player);
                // Damage is read from config on every cast, so config changes apply to the next
                // beam.
                beam.setDamage(CFExtraConfig.CURSED_BEAM_DAMAGE.get());
                serverLevel.m_7967_(beam);
            }
        }

        // --- STUN TARGET ---
        target.m_7292_(new MobEffectInstance(CursedfateModMobEffects.MOVEMENT_STUN.get(), 15, 0, false, false, true));

        // --- HIT PARTICLE ---
        if (player.m_9236_() instanceof ServerLevel sl) {
            // This spawns a single particle one block above the target's position, with zero
            // spread and zero speed.
            sl.m_8767_(
                net.minecraft.core.particles.ParticleTypes.f_235902_,
                target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                1, 0, 0, 0, 0.0);
        }

        // --- COOLDOWN ---
        lastUse.put(player.m_20148_(), now);
        
        // The expiry tick is stored, not the use time, which is why the fallback above subtracts
        // the cooldown again.
        player.getPersistentData().m_128356_("cfextra_cd_cursed_partners_beam", now + cooldownSec * 20L);
        // The packet carries the current m_46467_ value and the cooldown in seconds, not ticks.
        com.belralix.cfextra.CFExtraMod.CHANNEL.send(
    net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
    new com.belralix.cfextra.network.ClientCooldownPacket("cursed_partners_beam", player.m_9236_().m_46467_(), cooldownSec)
);
    }
}
