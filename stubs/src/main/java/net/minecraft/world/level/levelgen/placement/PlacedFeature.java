// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.placement.PlacedFeature: named by a generic type only.
package net.minecraft.world.level.levelgen.placement;

public record PlacedFeature() {
}
