// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): Encoder
package com.mojang.serialization;

import java.util.function.Function;

/** Writes values of type A into any format. */
public interface Encoder<A> {

    /** Writes {@code input} onto {@code prefix}. */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(final DynamicOps<T> ops, final A input) {
        return encode(input, ops, ops.empty());
    }

    /** An encoder of B that converts to A first. */
    default <B> Encoder<B> comap(final Function<? super B, ? extends A> function) {
        final Encoder<A> self = this;
        return new Encoder<>() {
            @Override
            public <T> DataResult<T> encode(final B input, final DynamicOps<T> ops, final T prefix) {
                return self.encode(function.apply(input), ops, prefix);
            }

            @Override
            public String toString() {
                return self + "[comapped]";
            }
        };
    }

    /** An encoder of B whose conversion to A may fail. */
    default <B> Encoder<B> flatComap(final Function<? super B, ? extends DataResult<? extends A>> function) {
        final Encoder<A> self = this;
        return new Encoder<>() {
            @Override
            public <T> DataResult<T> encode(final B input, final DynamicOps<T> ops, final T prefix) {
                return function.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public String toString() {
                return self + "[flatComapped]";
            }
        };
    }
}
