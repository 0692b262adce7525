// Stand-in for Minecraft 1.20.1 net.minecraft.client.animation.AnimationChannel: only the members cfextra calls.
package net.minecraft.client.animation;

public record AnimationChannel(Target f_232211_, Keyframe... f_232212_) {
    public interface Target {
    }

    public interface Interpolation {
    }

    public static class Targets {
        /**
         * This target does nothing, unlike the real targets, which move, rotate or scale model
         * parts.
         */
        public static final Target f_232250_ = new Target() {
        };
    }

    public static class Interpolations {
        public static final Interpolation f_232229_ = new Interpolation() {
        };
    }
}
