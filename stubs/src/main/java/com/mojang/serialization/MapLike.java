// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): MapLike
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;

/** Read access to a map value of some format T. */
public interface MapLike<T> {

    /** The value under {@code key}, or null when absent. */
    T get(T key);

    /** The value under the string key {@code key}, or null when absent. */
    T get(String key);

    Stream<Pair<T, T>> entries();

    static <T> MapLike<T> forMap(final Map<T, T> map, final DynamicOps<T> ops) {
        return new MapLike<>() {
            @Override
            public T get(final T key) {
                return map.get(key);
            }

            @Override
            public T get(final String key) {
                return get(ops.createString(key));
            }

            @Override
            public Stream<Pair<T, T>> entries() {
                return map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()));
            }

            @Override
            public String toString() {
                return "MapLike[" + map + "]";
            }
        };
    }
}
