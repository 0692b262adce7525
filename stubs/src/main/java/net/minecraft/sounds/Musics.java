// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.Musics: only the members cfextra calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class Musics {
    public static Music m_263184_(Holder<SoundEvent> event) {
        return new Music(event, 12000, 24000, false);
    }
}
