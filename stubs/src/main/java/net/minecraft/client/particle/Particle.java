// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.Particle: only the members cfextra calls (none; particles are printed, not drawn).
package net.minecraft.client.particle;

public abstract class Particle {
}
