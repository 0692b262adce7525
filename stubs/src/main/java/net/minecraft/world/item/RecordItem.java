// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.RecordItem: only the members cfextra calls.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;

public class RecordItem extends Item {
    private final SoundEvent sound;

    public RecordItem(int analogOutput, SoundEvent sound, Properties properties, int lengthInTicks) {
        super(properties);
        this.sound = sound;
    }

    public SoundEvent m_43051_() {
        return sound;
    }
}
