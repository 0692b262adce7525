// Stand-in for Minecraft 1.20.1 net.minecraft.client.sounds.SoundManager: only the members cfextra calls; a sound started prints "[sound] <id>".
package net.minecraft.client.sounds;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.client.resources.sounds.SoundInstance;
import standin.StandInServer;

public class SoundManager {
    private final Set<SoundInstance> playing = new HashSet<>();

    public void m_120367_(SoundInstance sound) {
        if (playing.add(sound)) StandInServer.print("[sound] " + sound.m_7904_());
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }
}
