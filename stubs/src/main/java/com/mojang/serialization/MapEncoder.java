// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): MapEncoder
package com.mojang.serialization;

/** Writes values of type A as entries of a map. */
public interface MapEncoder<A> extends Keyable {

    /** Adds the entries for {@code input} to {@code prefix} and returns the builder. */
    <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    default <T> RecordBuilder<T> compressedBuilder(final DynamicOps<T> ops) {
        return ops.mapBuilder();
    }
}
