// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): MapDecoder
package com.mojang.serialization;

/** Reads values of type A from the entries of a map. */
public interface MapDecoder<A> extends Keyable {

    <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    /** Reads {@code input} as a map, then decodes it. */
    default <T> DataResult<A> compressedDecode(final DynamicOps<T> ops, final T input) {
        return ops.getMap(input).flatMap(map -> decode(ops, map));
    }
}
