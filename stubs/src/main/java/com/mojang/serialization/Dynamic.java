// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): Dynamic
package com.mojang.serialization;

import java.util.Objects;
import java.util.function.Function;

/** A value of some format T together with the ops that understand it. */
public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(final DynamicOps<T> ops) {
        this(ops, ops.empty());
    }

    public Dynamic(final DynamicOps<T> ops, final T value) {
        this.ops = ops;
        this.value = value == null ? ops.empty() : value;
    }

    public DynamicOps<T> getOps() {
        return ops;
    }

    public T getValue() {
        return value;
    }

    /** The same value in another format. */
    @SuppressWarnings("unchecked")
    public <R> Dynamic<R> convert(final DynamicOps<R> outOps) {
        if (Objects.equals(ops, outOps)) {
            return (Dynamic<R>) this;
        }
        return new Dynamic<>(outOps, ops.convertTo(outOps, value));
    }

    public static <S, T> T convert(final DynamicOps<S> inOps, final DynamicOps<T> outOps, final S input) {
        if (Objects.equals(inOps, outOps)) {
            @SuppressWarnings("unchecked") final T same = (T) input;
            return same;
        }
        return inOps.convertTo(outOps, input);
    }

    public <U> U into(final Function<? super Dynamic<T>, ? extends U> function) {
        return function.apply(this);
    }

    public Dynamic<T> map(final Function<? super T, ? extends T> function) {
        return new Dynamic<>(ops, function.apply(value));
    }

    /** The entry {@code key} of this map value. */
    public OptionalDynamic<T> get(final String key) {
        // A missing key fails here with the message built by DynamicOps.getGeneric;
        // DataFixerUpper's Dynamic reads the map itself and reports its own key-missing message.
        return new OptionalDynamic<>(ops, ops.get(value, key).map(v -> new Dynamic<>(ops, v)));
    }

    public <A> DataResult<A> read(final Decoder<? extends A> decoder) {
        return decoder.parse(ops, value).map(a -> (A) a);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Dynamic<?> other)) return false;
        return Objects.equals(ops, other.ops) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(ops) + Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.format("%s %s", ops, value);
    }
}
