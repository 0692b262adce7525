// Stand-in for Forge 47 net.minecraftforge.eventbus.EventBus: the plain bus behind IEventBus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** type null: a lambda whose event type is learnt from the first cast that fails or not. */
    private record Listener(Object owner, Class<?> type, Type generic, EventPriority priority, boolean receiveCanceled,
                            Consumer<Event> call, Map<Class<?>, Boolean> accepts) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null) continue;
            if (Modifier.isStatic(m.getModifiers()) != statics)
                throw new IllegalArgumentException("@SubscribeEvent method " + m + (statics ? " must be static" : " must not be static"));
            m.setAccessible(true);
            Type p = m.getGenericParameterTypes()[0];
            // only generic events (AttachCapabilitiesEvent<Entity> ...) filter by their type argument
            Type generic = p instanceof ParameterizedType pt && GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0])
                    ? pt.getActualTypeArguments()[0] : null;
            if (generic instanceof ParameterizedType gp) generic = gp.getRawType();
            Object self = statics ? null : target;
            add(new Listener(target, m.getParameterTypes()[0], generic, s.priority(), s.receiveCanceled(), e -> invoke(m, self, e), null));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge resolves the consumer's event type at registration; this stub leaves type null, so
        // the listener is tried on every event and callUntyped learns per event class.
        add(new Listener(consumer, null, null, EventPriority.NORMAL, false, e -> consumer.accept((T) e), new HashMap<>()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> consumer) {
        add(new Listener(consumer, type, null, priority, receiveCanceled, e -> consumer.accept((T) e), null));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (l.generic != null && !(event instanceof GenericEvent<?> g && l.generic.equals(g.getGenericType()))) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) l.call.accept(event);
            else callUntyped(l, event);
        }
        return event.isCanceled();
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
    }

    private void add(Listener l) {
        listeners.add(l);
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** A lambda's parameter type is not known: a cast failing in the lambda itself means "not my event". */
    private void callUntyped(Listener l, Event event) {
        // accepts records each event class's first outcome, so a class that once failed the cast
        // is never tried again.
        if (Boolean.FALSE.equals(l.accepts.get(event.getClass()))) return;
        try {
            l.call.accept(event);
            l.accepts.put(event.getClass(), true);
        } catch (ClassCastException x) {
            String top = x.getStackTrace().length == 0 ? "" : x.getStackTrace()[0].getClassName();
            // Only a cast failing in this bus's lambda or a generated lambda class means a wrong
            // event type; a ClassCastException from the listener's own code is rethrown.
            if (!top.equals(EventBus.class.getName()) && !top.contains("$$Lambda")) throw x;
            l.accepts.put(event.getClass(), false);
        }
    }

    private static void invoke(Method m, Object self, Event e) {
        try {
            m.invoke(self, e);
        } catch (InvocationTargetException x) {
            if (x.getCause() instanceof RuntimeException r) throw r;
            if (x.getCause() instanceof Error r) throw r;
            throw new RuntimeException(x.getCause());
        } catch (IllegalAccessException x) {
            throw new RuntimeException(x);
        }
    }
}
