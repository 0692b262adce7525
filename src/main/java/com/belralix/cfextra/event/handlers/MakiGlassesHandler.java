/*
 * Raises the damage a player deals to curse-type entities. The player must have the Heavenly
 * Restriction technique and Maki glasses in their cursed accessory slot.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.item.MakiGlassesItem;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class MakiGlassesHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;

        if (!vars.Technique.contains("Heavenly Restriction")) return;

        ItemStack accessory = vars.CursedAccessories;
        if (!(accessory.m_41720_() instanceof MakiGlassesItem)) return;

        // Extra damage against entities whose registry path marks them as curses
        ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES
                .getKey(event.getEntity().m_6095_());
        // The path test is a substring match, so any entity id containing "_curse" qualifies. For
        // example, 8 damage becomes 10.
        if (id != null && id.m_135815_().contains("_curse")) {
            event.setAmount(event.getAmount() * 1.25f);
        }
    }
}
