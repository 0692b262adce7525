/*
 * Keeps MS_SCARS on a server player only while a cursedfate shrine, shrine_closed or
 * incomplete_shrine entity is within 60 blocks. If the player has DOMAIN_PROTECTION or the
 * cursedfate domain_expansion_own_domain effect, that wins and MS_SCARS is stripped. The scars are
 * re-applied for 40 ticks on each tick a shrine is found and removed on the first tick none is.
 * When the config flag is off the handler returns before any removal, so an existing MS_SCARS only
 * runs out its remaining duration.
 */
package com.belralix.cfextra.event;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModMobEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class MalevolentShrineScarsHandler {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (!CFExtraConfig.MS_SCARS_ENABLED.get()) return;

        // Если эффект защиты домена уже есть — не даём MS Scars
        if (player.m_21023_(ModMobEffects.DOMAIN_PROTECTION.get())) {
            player.m_21195_(ModMobEffects.MS_SCARS.get());
            return;
        }
        // Если есть эффект ...own_domain — не даём MS Scars
        MobEffect ownDomain = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "domain_expansion_own_domain"));
        if (ownDomain != null && player.m_21023_(ownDomain)) {
            player.m_21195_(ModMobEffects.MS_SCARS.get());
            return;
        }

        // Ищем в радиусе 60 блоков сущностей cursedfate:shrine, shrine_closed, incomplete_shrine
        boolean foundShrine = false;
        double radius = 60.0;
        // The player's box is grown by 60 on every axis, so the search area is a cube, not a
        // sphere. A shrine near a corner, about 104 blocks away along the diagonal (60·√3), still
        // counts.
        var shrines = player.m_284548_().m_6443_(
            Entity.class,
            player.m_20191_().m_82400_(radius),
            e -> {
                ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
                if (id == null) return false;
                // The namespace and the three paths must match exactly; other namespaces or path
                // variants are ignored.
                if (!id.m_135827_().equals("cursedfate")) return false;
                String path = id.m_135815_();
                return path.equals("shrine") || path.equals("shrine_closed") || path.equals("incomplete_shrine");
            }
        );
        foundShrine = !shrines.isEmpty();
        if (foundShrine) {
            // Amplifier 0 and 40 ticks; the effect is renewed on the following tick while the
            // shrine stays in range.
            player.m_7292_(new MobEffectInstance(ModMobEffects.MS_SCARS.get(), 40, 0, false, false, true));
        } else {
            player.m_21195_(ModMobEffects.MS_SCARS.get());
        }
    }
}
