// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeMap: only the members cfextra calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.basesStandIn().forEach((attribute, base) -> {
            AttributeInstance inst = new AttributeInstance(attribute);
            inst.m_22100_(base);
            instances.put(attribute, inst);
        });
    }

    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.get(attribute);
    }

    public double m_22181_(Attribute attribute) {
        // An attribute not supplied throws NullPointerException here; Minecraft throws
        // IllegalArgumentException.
        return instances.get(attribute).m_22135_();
    }
}
