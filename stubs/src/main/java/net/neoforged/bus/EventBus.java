// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
// The bus: listeners by event type, called by priority (HIGHEST first); cancelled events skip listeners
// that don't receive cancelled ones.
package net.neoforged.bus;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Object owner, Consumer<Object> call) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        for (Method method : clazz.getMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            // Methods whose static-ness does not match how target was passed are skipped silently
            // here, and a target with no @SubscribeEvent methods registers nothing; NeoForge
            // throws an IllegalArgumentException in both cases.
            if (annotation == null || Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            }
            Object receiver = isClass ? null : target;
            add(method.getParameterTypes()[0], annotation.priority(), annotation.receiveCanceled(), target, event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    throw EventBus.<RuntimeException>sneaky(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Could not resolve the event type of " + consumer);
        }
        addListener(priority, false, (Class<T>) type, consumer);
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, eventType, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(eventType, priority, receiveCanceled, consumer, event -> consumer.accept((T) event));
    }

    private void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Object owner, Consumer<Object> call) {
        listeners.add(new Listener(type, priority, receiveCanceled, owner, call));
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(it -> it.owner() == target);
    }

    @Override
    public <T extends Event> T post(T event) {
        List<Listener> ordered = listeners.stream().filter(it -> it.type().isInstance(event))
                .sorted(Comparator.comparing(Listener::priority)).toList();
        for (Listener listener : ordered) {
            if (event instanceof ICancellableEvent cancellable && cancellable.isCanceled() && !listener.receiveCanceled()) {
                continue;
            }
            listener.call().accept(event);
        }
        return event;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable t) throws E {
        throw (E) t;
    }
}
