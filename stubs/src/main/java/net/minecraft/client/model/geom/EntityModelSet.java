// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.EntityModelSet: only the members cfextra calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null) throw new IllegalArgumentException("No model for layer " + location);
        return def.m_171564_();
    }

    // Stand-in: the layer definitions registered through EntityRenderersEvent.RegisterLayerDefinitions.
    public void setRoots(Map<ModelLayerLocation, LayerDefinition> defs) {
        roots.clear();
        roots.putAll(defs);
    }
}
