// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.FluidState: only the members cfextra calls.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;
    private final float height;

    FluidState(Fluid type, float height) {
        this.type = type;
        this.height = height;
    }

    public Fluid m_76152_() { return type; }
    /**
     * Fixed per fluid here; Minecraft derives it from the state's amount.
     */
    public float m_76182_() { return height; }
    public boolean m_76178_() { return type == Fluids.f_76191_; }
}
