// Stand-in for Minecraft 1.20.1 net.minecraft.network.syncher.SynchedEntityData: an entity's defined values by id.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;
import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    // defineId: ids count up per class, above those of its superclasses
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> type, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.getOrDefault(type, -1);
        if (id < 0) {
            for (Class<?> c = type.getSuperclass(); c != null && id < 0; c = c.getSuperclass()) id = NEXT_ID.getOrDefault(c, -1);
            // Ids here start at 256 with no upper cap; the game counts from 0 and throws past 254.
            id = Math.max(id, 255);
        }
        NEXT_ID.put(type, id + 1);
        return serializer.m_135021_(id + 1);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        values.put(key.m_135015_(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.m_135015_())) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        return (T) values.get(key.m_135015_());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        // Stores without telling the entity; the game calls its onSyncedDataUpdated on a change.
        values.put(key.m_135015_(), value);
    }
}
