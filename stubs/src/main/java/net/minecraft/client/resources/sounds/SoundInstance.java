// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.sounds.SoundInstance: only the members cfextra calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation m_7904_();
}
