/*
 * Handles hits dealt by a player holding a PlayfulCloudItem in the main hand. Hits are cancelled
 * while the item is on cooldown. Otherwise each hit advances a per-player combo, dashes the player
 * forward, spends CE unless the technique is Heavenly Restriction, adds damage from Weapon Mastery
 * and briefly stuns the target. The fourth hit of a combo adds damage and knockback, puts the item
 * on cooldown and resets the combo. Combo state lives in two static maps keyed by player UUID.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.item.PlayfulCloudItem;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class PlayfulCloudHandler {

    /**
     * Current combo step per player. It is reset to 0 after a finisher and to 1 after a timeout.
     */
    private static final Map<UUID, Integer> comboCounts = new HashMap<>();
    /**
     * Game tick of each player's last counted hit, compared against COMBO_TIMEOUT_TICKS.
     */
    private static final Map<UUID, Long> lastHitTime = new HashMap<>();
    private static final int COMBO_TIMEOUT_TICKS = 40;
    private static final int MAX_COMBO = 4;
    private static final int COOLDOWN_TICKS = 100;
    private static final double DASH_STRENGTH = 0.6;
    private static final int CE_COST_PER_HIT = 5;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        ItemStack weapon = player.m_21205_();
        if (!(weapon.m_41720_() instanceof PlayfulCloudItem)) return;

        // While the item cooldown from a finisher runs, the whole hit is cancelled and deals no
        // damage.
        if (player.m_36335_().m_41519_(weapon.m_41720_())) {
            event.setCanceled(true);
            return;
        }

        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();
        Long last = lastHitTime.get(id);
        // For example, hits at ticks 100 and 130 are 30 apart, within 40, so the combo becomes 2.
        // A next hit at tick 175 is 45 after the last one, so the combo restarts at 1.
        if (last != null && now - last <= COMBO_TIMEOUT_TICKS) {
            int count = comboCounts.getOrDefault(id, 0) + 1;
            comboCounts.put(id, count);
        } else {
            comboCounts.put(id, 1);
        }
        lastHitTime.put(id, now);
        int combo = comboCounts.getOrDefault(id, 1);

        Vec3 look = player.m_20154_();
        // Adds 0.6 times the look vector to the current velocity. Marking the player as hurt sends
        // the new motion to the client.
        player.m_20256_(player.m_20184_().m_82549_(look.m_82490_(DASH_STRENGTH)));
        player.f_19864_ = true;

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // Detecção de Heavenly Restriction (HR)
        boolean isHR = vars != null && vars.Technique.contains("Heavenly Restriction");

        // When CE is short, the hit still lands and nothing is charged.
        if (vars != null && !isHR && vars.CursedEnegry >= CE_COST_PER_HIT) {
            vars.CursedEnegry -= CE_COST_PER_HIT;
            vars.syncPlayerVariables((ServerPlayer) player);
        }

        // For example, Weapon Mastery 50 adds 5 damage. Without the capability no bonus is added.
        double mastery = vars != null ? vars.WeaponMastery : 0;
        float bonus = (float) (mastery * 0.1);
        event.setAmount(event.getAmount() + bonus);

        LivingEntity target = event.getEntity();
        var stunEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "movement_stun"));
        // A 2-tick stun at amplifier 0, with no ambient flag or particles but a visible icon. It
        // is skipped when the effect is not registered.
        if (stunEffect != null) {
            target.m_7292_(new MobEffectInstance(stunEffect, 2, 0, false, false, true));
        }

        // Only an exact count of 4 triggers the finisher. Because the count is then set to 0, the
        // next in-window hit starts over at 1.
        if (combo == MAX_COMBO) {
            event.setAmount(event.getAmount() + 8.0f);
            // Points from the player to the target with a horizontal length of 2.5, plus a 0.4
            // upward push.
            Vec3 knockback = player.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(-2.5);
            target.m_20334_(knockback.f_82479_, 0.4, knockback.f_82481_);
            target.f_19864_ = true;
            // 100 ticks (5 s) during which later hits with this item are cancelled.
            if (player instanceof ServerPlayer sp) sp.m_36335_().m_41524_(weapon.m_41720_(), COOLDOWN_TICKS);
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.PLAYFUL_CLOUD_FINAL_SWING.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

            // Lógica para Toji (HR)
            if (isHR && new Random().nextFloat() < 0.01f) {
                // A 1% roll, made once per finisher by a Heavenly Restriction user, plays an extra
                // sound on top of the finisher sound.
                player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.PLAYFUL_CLOUD_TOJI.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }

            comboCounts.put(id, 0);
            // A finisher costs 2 durability and a normal hit costs 1. If the item breaks, the
            // break is shown for the player's used hand.
            weapon.m_41622_(2, player, p -> p.m_21190_(p.m_7655_()));
        } else {
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.PLAYFUL_CLOUD_SWING.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            weapon.m_41622_(1, player, p -> p.m_21190_(p.m_7655_()));
        }
    }
}
