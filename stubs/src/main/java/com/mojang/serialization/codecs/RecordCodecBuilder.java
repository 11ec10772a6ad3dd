// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): RecordCodecBuilder
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapDecoder;
import com.mojang.serialization.MapEncoder;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * One part of a record codec for records of type O: a value of type F, how to read it from a map, and how to
 * take it from a record and write it. Built up with {@code instance.group(fields...).apply(instance, constructor)}.
 * Unlike DFU this is not an applicative kind: {@link Instance#group} takes builders directly.
 */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final Function<O, MapEncoder<F>> encoder;
    private final MapDecoder<F> decoder;

    private RecordCodecBuilder(final Function<O, F> getter, final Function<O, MapEncoder<F>> encoder, final MapDecoder<F> decoder) {
        this.getter = getter;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O> Instance<O> instance() {
        return new Instance<>();
    }

    /** A field read and written by {@code codec}, taken from the record with {@code getter}. */
    public static <O, F> RecordCodecBuilder<O, F> of(final Function<O, F> getter, final MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, o -> codec, codec);
    }

    public static <O, F> RecordCodecBuilder<O, F> of(final Function<O, F> getter, final String name, final Codec<F> fieldCodec) {
        return of(getter, fieldCodec.fieldOf(name));
    }

    /** A constant part: reads nothing and writes nothing. */
    public static <O, F> RecordCodecBuilder<O, F> point(final F value) {
        final MapCodec<F> unit = MapCodec.unit(value);
        return new RecordCodecBuilder<>(o -> value, o -> unit, unit);
    }

    public static <O> Codec<O> create(final Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return build(builder.apply(instance())).codec();
    }

    public static <O> MapCodec<O> mapCodec(final Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return build(builder.apply(instance()));
    }

    /** Turns a finished builder (one that yields the whole record) into a map codec. */
    public static <O> MapCodec<O> build(final RecordCodecBuilder<O, O> builder) {
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(final DynamicOps<T> ops) {
                return builder.decoder.keys(ops);
            }

            @Override
            public <T> DataResult<O> decode(final DynamicOps<T> ops, final MapLike<T> input) {
                return builder.decoder.decode(ops, input);
            }

            @Override
            public <T> RecordBuilder<T> encode(final O input, final DynamicOps<T> ops, final RecordBuilder<T> prefix) {
                return builder.encoder.apply(input).encode(input, ops, prefix);
            }

            @Override
            public String toString() {
                return "RecordCodec[" + builder.decoder + "]";
            }
        };
    }

    /** Maps the value of this part; the written form is unchanged. */
    public <R> RecordCodecBuilder<O, R> map(final Function<? super F, ? extends R> function) {
        return combine(List.of(this), values -> {
            @SuppressWarnings("unchecked") final F value = (F) values[0];
            return function.apply(value);
        });
    }

    /**
     * Joins several parts into one whose value is {@code function} applied to their values. Decoding collects
     * the errors of every part; encoding writes every part, taken from the record.
     */
    @SuppressWarnings("unchecked")
    public static <O, R> RecordCodecBuilder<O, R> combine(final List<? extends RecordCodecBuilder<O, ?>> parts, final Function<Object[], R> function) {
        final List<RecordCodecBuilder<O, Object>> fields = new ArrayList<>();
        for (final RecordCodecBuilder<O, ?> part : parts) {
            fields.add((RecordCodecBuilder<O, Object>) part);
        }
        final Function<O, R> getter = o -> {
            final Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = fields.get(i).getter.apply(o);
            }
            return function.apply(values);
        };
        final MapDecoder<R> decoder = new MapDecoder<>() {
            @Override
            public <T> DataResult<R> decode(final DynamicOps<T> ops, final MapLike<T> input) {
                final Object[] values = new Object[fields.size()];
                final List<String> errors = new ArrayList<>();
                boolean complete = true;
                for (int i = 0; i < values.length; i++) {
                    final DataResult<Object> result = fields.get(i).decoder.decode(ops, input);
                    result.error().ifPresent(e -> errors.add(e.message()));
                    final Optional<Object> value = result.resultOrPartial();
                    if (value.isPresent()) {
                        values[i] = value.get();
                    } else {
                        complete = false;
                    }
                }
                if (errors.isEmpty()) {
                    return DataResult.success(function.apply(values));
                }
                final String message = String.join("; ", errors);
                if (complete) {
                    R partial;
                    // A constructor that throws on the partial values leaves the error here
                    // without a partial result; DFU does not catch exceptions at this point, so
                    // the exception would reach the caller.
                    try {
                        partial = function.apply(values);
                    } catch (final RuntimeException e) {
                        partial = null;
                    }
                    return DataResult.error(() -> message, partial);
                }
                return DataResult.error(() -> message);
            }

            @Override
            public <T> Stream<T> keys(final DynamicOps<T> ops) {
                return fields.stream().flatMap(f -> f.decoder.keys(ops));
            }

            @Override
            public String toString() {
                final List<String> names = new ArrayList<>();
                fields.forEach(f -> names.add(String.valueOf(f.decoder)));
                return String.join(", ", names);
            }
        };
        final Function<O, MapEncoder<R>> encoder = o -> new MapEncoder<>() {
            @Override
            public <T> RecordBuilder<T> encode(final R ignored, final DynamicOps<T> ops, final RecordBuilder<T> prefix) {
                RecordBuilder<T> builder = prefix;
                for (final RecordCodecBuilder<O, Object> field : fields) {
                    builder = field.encoder.apply(o).encode(field.getter.apply(o), ops, builder);
                }
                return builder;
            }

            @Override
            public <T> Stream<T> keys(final DynamicOps<T> ops) {
                return decoder.keys(ops);
            }
        };
        return new RecordCodecBuilder<>(getter, encoder, decoder);
    }

    /** Starts groups of fields for records of type O. */
    public static final class Instance<O> {
        private Instance() {
        }

        public <A> RecordCodecBuilder<O, A> point(final A value) {
            return RecordCodecBuilder.point(value);
        }

        public <T1> Products.P1<O, T1> group(final RecordCodecBuilder<O, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<O, T1, T2> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<O, T1, T2, T3, T4> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }

        public <T1, T2, T3, T4, T5> Products.P5<O, T1, T2, T3, T4, T5> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5) {
            return new Products.P5<>(t1, t2, t3, t4, t5);
        }

        public <T1, T2, T3, T4, T5, T6> Products.P6<O, T1, T2, T3, T4, T5, T6> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6) {
            return new Products.P6<>(t1, t2, t3, t4, t5, t6);
        }

        public <T1, T2, T3, T4, T5, T6, T7> Products.P7<O, T1, T2, T3, T4, T5, T6, T7> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7) {
            return new Products.P7<>(t1, t2, t3, t4, t5, t6, t7);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8> Products.P8<O, T1, T2, T3, T4, T5, T6, T7, T8> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8) {
            return new Products.P8<>(t1, t2, t3, t4, t5, t6, t7, t8);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9> Products.P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9) {
            return new Products.P9<>(t1, t2, t3, t4, t5, t6, t7, t8, t9);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> Products.P10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10) {
            return new Products.P10<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> Products.P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11) {
            return new Products.P11<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> Products.P12<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11, final RecordCodecBuilder<O, T12> t12) {
            return new Products.P12<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> Products.P13<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11, final RecordCodecBuilder<O, T12> t12, final RecordCodecBuilder<O, T13> t13) {
            return new Products.P13<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14> Products.P14<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11, final RecordCodecBuilder<O, T12> t12, final RecordCodecBuilder<O, T13> t13, final RecordCodecBuilder<O, T14> t14) {
            return new Products.P14<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15> Products.P15<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11, final RecordCodecBuilder<O, T12> t12, final RecordCodecBuilder<O, T13> t13, final RecordCodecBuilder<O, T14> t14, final RecordCodecBuilder<O, T15> t15) {
            return new Products.P15<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> Products.P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> group(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11, final RecordCodecBuilder<O, T12> t12, final RecordCodecBuilder<O, T13> t13, final RecordCodecBuilder<O, T14> t14, final RecordCodecBuilder<O, T15> t15, final RecordCodecBuilder<O, T16> t16) {
            return new Products.P16<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16);
        }
    }
}
