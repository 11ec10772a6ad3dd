// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): FieldDecoder
package com.mojang.serialization.codecs;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.Decoder;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapDecoder;
import com.mojang.serialization.MapLike;
import java.util.stream.Stream;

/** Reads the value under one key of a map; a missing key is an error. */
public final class FieldDecoder<A> implements MapDecoder<A> {
    private final String name;
    private final Decoder<A> elementCodec;

    public FieldDecoder(final String name, final Decoder<A> elementCodec) {
        this.name = name;
        this.elementCodec = elementCodec;
    }

    @Override
    public <T> DataResult<A> decode(final DynamicOps<T> ops, final MapLike<T> input) {
        final T value = input.get(name);
        if (value == null) {
            return DataResult.error(() -> "No key " + name + " in " + input);
        }
        // The key name in front of the element's error message is added only by this stub;
        // DataFixerUpper passes the element codec's message through unchanged.
        return elementCodec.parse(ops, value).mapError(message -> name + ": " + message);
    }

    @Override
    public <T> Stream<T> keys(final DynamicOps<T> ops) {
        return Stream.of(ops.createString(name));
    }

    @Override
    public String toString() {
        return "FieldDecoder[" + name + ": " + elementCodec + "]";
    }
}
