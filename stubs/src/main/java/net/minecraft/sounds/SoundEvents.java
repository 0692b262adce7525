// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundEvents: only the fields cfextra names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    // Each id only labels the printed `[sound]` line; a few are the stand-in's best reading of the SRG name.
    public static final SoundEvent f_11664_ = register("block.anvil.break");
    public static final SoundEvent f_11665_ = register("block.anvil.destroy");
    public static final SoundEvent f_11667_ = register("block.anvil.hit");
    public static final SoundEvent f_11668_ = register("block.anvil.land");
    public static final SoundEvent f_11669_ = register("block.anvil.place");
    public static final SoundEvent f_11671_ = register("block.anvil.use");
    public static final SoundEvent f_11678_ = register("item.armor.equip_leather");
    public static final SoundEvent f_11679_ = register("item.armor.equip_netherite");
    public static final SoundEvent f_11735_ = register("block.beacon.activate");
    public static final SoundEvent f_11736_ = register("block.beacon.deactivate");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11861_ = register("entity.evoker.ambient");
    public static final SoundEvent f_11874_ = register("item.firecharge.use");
    public static final SoundEvent f_11887_ = register("entity.evoker.cast_spell");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11932_ = register("entity.ghast.shoot");
    public static final SoundEvent f_11936_ = register("entity.ghast.warn");
    public static final SoundEvent f_12018_ = register("entity.item.break");
    public static final SoundEvent f_12048_ = register("event.raid.horn");
    public static final SoundEvent f_12050_ = register("entity.illusioner.cast_spell");
    public static final SoundEvent f_12084_ = register("music.game");
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    public static final SoundEvent f_12313_ = register("entity.player.attack.crit");
    public static final SoundEvent f_12317_ = register("entity.player.attack.sweep");
    public static final SoundEvent f_12500_ = register("entity.villager.no");
    public static final SoundEvent f_12508_ = register("entity.villager.yes");
    public static final SoundEvent f_12558_ = register("entity.wither.shoot");
    public static final SoundEvent f_12561_ = register("entity.wither.spawn");
    public static final SoundEvent f_144052_ = register("block.amethyst_block.chime");
    public static final SoundEvent f_215762_ = register("entity.warden.heartbeat");
    public static final SoundEvent f_215778_ = register("entity.warden.sonic_boom");

    /**
     * Puts the event into Forge's sound registry under the bare path as the class loads. Minecraft
     * instead registers each of these constants in its built-in sound event registry.
     */
    private static SoundEvent register(String id) {
        SoundEvent e = SoundEvent.m_262824_(new ResourceLocation(id));
        ForgeRegistries.SOUND_EVENTS.register(id, e);
        return e;
    }
}
