// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): FieldEncoder
package com.mojang.serialization.codecs;

import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Encoder;
import com.mojang.serialization.MapEncoder;
import com.mojang.serialization.RecordBuilder;
import java.util.stream.Stream;

/** Writes a value under one key of a map. */
public final class FieldEncoder<A> implements MapEncoder<A> {
    private final String name;
    private final Encoder<A> elementCodec;

    public FieldEncoder(final String name, final Encoder<A> elementCodec) {
        this.name = name;
        this.elementCodec = elementCodec;
    }

    @Override
    public <T> RecordBuilder<T> encode(final A input, final DynamicOps<T> ops, final RecordBuilder<T> prefix) {
        return prefix.add(name, elementCodec.encodeStart(ops, input));
    }

    @Override
    public <T> Stream<T> keys(final DynamicOps<T> ops) {
        return Stream.of(ops.createString(name));
    }

    @Override
    public String toString() {
        return "FieldEncoder[" + name + ": " + elementCodec + "]";
    }
}
