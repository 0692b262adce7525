// Stand-in for Minecraft 1.20.1 net.minecraft.world.InteractionResult: only the members cfextra calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    CONSUME_PARTIAL,
    PASS,
    FAIL
}
