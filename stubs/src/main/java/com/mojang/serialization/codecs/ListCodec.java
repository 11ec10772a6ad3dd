// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): ListCodec
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.ListBuilder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/** Reads and writes a list whose elements all use one codec. */
public final class ListCodec<E> implements Codec<List<E>> {
    /**
     * A decode with failed elements gives the remainder ops.empty() here, unlike DFU, which
     * returns the failed elements as a list in that place.
     */
    private final Codec<E> elementCodec;

    public ListCodec(final Codec<E> elementCodec) {
        this.elementCodec = elementCodec;
    }

    @Override
    public <T> DataResult<T> encode(final List<E> input, final DynamicOps<T> ops, final T prefix) {
        final ListBuilder<T> builder = ops.listBuilder();
        for (final E element : input) {
            builder.add(elementCodec.encodeStart(ops, element));
        }
        return builder.build(prefix);
    }

    @Override
    public <T> DataResult<Pair<List<E>, T>> decode(final DynamicOps<T> ops, final T input) {
        return ops.getStream(input).flatMap(stream -> {
            final List<E> elements = new ArrayList<>();
            final List<String> errors = new ArrayList<>();
            final Iterator<T> iterator = stream.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                final T element = iterator.next();
                final int at = index++;
                final DataResult<E> result = elementCodec.parse(ops, element);
                result.resultOrPartial().ifPresent(elements::add);
                result.error().ifPresent(e -> errors.add("element " + at + ": " + e.message()));
            }
            final List<E> list = List.copyOf(elements);
            if (errors.isEmpty()) {
                return DataResult.success(Pair.of(list, ops.empty()));
            }
            return DataResult.error(() -> "Failed to decode list: " + String.join("; ", errors), Pair.of(list, ops.empty()));
        });
    }

    @Override
    public String toString() {
        return "ListCodec[" + elementCodec + "]";
    }
}
