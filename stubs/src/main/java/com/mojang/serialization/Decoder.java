// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): Decoder
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.function.Function;

/** Reads values of type A out of any format. */
public interface Decoder<A> {

    /** Reads a value from {@code input}; the second half of the pair is the input left over. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<Pair<A, T>> decode(final Dynamic<T> input) {
        return decode(input.getOps(), input.getValue());
    }

    default <T> DataResult<A> parse(final DynamicOps<T> ops, final T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    default <T> DataResult<A> parse(final Dynamic<T> input) {
        return decode(input).map(Pair::getFirst);
    }

    /** A decoder of B that converts the value read. */
    default <B> Decoder<B> map(final Function<? super A, ? extends B> function) {
        final Decoder<A> self = this;
        return new Decoder<>() {
            @Override
            public <T> DataResult<Pair<B, T>> decode(final DynamicOps<T> ops, final T input) {
                return self.decode(ops, input).map(p -> Pair.of(function.apply(p.getFirst()), p.getSecond()));
            }

            @Override
            public String toString() {
                return self + "[mapped]";
            }
        };
    }

    /** A decoder of B whose conversion from A may fail. */
    default <B> Decoder<B> flatMap(final Function<? super A, ? extends DataResult<? extends B>> function) {
        final Decoder<A> self = this;
        return new Decoder<>() {
            @Override
            public <T> DataResult<Pair<B, T>> decode(final DynamicOps<T> ops, final T input) {
                return self.decode(ops, input).flatMap(p -> function.apply(p.getFirst()).map(b -> Pair.of((B) b, p.getSecond())));
            }

            @Override
            public String toString() {
                return self + "[flatMapped]";
            }
        };
    }
}
