/*
 * execute starts "Open: Fully Potential" for a player casting ability 98 who has the limb_loss
 * effect. It checks a cooldown, charges Cursed Energy, grants three effects and stores the start
 * tick under TIMER_KEY. The tick listener refreshes those effects while ability 98 stays selected.
 * Once another ability is selected, it applies the cursedfate burnout effect and clears the key.
 * Cooldown state is kept both in an in-memory map and in persistent data, and a packet tells the
 * client the cooldown length.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class CalamitousFullyPotentialHandler {
    
    /**
     * This holds each player's last activation tick in memory; the persistent expiry tick stands
     * in for it when there is no entry.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    private static final String TIMER_KEY = "cfextra_calamitous_fp_start";
    
    public static void execute(ServerPlayer player) {
        CursedfateModVariables.PlayerVariables vars = player.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        
        if (vars == null) return;
        
        if ((int) vars.AbilityToCast != 98) {
            player.m_5661_(Component.m_237113_("§cYou must be using Fuga!"), true);
            return;
        }
        
        MobEffect limbLoss = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cfextra", "limb_loss"));
        if (limbLoss == null || !player.m_21023_(limbLoss)) {
            player.m_5661_(Component.m_237113_("§cYou need Limb Loss to unleash your full potential!"), true);
            return;
        }
        
        int cdSec = CFExtraConfig.CALAMITOUS_FP_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // With no map entry, the stored expiry minus the cooldown gives the last-use tick back: an
        // expiry of 12000 with a 60 s cooldown gives 10800. At now = 11000 that is 200 < 1200
        // ticks, so the player is on cooldown.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_calamitous_fp") - cdSec * 20L);
        // A cooldown of 0, or no stored key, skips the check.
        if (cdSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_calamitous_fp") && now - last < cdSec * 20L) {
            player.m_5661_(Component.m_237113_("§cOpen: Fully Potential on cooldown!"), true);
            return;
        }
        
        int ceMin = CFExtraConfig.CALAMITOUS_FP_CE_COST.get();
        // The cost is taken only when the full amount is there, then syncPlayerVariables pushes
        // the new value.
        if (vars.CursedEnegry < ceMin) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }
        
        vars.CursedEnegry -= ceMin;
        vars.syncPlayerVariables(player);
        
        lastUse.put(player.m_20148_(), now);
        // The expiry tick is stored, not the start tick, which is why the fallback above subtracts
        // the cooldown.
        player.getPersistentData().m_128356_("cfextra_cd_calamitous_fp", now + cdSec * 20L);
        CFExtraMod.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ClientCooldownPacket(
                        "calamitous_fp", player.m_9236_().m_46467_(), cdSec));
        
        int durationSec = CFExtraConfig.CALAMITOUS_FP_BUFF_DURATION.get();
        // Seconds become ticks at 20 per second, so 30 s gives 600 ticks; amplifier 1 gives each
        // effect level II.
        int ticks = durationSec * 20;
        
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, ticks, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, ticks, 1, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, ticks, 1, false, true, true));
        
        // A nonzero start tick marks the state as active for onPlayerTick.
        player.getPersistentData().m_128356_(TIMER_KEY, now);
        
        player.m_5661_(Component.m_237113_("§4Open: Fully Potential!"), true);
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer p)) return;
        
        CursedfateModVariables.PlayerVariables vars = p.getCapability(
            CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        
        // This is checked every tick, so selecting any ability other than 98 ends the state on the
        // next tick.
        boolean fugaActive = (int) vars.AbilityToCast == 98;
        long time = p.getPersistentData().m_128454_(TIMER_KEY);
        
        if (!fugaActive) {
            if (time != 0) {
                int burnoutTicks = CFExtraConfig.CALAMITOUS_FP_BURNOUT_DURATION.get() * 20;
                MobEffect burnout = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));
                // Burnout is not added again if the player already has it, but the key is cleared
                // either way, so each activation gives at most one burnout message.
                if (burnout != null && !p.m_21023_(burnout)) {
                    p.m_7292_(new MobEffectInstance(burnout, burnoutTicks, 0, false, true, true));
                    p.m_5661_(Component.m_237113_("§cFully Potential fades... Burnout!"), true);
                }
                p.getPersistentData().m_128473_(TIMER_KEY);
            }
            return;
        }
        
        // While the state is active, the three effects are added again each tick at full length so
        // they never run out while ability 98 stays selected; these copies pass false for the
        // visible flag, unlike the ones from execute.
        if (time != 0) {
            int buffTicks = CFExtraConfig.CALAMITOUS_FP_BUFF_DURATION.get() * 20;
            p.m_7292_(new MobEffectInstance(MobEffects.f_19600_, buffTicks, 1, false, false, true));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, buffTicks, 1, false, false, true));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, buffTicks, 1, false, false, true));
        }
    }
}
