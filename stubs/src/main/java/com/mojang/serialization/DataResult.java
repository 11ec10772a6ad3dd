// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): DataResult
package com.mojang.serialization;

import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * The outcome of an encoding or decoding step: either a value, or an error message with an optional partial value.
 */
public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {

    static <R> DataResult<R> success(final R result) {
        return new Success<>(result);
    }

    static <R> DataResult<R> error(final Supplier<String> message) {
        return new Error<>(message, Optional.empty());
    }

    static <R> DataResult<R> error(final Supplier<String> message, final R partialResult) {
        return new Error<>(message, Optional.ofNullable(partialResult));
    }

    /** Joins two error messages the way every combinator in this package does. */
    static String appendMessages(final String first, final String second) {
        return first + "; " + second;
    }

    /** The value of a success (empty for an error, and for a success holding null). */
    Optional<R> result();

    /** The error, if this is one. */
    Optional<Error<R>> error();

    /** The value, or for an error its partial value, if any. */
    Optional<R> resultOrPartial();

    boolean isSuccess();

    default boolean isError() {
        return !isSuccess();
    }

    boolean hasResultOrPartial();

    /** Like {@link #resultOrPartial()}, handing the error message (if any) to {@code onError} first. */
    default Optional<R> resultOrPartial(final Consumer<String> onError) {
        error().ifPresent(e -> onError.accept(e.message()));
        return resultOrPartial();
    }

    <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E;

    <E extends Throwable> R getPartialOrThrow(Function<String, E> exceptionSupplier) throws E;

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    default R getPartialOrThrow() {
        return getPartialOrThrow(IllegalStateException::new);
    }

    <T> DataResult<T> map(Function<? super R, ? extends T> function);

    <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function);

    <T> T mapOrElse(Function<? super R, ? extends T> successFunction, Function<? super Error<R>, ? extends T> errorFunction);

    DataResult<R> ifSuccess(Consumer<? super R> ifSuccess);

    DataResult<R> ifError(Consumer<? super Error<R>> ifError);

    DataResult<R> mapError(UnaryOperator<String> function);

    DataResult<R> setPartial(Supplier<R> partial);

    default DataResult<R> setPartial(final R partial) {
        return setPartial(() -> partial);
    }

    /** Turns an error with a partial value into a success, reporting the message to {@code onError}. */
    DataResult<R> promotePartial(Consumer<String> onError);

    /** Combines two results; errors are joined and partial values combined when both sides have one. */
    default <R2, S> DataResult<S> apply2(final BiFunction<R, R2, S> function, final DataResult<R2> second) {
        if (this instanceof Success<R> a && second instanceof Success<R2> b) {
            return success(function.apply(a.value(), b.value()));
        }
        final Supplier<String> message;
        if (this instanceof Error<R> a && second instanceof Error<R2> b) {
            message = () -> appendMessages(a.message(), b.message());
        } else if (this instanceof Error<R> a) {
            message = a.messageSupplier();
        } else {
            message = ((Error<R2>) second).messageSupplier();
        }
        final Optional<R> left = resultOrPartial();
        final Optional<R2> right = second.resultOrPartial();
        if (left.isPresent() && right.isPresent()) {
            return error(message, function.apply(left.get(), right.get()));
        }
        return error(message);
    }

    /**
     * DataFixerUpper's Success record also carries a Lifecycle, but this stub has none, so no
     * result here records whether it is stable or experimental.
     */
    record Success<R>(R value) implements DataResult<R> {
        @Override
        public Optional<R> result() {
            return Optional.ofNullable(value);
        }

        @Override
        public Optional<Error<R>> error() {
            return Optional.empty();
        }

        @Override
        public Optional<R> resultOrPartial() {
            return Optional.ofNullable(value);
        }

        @Override
        public boolean isSuccess() {
            return true;
        }

        @Override
        public boolean hasResultOrPartial() {
            return true;
        }

        @Override
        public <E extends Throwable> R getOrThrow(final Function<String, E> exceptionSupplier) {
            return value;
        }

        @Override
        public <E extends Throwable> R getPartialOrThrow(final Function<String, E> exceptionSupplier) {
            return value;
        }

        @Override
        public <T> DataResult<T> map(final Function<? super R, ? extends T> function) {
            return new Success<>(function.apply(value));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> flatMap(final Function<? super R, ? extends DataResult<T>> function) {
            return Objects.requireNonNull(function.apply(value), "flatMap function returned null");
        }

        @Override
        public <T> T mapOrElse(final Function<? super R, ? extends T> successFunction, final Function<? super Error<R>, ? extends T> errorFunction) {
            return successFunction.apply(value);
        }

        @Override
        public DataResult<R> ifSuccess(final Consumer<? super R> ifSuccess) {
            ifSuccess.accept(value);
            return this;
        }

        @Override
        public DataResult<R> ifError(final Consumer<? super Error<R>> ifError) {
            return this;
        }

        @Override
        public DataResult<R> mapError(final UnaryOperator<String> function) {
            return this;
        }

        @Override
        public DataResult<R> setPartial(final Supplier<R> partial) {
            return this;
        }

        @Override
        public DataResult<R> promotePartial(final Consumer<String> onError) {
            return this;
        }

        @Override
        public String toString() {
            return "DataResult.Success[" + value + "]";
        }
    }

    /**
     * Like Success, this Error record has no Lifecycle component, unlike DataFixerUpper's, so map,
     * flatMap and apply2 never combine lifecycles.
     */
    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        @Override
        public Optional<R> result() {
            return Optional.empty();
        }

        @Override
        public Optional<Error<R>> error() {
            return Optional.of(this);
        }

        @Override
        public Optional<R> resultOrPartial() {
            return partialValue;
        }

        @Override
        public boolean isSuccess() {
            return false;
        }

        @Override
        public boolean hasResultOrPartial() {
            return partialValue.isPresent();
        }

        @Override
        public <E extends Throwable> R getOrThrow(final Function<String, E> exceptionSupplier) throws E {
            throw exceptionSupplier.apply(message());
        }

        @Override
        public <E extends Throwable> R getPartialOrThrow(final Function<String, E> exceptionSupplier) throws E {
            if (partialValue.isPresent()) {
                return partialValue.get();
            }
            throw exceptionSupplier.apply(message());
        }

        @Override
        public <T> DataResult<T> map(final Function<? super R, ? extends T> function) {
            return new Error<>(messageSupplier, partialValue.map(function));
        }

        @Override
        public <T> DataResult<T> flatMap(final Function<? super R, ? extends DataResult<T>> function) {
            if (partialValue.isEmpty()) {
                return new Error<>(messageSupplier, Optional.empty());
            }
            final DataResult<T> second = function.apply(partialValue.get());
            if (second instanceof Error<T> secondError) {
                return new Error<>(() -> appendMessages(message(), secondError.message()), secondError.partialValue());
            }
            return new Error<>(messageSupplier, second.result());
        }

        @Override
        public <T> T mapOrElse(final Function<? super R, ? extends T> successFunction, final Function<? super Error<R>, ? extends T> errorFunction) {
            return errorFunction.apply(this);
        }

        @Override
        public DataResult<R> ifSuccess(final Consumer<? super R> ifSuccess) {
            return this;
        }

        @Override
        public DataResult<R> ifError(final Consumer<? super Error<R>> ifError) {
            ifError.accept(this);
            return this;
        }

        @Override
        public DataResult<R> mapError(final UnaryOperator<String> function) {
            return new Error<>(() -> function.apply(message()), partialValue);
        }

        @Override
        public DataResult<R> setPartial(final Supplier<R> partial) {
            return new Error<>(messageSupplier, Optional.ofNullable(partial.get()));
        }

        @Override
        public DataResult<R> promotePartial(final Consumer<String> onError) {
            onError.accept(message());
            return partialValue.<DataResult<R>>map(DataResult::success).orElse(this);
        }

        @Override
        public String toString() {
            return "DataResult.Error['" + message() + "'" + partialValue.map(p -> ": " + p).orElse("") + "]";
        }
    }
}
