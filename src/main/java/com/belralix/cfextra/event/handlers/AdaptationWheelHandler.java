package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Handles the Adaptation Wheel cursed accessory. Effects:
 * <ul>
 *   <li>Every adaptation stack reduces incoming damage of the same damage
 *       type by 5 %.</li>
 *   <li>The maximum is 75 % per (player, damage type).</li>
 *   <li>The counters reset on death.</li>
 * </ul>
 *
 * <p>The damage type of the hit is taken from the damage source's message id
 * (m_19385_, e.g. "player", "mob", "arrow"). The reduction (0.05*n) applies
 * when the damage type of a later hit matches.
 *
 * <p>A cooldown (BASE_COOLDOWN_TICKS) prevents rapid hits from instantly
 * jumping to the maximum. With heart_damage active: cooldown 300 (15s).
 * The reduction is applied on every hit (not only when the counter
 * increases), so the reduction takes effect immediately even during the
 * cooldown.
 */
@Mod.EventBusSubscriber(modid = "cfextra")
public class AdaptationWheelHandler {

    /** Per player (UUID) -> Map{damage_type -> count}. */
    private static final Map<UUID, Map<String, Integer>> adaptationCounters = new HashMap<>();

    /** Cooldown tracker to prevent rapid hits from jumping multiple stacks at once.
     *  Each player stores the game-time of the last adaptation update. */
    private static final Map<UUID, Long> lastAdaptTime = new HashMap<>();

    /** Minimum cooldown in ticks between adaptation stack increments per
     *  player. 100 ticks = 5 seconds at 20 TPS.
     *  Under heart_damage it becomes 300 ticks (15s). */
    private static final long BASE_COOLDOWN_TICKS = 100L;
    private static final long HEART_DAMAGE_COOLDOWN_TICKS = 300L; // 15 seconds
    /** Damage reduction per adaptation stack (5 %). */
    private static final float ADAPT_STEP = 0.05F;

    /** Maximum total reduction per damage type (75 % = stack 15). */
    private static final float MAX_ADAPT = 0.75F;

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // Only server-side player entities are handled, so the static maps below hold state for
        // server players only.
        if (!(event.getEntity() instanceof ServerPlayer player))
            return;

        var cap = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (cap == null)
            return;

        var accessory = cap.CursedAccessories;
        // Only the equipped cursed accessory counts; a player without the Adaptation Wheel gets
        // neither reduction nor new stacks.
        if (accessory.m_41720_() != ModItems.ADAPTATION_WHEEL.get())
            return;

        UUID playerId = player.m_20148_();
        long now = player.m_9236_().m_46467_();
        // A player with no entry has never adapted, so the first hit always grants a stack.
        Long lastTime = lastAdaptTime.get(playerId);
        long cooldown = BASE_COOLDOWN_TICKS;

        // Active heart_damage effect raises the cooldown to 15 seconds
        MobEffect heartDamageEffect = ForgeRegistries.MOB_EFFECTS
                .getValue(new ResourceLocation("cursedfate", "heart_damage"));
        // If the heart_damage effect is not registered, the base cooldown always applies.
        if (heartDamageEffect != null && player.m_21023_(heartDamageEffect)) {
            cooldown = HEART_DAMAGE_COOLDOWN_TICKS;
        }

        // Always apply current adaptation reduction to every incoming hit (even during
        // cooldown).
        applyCurrentAdaptation(player, event, playerId);

        // Example: last update at tick 1000 with cooldown 100; a hit at 1099 adds no stack, a hit
        // at 1100 does.
        if (lastTime != null && (now - lastTime) < cooldown) {
            // Still on cooldown: do not increase the stack counter, only use the current
            // reduction (applied above).
            return;
        }
        // Cooldown expired: update the timer and increase the stack counter.
        lastAdaptTime.put(playerId, now);

        // Counters are keyed by this message id, so each id adapts separately; a hit of a new id
        // starts that id at 1.
        String damageType = event.getSource().m_19385_(); // e.g. "player", "mob",
                                                          // "arrow"

        Map<String, Integer> perType = adaptationCounters.computeIfAbsent(playerId, k -> new HashMap<>());
        // The count keeps growing past 15, but the reduction is capped at MAX_ADAPT, so stacks
        // above 15 change nothing.
        int count = perType.getOrDefault(damageType, 0) + 1;
        perType.put(damageType, count);

        float reduction = Math.min(count * ADAPT_STEP, MAX_ADAPT);
        // The cast truncates; 3 stacks show "15%".
        int percent = (int) (reduction * 100);
        // Falls back to the damage type string when the source has no entity.
        String attackerName = event.getSource().m_7639_() != null
                ? event.getSource().m_7639_().m_5446_().getString()
                : damageType;
        player.m_5661_(Component.m_237113_("§dAdaptation: " + percent + "% against " + attackerName), true);

        // Wheel spin sound
        player.m_9236_().m_5594_(null, player.m_20183_(),
                ModSounds.WHEEL_SPIN.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * This runs before the counter is raised, so the hit that earns a stack is reduced by the
     * previous count. Example: 3 stacks and 10 damage give 10 * (1 - 0.15) = 8.5.
     */
    private static void applyCurrentAdaptation(ServerPlayer player, LivingHurtEvent event, UUID playerId) {
        String damageType = event.getSource().m_19385_();
        Map<String, Integer> perType = adaptationCounters.get(playerId);
        if (perType == null)
            return;
        Integer count = perType.get(damageType);
        if (count == null)
            return;
        float reduction = Math.min(count * ADAPT_STEP, MAX_ADAPT);
        event.setAmount(event.getAmount() * (1.0F - reduction));
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // A clone that is not from a death keeps the counters and the cooldown.
        if (!event.isWasDeath())
            return;
        UUID oldId = event.getOriginal().m_20148_();
        adaptationCounters.remove(oldId);
        lastAdaptTime.remove(oldId);
    }
}
