// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver: named by a generic type only.
package net.minecraft.world.level.levelgen.carver;

public record ConfiguredWorldCarver<WC>() {
}
