// Replacement of the nullevt event library (invoke.kitty.nullevt), written from Kritter's calls: Event
package invoke.kitty.nullevt;

import invoke.kitty.nullevt.api.EventListener;
import kotlin.reflect.KFunction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An event whose listeners are of type {@code T} (a Kotlin function type or a single-method interface).
 * Listeners run in ascending priority order (lower first; equal priorities in subscription order).
 */
public interface Event<T> {
    /** A {@code T} that calls the listeners of this event. */
    T getDispatcher();

    /** Subscribes {@code listener}; returns a reference usable with {@link #unsubscribe(Object)} (the listener itself). */
    @NotNull Object subscribe(int priority, T listener);

    /** Subscribes {@code listener} at priority 0. */
    default @NotNull Object subscribe(T listener) {
        return subscribe(0, listener);
    }

    /** Same as {@link #subscribe(Object)}. */
    default @NotNull Object calls(T listener) {
        return subscribe(0, listener);
    }

    /** Removes every listener whose reference is {@code ref}. */
    void unsubscribe(@NotNull Object ref);

    /** Creates (but does not add) a listener calling {@code listener}, removable by {@code ref}. */
    @NotNull EventListener createListener(@NotNull Object ref, T listener, int priority);

    /** Creates (but does not add) a listener calling {@code function}; null if the function does not fit this event. */
    @Nullable EventListener createDirectListener(@NotNull Object ref, @NotNull KFunction<?> function, int priority);

    /** Adds a listener made by {@link #createListener} or {@link #createDirectListener}. */
    void addListener(@NotNull EventListener listener);
}
