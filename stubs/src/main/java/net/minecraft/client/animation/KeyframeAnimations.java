// Stand-in for Minecraft 1.20.1 net.minecraft.client.animation.KeyframeAnimations: only the members cfextra calls.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public class KeyframeAnimations {
    public static Vector3f m_253126_(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }
}
