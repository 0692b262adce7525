// Stand-in for Forge 47 net.minecraftforge.client.event.RenderLevelStageEvent: only the members cfextra calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;

    /**
     * Only the stage is kept; Forge's event also exposes the pose stack, render tick and partial
     * tick, which are dropped here.
     */
    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, int renderTick, float partialTick) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    public static class Stage {
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        public static final Stage AFTER_PARTICLES = new Stage("after_particles");
        public static final Stage AFTER_LEVEL = new Stage("after_level");
        // Stand-in: the stages posted each frame, in order.
        public static final List<Stage> ALL = List.of(AFTER_SKY, AFTER_ENTITIES, AFTER_PARTICLES, AFTER_LEVEL);
        private final String name;

        private Stage(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
