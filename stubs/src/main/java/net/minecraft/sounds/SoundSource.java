// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundSource: only the members cfextra calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
