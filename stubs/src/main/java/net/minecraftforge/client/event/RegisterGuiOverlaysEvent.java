// Stand-in for Forge 47 net.minecraftforge.client.event.RegisterGuiOverlaysEvent: only the members cfextra calls.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterGuiOverlaysEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, IGuiOverlay> overlays;
    private final List<ResourceLocation> order;
    private final String namespace;

    /**
     * The namespace comes in as a constructor argument here; Forge takes it from the mod that is
     * loading.
     */
    public RegisterGuiOverlaysEvent(Map<ResourceLocation, IGuiOverlay> overlays, List<ResourceLocation> order, String namespace) {
        this.overlays = overlays;
        this.order = order;
        this.namespace = namespace;
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        register(position(other) + 1, id, overlay);
    }

    private int position(ResourceLocation other) {
        int i = order.indexOf(other);
        if (i < 0) throw new IllegalArgumentException("Attempted to order against an unregistered overlay: " + other);
        return i;
    }

    private void register(int index, String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(namespace, id);
        if (overlays.containsKey(key)) throw new IllegalArgumentException("Overlay already registered: " + key);
        overlays.put(key, overlay);
        order.add(index, key);
    }
}
