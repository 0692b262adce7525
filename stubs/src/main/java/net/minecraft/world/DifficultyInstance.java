// Stand-in for Minecraft 1.20.1 net.minecraft.world.DifficultyInstance: only the members cfextra and the stand-in call.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        this.base = base;
    }
}
