// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): OptionalDynamic
package com.mojang.serialization;

import java.util.Optional;

/** A {@link Dynamic} that may be missing, together with the reason why. */
public class OptionalDynamic<T> {
    private final DynamicOps<T> ops;
    private final DataResult<Dynamic<T>> delegate;

    public OptionalDynamic(final DynamicOps<T> ops, final DataResult<Dynamic<T>> delegate) {
        this.ops = ops;
        this.delegate = delegate;
    }

    public DynamicOps<T> getOps() {
        return ops;
    }

    public DataResult<Dynamic<T>> get() {
        return delegate;
    }

    public Optional<Dynamic<T>> result() {
        return delegate.result();
    }

    public OptionalDynamic<T> get(final String key) {
        return new OptionalDynamic<>(ops, delegate.flatMap(d -> d.get(key).get()));
    }

    /** The value, or an empty value of the format when missing. */
    public Dynamic<T> orElseEmptyMap() {
        return result().orElseGet(() -> new Dynamic<>(ops, ops.emptyMap()));
    }

    public <A> DataResult<A> read(final Decoder<? extends A> decoder) {
        return delegate.flatMap(d -> d.read(decoder));
    }

    @Override
    public String toString() {
        return "OptionalDynamic[" + delegate + "]";
    }
}
