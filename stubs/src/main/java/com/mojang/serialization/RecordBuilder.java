// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): RecordBuilder
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

/** Collects the entries of a map value; {@link #build} merges them into a prefix. */
public interface RecordBuilder<T> {

    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, T value);

    RecordBuilder<T> add(T key, DataResult<T> value);

    RecordBuilder<T> add(DataResult<T> key, DataResult<T> value);

    /** Marks this builder as failed when {@code result} is an error. */
    RecordBuilder<T> withErrorsFrom(DataResult<?> result);

    RecordBuilder<T> mapError(UnaryOperator<String> onError);

    /** Merges the collected entries into {@code prefix}; the builder is emptied afterwards. */
    DataResult<T> build(T prefix);

    default DataResult<T> build(final DataResult<T> prefix) {
        return prefix.flatMap(this::build);
    }

    default RecordBuilder<T> add(final String key, final T value) {
        return add(ops().createString(key), value);
    }

    default RecordBuilder<T> add(final String key, final DataResult<T> value) {
        return add(ops().createString(key), value);
    }

    default <E> RecordBuilder<T> add(final String key, final E input, final Encoder<E> encoder) {
        return add(key, encoder.encodeStart(ops(), input));
    }

    /** The plain builder handed out by {@link DynamicOps#mapBuilder()}: entries kept in order, the last value for a key wins. */
    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private Map<T, T> entries = new LinkedHashMap<>();
        private String errors;

        public MapBuilder(final DynamicOps<T> ops) {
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
        public RecordBuilder<T> add(final T key, final T value) {
            entries.put(key, value);
            return this;
        }

        @Override
        public RecordBuilder<T> add(final T key, final DataResult<T> value) {
            value.ifError(e -> fail(e.message()));
            value.resultOrPartial().ifPresent(v -> entries.put(key, v));
            return this;
        }

        @Override
        public RecordBuilder<T> add(final DataResult<T> key, final DataResult<T> value) {
            key.ifError(e -> fail(e.message()));
            value.ifError(e -> fail(e.message()));
            key.resultOrPartial().ifPresent(k -> value.resultOrPartial().ifPresent(v -> entries.put(k, v)));
            return this;
        }

        @Override
        public RecordBuilder<T> withErrorsFrom(final DataResult<?> result) {
            result.error().ifPresent(e -> fail(e.message()));
            return this;
        }

        @Override
        public RecordBuilder<T> mapError(final UnaryOperator<String> onError) {
            if (errors != null) {
                errors = onError.apply(errors);
            }
            return this;
        }

        @Override
        public DataResult<T> build(final T prefix) {
            final Map<T, T> collected = entries;
            final String failed = errors;
            entries = new LinkedHashMap<>();
            errors = null;
            final DataResult<T> merged = ops.mergeToMap(prefix, collected);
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
