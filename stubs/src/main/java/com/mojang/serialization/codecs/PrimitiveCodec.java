// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): PrimitiveCodec
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** A codec of a single primitive value (number, boolean, string). */
public interface PrimitiveCodec<A> extends Codec<A> {

    <T> DataResult<A> read(DynamicOps<T> ops, T input);

    <T> T write(DynamicOps<T> ops, A value);

    @Override
    default <T> DataResult<Pair<A, T>> decode(final DynamicOps<T> ops, final T input) {
        return read(ops, input).map(value -> Pair.of(value, ops.empty()));
    }

    @Override
    default <T> DataResult<T> encode(final A input, final DynamicOps<T> ops, final T prefix) {
        return ops.mergeToPrimitive(prefix, write(ops, input));
    }
}
