// Stand-in for Forge 47 net.minecraftforge.registries.ForgeRegistry: a registry backed by an ordered map.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    /** Every registry by its path ("item", "creative_mode_tab"), in the order their RegisterEvents are posted. */
    static final Map<String, ForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();

    private final ResourceLocation name;
    private final ResourceLocation defaultKey;
    private final String vanillaHolder;
    private boolean vanillaLoaded;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    /** vanillaHolder: the class whose static init registers the vanilla entries (Items ...), loaded on first look-up. */
    ForgeRegistry(String name, String defaultKey, String vanillaHolder) {
        this.name = new ResourceLocation(name);
        this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey);
        this.vanillaHolder = vanillaHolder;
        BY_NAME.put(name, this);
    }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> registryKey) {
        ForgeRegistries.ITEMS.getClass(); // the standard registries come first
        String name = registryKey.m_135782_().m_135815_();
        return (ForgeRegistry<V>) (BY_NAME.containsKey(name) ? BY_NAME.get(name) : new ForgeRegistry<>(name, null, null));
    }

    /**
     * Unlike the game, where vanilla entries exist from bootstrap, the holder class is loaded here
     * only on the first lookup, and register does not trigger that load.
     */
    private void loadVanilla() {
        if (vanillaLoaded || vanillaHolder == null) return;
        vanillaLoaded = true;
        try {
            Class.forName(vanillaHolder);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(String id, V value) {
        // An id without a colon always gets the minecraft namespace here; Forge prefixes it with
        // the active mod's id.
        register(id.contains(":") ? new ResourceLocation(id) : new ResourceLocation("minecraft", id), value);
    }

    @Override
    public void register(ResourceLocation id, V value) {
        if (entries.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + name);
        entries.put(id, value);
        keys.put(value, id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        loadVanilla();
        return entries.containsKey(id);
    }

    @Override
    public V getValue(ResourceLocation id) {
        loadVanilla();
        V v = entries.get(id);
        return v != null || defaultKey == null ? v : entries.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(V value) {
        loadVanilla();
        ResourceLocation id = keys.get(value);
        return id != null ? id : defaultKey;
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        loadVanilla();
        return Collections.unmodifiableSet(entries.keySet());
    }

    @Override
    public Collection<V> getValues() {
        loadVanilla();
        return Collections.unmodifiableCollection(entries.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
