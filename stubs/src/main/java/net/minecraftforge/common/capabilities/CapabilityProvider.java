// Stand-in for Forge 47 net.minecraftforge.common.capabilities.CapabilityProvider: holds attached capabilities.
package net.minecraftforge.common.capabilities;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/** B is the class that extends this one directly (Entity); AttachCapabilitiesEvent<B> is posted on first use. */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private Map<ResourceLocation, ICapabilityProvider> caps;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void gatherCapabilities() {
        Class<?> base = getClass();
        while (base.getSuperclass() != CapabilityProvider.class) base = base.getSuperclass();
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent(base, this);
        caps = Map.of();
        MinecraftForge.EVENT_BUS.post(event);
        caps = event.getCapabilities();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Capabilities are gathered on the first query here, while Forge gathers them when the
        // object is built.
        if (caps == null) gatherCapabilities();
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> found = p.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }
}
