// Stand-in for Minecraft 1.20.1 net.minecraft.core.HolderGetter: only the members cfextra calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    Holder.Reference<T> m_255043_(ResourceKey<T> key);
}
