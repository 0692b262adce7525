/*
 * Freezes the cfextra:prison_realm dimension: every block break and every entity block placement
 * there is cancelled. Breaking a block in PROTECTED_BLOCKS also sends the player an action-bar
 * message on the server side.
 */
package com.belralix.cfextra.event;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class PrisonRealmProtection {
    /**
     * Every handler compares the event's dimension key with this key.
     */
    private static final ResourceKey<Level> PRISON_REALM = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("cfextra", "prison_realm"));
    
    // Блоки, которые нельзя ломать в Prison Realm
    private static final Set<Block> PROTECTED_BLOCKS = new HashSet<>();
    static {
        // The set only decides whether the message is shown, since both branches below cancel.
        PROTECTED_BLOCKS.add(Blocks.f_50752_);
        PROTECTED_BLOCKS.add(Blocks.f_50183_);
        PROTECTED_BLOCKS.add(Blocks.f_50080_);
        PROTECTED_BLOCKS.add(Blocks.f_50723_);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // The cast assumes the event's level is a Level.
        Level level = (Level) event.getLevel();
        if (level.m_46472_().equals(PRISON_REALM)) {
            // В Prison Realm ломать блоки нельзя; для защищённых блоков показываем сообщение
            if (PROTECTED_BLOCKS.contains(event.getState().m_60734_())) {
                event.setCanceled(true);
                Player player = event.getPlayer();
                // The message is sent only on the server side and only when a player is attached
                // to the break.
                if (!level.m_5776_() && player != null) {
                    player.m_5661_(Component.m_237113_("§cThese blocks are unbreakable in the Prison Realm!"), true);
                }
            } else {
                // Blocks outside the protected set are cancelled too, just without the message.
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // A level that is not a Level fails the pattern check, so that placement is left alone.
        if (event.getLevel() instanceof Level level && level.m_46472_().equals(PRISON_REALM)) {
            event.setCanceled(true);
        }
    }
}
