/*
 * Makes a glasses armor item whose texture path comes from a per-instance name and whose client
 * rendering goes through GojoGlassesArmorRenderer. A static handler on the Forge event bus runs at
 * the END phase of each player tick, unless the level's m_5776_ is true. It checks the head slot
 * and keeps applying effect f_216964_ to a wearer without the SixEyes capability flag. A wearer
 * with the flag has that effect removed instead.
 */
package com.belralix.cfextra.item;

import com.belralix.cfextra.client.renderer.GojoGlassesArmorRenderer;

import cursedfate.network.CursedfateModVariables;

import java.util.function.Consumer;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class GojoGlassesItem extends ArmorItem {
    private final String textureName;

    public GojoGlassesItem(ArmorMaterial material, ArmorItem.Type type, Properties properties, String textureName) {
        super(material, type, properties);
        this.textureName = textureName;
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // The same texture serves every slot and layer. A textureName of gojo_glasses gives
        // cfextra:textures/models/armor/gojo_glasses.png.
        return "cfextra:textures/models/armor/" + textureName + ".png";
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new GojoGlassesArmorRenderer());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);

        if (helmet.m_41720_() instanceof GojoGlassesItem) {
            CursedfateModVariables.PlayerVariables vars =
                player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);

            // A missing capability counts as no SixEyes, so the effect is applied.
            boolean hasSixEyes = vars != null && vars.SixEyes;

            if (!hasSixEyes) {
                // Reapplied each tick at 220 ticks and amplifier 0, not ambient, with no particles
                // and with the icon shown. It therefore stays topped up while worn and runs out
                // within 220 ticks once the glasses come off.
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 220, 0, false, false, true));
            } else {
                // This also clears the effect if something else applied it, as long as the glasses
                // are worn.
                player.m_21195_(MobEffects.f_216964_);
            }
        }
    }
}
