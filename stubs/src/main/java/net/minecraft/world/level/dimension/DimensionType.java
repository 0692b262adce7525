// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.dimension.DimensionType: named as a registry type only.
package net.minecraft.world.level.dimension;

public record DimensionType() {
}
