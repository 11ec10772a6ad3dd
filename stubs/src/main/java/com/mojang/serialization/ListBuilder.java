// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): ListBuilder
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/** Collects the elements of a list value; {@link #build} appends them to a prefix. */
public interface ListBuilder<T> {

    DynamicOps<T> ops();

    /** Appends the collected elements to {@code prefix}; the builder is emptied afterwards. */
    DataResult<T> build(T prefix);

    ListBuilder<T> add(T value);

    ListBuilder<T> add(DataResult<T> value);

    ListBuilder<T> withErrorsFrom(DataResult<?> result);

    ListBuilder<T> mapError(UnaryOperator<String> onError);

    default DataResult<T> build(final DataResult<T> prefix) {
        return prefix.flatMap(this::build);
    }

    default <E> ListBuilder<T> add(final E value, final Encoder<E> encoder) {
        return add(encoder.encodeStart(ops(), value));
    }

    default <E> ListBuilder<T> addAll(final Iterable<E> values, final Encoder<E> encoder) {
        values.forEach(v -> add(encoder.encodeStart(ops(), v)));
        return this;
    }

    /** The plain builder handed out by {@link DynamicOps#listBuilder()}. */
    final class Builder<T> implements ListBuilder<T> {
        private final DynamicOps<T> ops;
        private List<T> elements = new ArrayList<>();
        private String errors;

        public Builder(final DynamicOps<T> ops) {
            this.ops = ops;
        }

        @Override
        public DynamicOps<T> ops() {
            return ops;
        }

        private void fail(final String message) {
            errors = errors == null ? message : DataResult.appendMessages(errors, message);
        }

        @Override
        public ListBuilder<T> add(final T value) {
            elements.add(value);
            return this;
        }

        @Override
        public ListBuilder<T> add(final DataResult<T> value) {
            value.ifError(e -> fail(e.message()));
            // An error with no partial value adds nothing, but later elements are still collected,
            // and build still merges them and returns that list as the error's partial value; in
            // DataFixerUpper such an error leaves the builder with no value, so build returns an
            // error without any list.
            value.resultOrPartial().ifPresent(elements::add);
            return this;
        }

        @Override
        public ListBuilder<T> withErrorsFrom(final DataResult<?> result) {
            result.error().ifPresent(e -> fail(e.message()));
            return this;
        }

        @Override
        public ListBuilder<T> mapError(final UnaryOperator<String> onError) {
            if (errors != null) {
                errors = onError.apply(errors);
            }
            return this;
        }

        @Override
        public DataResult<T> build(final T prefix) {
            final List<T> collected = elements;
            final String failed = errors;
            elements = new ArrayList<>();
            errors = null;
            final DataResult<T> merged = ops.mergeToList(prefix, collected);
            if (failed == null) {
                return merged;
            }
            return merged.mapOrElse(
                value -> DataResult.error(() -> failed, value),
                error -> DataResult.error(() -> DataResult.appendMessages(failed, error.message()), error.partialValue().orElse(null))
            );
        }
    }
}
