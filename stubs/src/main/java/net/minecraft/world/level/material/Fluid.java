// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.Fluid: only the members cfextra calls.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState;

    // stand-in internal
    public Fluid(float height) {
        this.defaultState = new FluidState(this, height);
    }

    public final FluidState m_76145_() {
        return defaultState;
    }
}
