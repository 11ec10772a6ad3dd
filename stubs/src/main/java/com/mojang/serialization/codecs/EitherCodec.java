// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): EitherCodec
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** Reads with the first codec, falling back to the second; writes with the side the value is on. */
public final class EitherCodec<F, S> implements Codec<Either<F, S>> {
    private final Codec<F> first;
    private final Codec<S> second;

    public EitherCodec(final Codec<F> first, final Codec<S> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public <T> DataResult<T> encode(final Either<F, S> input, final DynamicOps<T> ops, final T prefix) {
        return input.map(
            left -> first.encode(left, ops, prefix),
            right -> second.encode(right, ops, prefix)
        );
    }

    @Override
    public <T> DataResult<Pair<Either<F, S>, T>> decode(final DynamicOps<T> ops, final T input) {
        final DataResult<Pair<F, T>> left = first.decode(ops, input);
        if (left.isSuccess()) {
            return left.map(p -> Pair.of(Either.left(p.getFirst()), p.getSecond()));
        }
        final DataResult<Pair<S, T>> right = second.decode(ops, input);
        if (right.isSuccess()) {
            return right.map(p -> Pair.of(Either.right(p.getFirst()), p.getSecond()));
        }
        final String leftMessage = left.error().map(DataResult.Error::message).orElse("");
        final String rightMessage = right.error().map(DataResult.Error::message).orElse("");
        // Partial results of the two failed reads are dropped here, while DataFixerUpper returns a
        // failed read that still has a partial value before falling back to this combined error.
        return DataResult.error(() -> "Failed to parse either. First: " + leftMessage + "; Second: " + rightMessage);
    }

    @Override
    public String toString() {
        return "Either[" + first + ", " + second + "]";
    }
}
