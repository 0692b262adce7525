/*
 * Ties the HEAVENLY_RESTRICTION effect to the cursedfate capability on each player tick.
 * InMechamaruForm strips it and MobEffects.f_19613_. Otherwise a Technique containing "Puppet"
 * grants it at Integer.MAX_VALUE duration. A Puppet player outside the form who holds it, stands
 * in Level.f_46428_, and passes m_45527_ at their position and m_46461_ then takes configured
 * damage. This happens at most once per SUN_BURN_INTERVAL_TICKS, and the player is set on fire
 * each time.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModMobEffects;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class MechamaruSunBurnHandler {
    /**
     * setInRobot and isInRobot store a boolean under this key in persistent data. onPlayerTick
     * does not read it and uses the capability's InMechamaruForm instead.
     */
    private static final String IN_ROBOT_TAG = "cfextra_in_robot";
    public static void setInRobot(ServerPlayer player, boolean value) {
        player.getPersistentData().m_128379_(IN_ROBOT_TAG, value);
    }
    public static boolean isInRobot(ServerPlayer player) {
        return player.getPersistentData().m_128471_(IN_ROBOT_TAG);
    }
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!CFExtraConfig.HEAVENLY_MECHA_ENABLED.get()) return;
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (vars == null) return;
        // The form flag comes from the capability, not from IN_ROBOT_TAG.
        boolean inRobot = vars.InMechamaruForm;
        // Проверяем, есть ли в технике Puppet
        boolean hasPuppet = vars.Technique != null && vars.Technique.contains("Puppet");
        // Управление наложением HR в зависимости от InMechamaruForm
        if (inRobot) {
            // Если игрок в форме Мехамару — HR всегда убран
            if (player.m_21023_(ModMobEffects.HEAVENLY_RESTRICTION.get())) {
                player.m_21195_(ModMobEffects.HEAVENLY_RESTRICTION.get());
            }
            // Пассивно снимаем негативный эффект
            if (player.m_21023_(MobEffects.f_19613_)) {
                player.m_21195_(MobEffects.f_19613_);
            }
        } else if (hasPuppet) {
            // Если игрок НЕ в форме Мехамару — HR всегда есть, если есть Puppet
            if (!player.m_21023_(ModMobEffects.HEAVENLY_RESTRICTION.get())) {
                // In this handler, the near-endless duration is ended only by the inRobot branch
                // above.
                player.m_7292_(new MobEffectInstance(
                    ModMobEffects.HEAVENLY_RESTRICTION.get(),
                    Integer.MAX_VALUE,
                    0,
                    false,
                    false,
                    true
                ));
            }
        }
        // Ожог только если игрок не в форме Мехамару и есть Puppet
        if (!hasPuppet) return;
        // Players without Puppet, or in robot form, already returned or were handled above, so
        // they never burn.
        if (inRobot) return;
        // Только при наличии HR
        if (!player.m_21023_(ModMobEffects.HEAVENLY_RESTRICTION.get())) return;
        if (player.m_9236_().m_46472_() != Level.f_46428_) return;
        if (!player.m_9236_().m_45527_(player.m_20183_())) return;
        if (!player.m_9236_().m_46461_()) return;
        long now = player.m_9236_().m_46467_();
        long last = player.getPersistentData().m_128454_("cfextra_last_sun_burn");
        int interval = CFExtraConfig.SUN_BURN_INTERVAL_TICKS.get();
        // With an interval of 40 and a last burn at 1000, the next burn can land at 1040 but not
        // at 1039.
        if (now - last >= interval) {
            player.m_6469_(player.m_269291_().m_269549_(), CFExtraConfig.SUN_BURN_DAMAGE.get());
            // Storing now after the damage makes the interval count from this burn.
            player.getPersistentData().m_128356_("cfextra_last_sun_burn", now);
            // Поджигаем игрока на 2 секунды
            player.m_20254_(2);
        }
    }
}
