// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): Either
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/** A value that is either a left value of type L or a right value of type R. */
public abstract class Either<L, R> {
    private Either() {
    }

    public static <L, R> Either<L, R> left(final L value) {
        return new Left<>(value);
    }

    public static <L, R> Either<L, R> right(final R value) {
        return new Right<>(value);
    }

    public abstract <C> C map(Function<? super L, ? extends C> leftMapper, Function<? super R, ? extends C> rightMapper);

    public abstract Optional<L> left();

    public abstract Optional<R> right();

    public <C, D> Either<C, D> mapBoth(final Function<? super L, ? extends C> leftMapper, final Function<? super R, ? extends D> rightMapper) {
        return map(l -> Either.<C, D>left(leftMapper.apply(l)), r -> Either.<C, D>right(rightMapper.apply(r)));
    }

    public <T> Either<T, R> mapLeft(final Function<? super L, ? extends T> mapper) {
        return map(l -> Either.<T, R>left(mapper.apply(l)), Either::right);
    }

    public <T> Either<L, T> mapRight(final Function<? super R, ? extends T> mapper) {
        return map(Either::left, r -> Either.<L, T>right(mapper.apply(r)));
    }

    public Either<L, R> ifLeft(final Consumer<? super L> consumer) {
        left().ifPresent(consumer);
        return this;
    }

    public Either<L, R> ifRight(final Consumer<? super R> consumer) {
        right().ifPresent(consumer);
        return this;
    }

    public Either<R, L> swap() {
        return map(Either::right, Either::left);
    }

    public L orThrow() {
        return map(l -> l, r -> {
            if (r instanceof Throwable t) throw new RuntimeException(t);
            throw new RuntimeException(String.valueOf(r));
        });
    }

    public static <U> U unwrap(final Either<? extends U, ? extends U> either) {
        return either.map(Function.identity(), Function.identity());
    }

    private static final class Left<L, R> extends Either<L, R> {
        private final L value;

        private Left(final L value) {
            this.value = value;
        }

        @Override
        public <C> C map(final Function<? super L, ? extends C> leftMapper, final Function<? super R, ? extends C> rightMapper) {
            return leftMapper.apply(value);
        }

        @Override
        public Optional<L> left() {
            return Optional.of(value);
        }

        @Override
        public Optional<R> right() {
            return Optional.empty();
        }

        @Override
        public boolean equals(final Object o) {
            return o instanceof Left<?, ?> other && Objects.equals(value, other.value);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(value);
        }

        @Override
        public String toString() {
            return "Left[" + value + "]";
        }
    }

    private static final class Right<L, R> extends Either<L, R> {
        private final R value;

        private Right(final R value) {
            this.value = value;
        }

        @Override
        public <C> C map(final Function<? super L, ? extends C> leftMapper, final Function<? super R, ? extends C> rightMapper) {
            return rightMapper.apply(value);
        }

        @Override
        public Optional<L> left() {
            return Optional.empty();
        }

        @Override
        public Optional<R> right() {
            return Optional.of(value);
        }

        @Override
        public boolean equals(final Object o) {
            return o instanceof Right<?, ?> other && Objects.equals(value, other.value);
        }

        @Override
        public int hashCode() {
            return 31 + Objects.hashCode(value);
        }

        @Override
        public String toString() {
            return "Right[" + value + "]";
        }
    }
}
