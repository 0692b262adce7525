// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.VertexConsumer: only the members cfextra calls (none; nothing is drawn).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
