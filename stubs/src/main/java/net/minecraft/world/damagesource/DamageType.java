// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageType: only the members cfextra calls.
package net.minecraft.world.damagesource;

import java.util.Set;

// tagsStandIn: the paths of the minecraft: damage type tags this type belongs to
public record DamageType(String f_268677_, float f_268444_, Set<String> tagsStandIn) {
}
