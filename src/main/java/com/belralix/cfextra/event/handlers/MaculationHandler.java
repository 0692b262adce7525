/*
 * Toggles a sword stance that cancels all damage the player takes and cuts their own hits to a
 * fixed small amount, paid for with cursed energy every tick. execute checks the config switch,
 * level, mastery and held weapon, flips a flag in persistent data, and adds or removes a
 * cursedfate effect that stops energy regeneration. The tick handler drains energy while the flag
 * is set and calls deactivate once the player cannot pay. The two hurt handlers read the same
 * flag.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.init.ModSounds;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class MaculationHandler {

    private static final String ACTIVE_TAG = "cfextra_none_maculation_active";
    private static final ResourceLocation STOP_CE_REGEN = new ResourceLocation("cursedfate", "stop_cursed_energy_regen");

    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.NONE_MACULATION_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cMaculation is disabled."), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (vars.Level < 100) {
            player.m_5661_(Component.m_237113_("§cRequires Player Level 100."), true);
            return;
        }
        if (vars.CEMastery < 100) {
            player.m_5661_(Component.m_237113_("§cRequires CE Mastery 100."), true);
            return;
        }

        ItemStack mainHand = player.m_21205_();
        if (!(mainHand.m_41720_() instanceof SwordItem) &&
                mainHand.m_41720_() != ModItems.BATTO_SWORD.get()) {
            player.m_5661_(Component.m_237113_("§cYou must hold a sword, katana or Battō Sword."), true);
            return;
        }

        // The old flag value decides every branch below: false means this call turns the stance
        // on.
        boolean active = player.getPersistentData().m_128471_(ACTIVE_TAG);
        player.getPersistentData().m_128379_(ACTIVE_TAG, !active);

        player.m_9236_().m_5594_(null, player.m_20183_(),
                ModSounds.SIMPLE_DOMAIN_SF.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        MobEffect stopRegen = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS
                .getValue(STOP_CE_REGEN);
        if (stopRegen != null) {
            if (!active) {
                // This regen block is taken off only by removing the effect, either on the next
                // toggle or in deactivate.
                player.m_7292_(new MobEffectInstance(stopRegen,
                        -1, 0, false, false, true));
            } else {
                player.m_21195_(stopRegen);
            }
        }

        player.m_5661_(Component.m_237113_(
                active ? "§aMaculation deactivated." : "§aMaculation activated!"), true);
    }

    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Only the end phase on the server side does any work, so the cost is charged once per
        // tick for each active player.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (!player.getPersistentData().m_128471_(ACTIVE_TAG)) return;

        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        int cost = CFExtraConfig.MACULATION_CE_PER_TICK.get();
        // With a cost of 5 and 4 energy left, the stance is switched off rather than charged.
        if (vars.CursedEnegry < cost) {
            deactivate(player);
            return;
        }

        vars.CursedEnegry -= cost;
        // Syncing after every deduction keeps the client's copy of the energy total current.
        vars.syncPlayerVariables(player);
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // While the flag is set the event is cancelled, so the player takes no damage from any
        // source.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(ACTIVE_TAG)) return;
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // This checks the entity behind the damage source, so any hit from an active player deals
        // 0.1 whatever its base damage, for example 12 becomes 0.1.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (!player.getPersistentData().m_128471_(ACTIVE_TAG)) return;
        event.setAmount(0.1f);
    }

    private static void deactivate(ServerPlayer player) {
        // The flag is cleared first, so no further charges happen on later ticks even if the
        // effect lookup returns null.
        player.getPersistentData().m_128379_(ACTIVE_TAG, false);
        MobEffect stopRegen = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS
                .getValue(STOP_CE_REGEN);
        if (stopRegen != null) player.m_21195_(stopRegen);
        player.m_5661_(Component.m_237113_("§cMaculation deactivated."), true);
    }
}
