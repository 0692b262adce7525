// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.Fluids: only the members cfextra calls.
package net.minecraft.world.level.material;

public class Fluids {
    public static final Fluid f_76191_ = new Fluid(0);
    public static final Fluid f_76192_ = new Fluid(0.8889F);
    public static final Fluid f_76193_ = new Fluid(0.8889F);
}
