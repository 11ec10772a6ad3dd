// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): MapCodec
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** Both directions of a value stored as some entries of a map. */
public abstract class MapCodec<A> implements MapDecoder<A>, MapEncoder<A> {

    /** This codec as a stand-alone codec whose values are whole maps. */
    public Codec<A> codec() {
        return new MapCodecCodec<>(this);
    }

    /** This map nested under the key {@code name} of an outer map. */
    public MapCodec<A> fieldOf(final String name) {
        return codec().fieldOf(name);
    }

    /** A record field read by this codec and taken from a record O with {@code getter}. */
    public <O> RecordCodecBuilder<O, A> forGetter(final Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(final Function<? super A, ? extends S> to, final Function<? super S, ? extends A> from) {
        final MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(final DynamicOps<T> ops) {
                return self.keys(ops);
            }

            @Override
            public <T> DataResult<S> decode(final DynamicOps<T> ops, final MapLike<T> input) {
                return self.decode(ops, input).map(to);
            }

            @Override
            public <T> RecordBuilder<T> encode(final S input, final DynamicOps<T> ops, final RecordBuilder<T> prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }

            @Override
            public String toString() {
                return self + "[xmapped]";
            }
        };
    }

    public <S> MapCodec<S> flatXmap(final Function<? super A, ? extends DataResult<? extends S>> to, final Function<? super S, ? extends DataResult<? extends A>> from) {
        final MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(final DynamicOps<T> ops) {
                return self.keys(ops);
            }

            @Override
            public <T> DataResult<S> decode(final DynamicOps<T> ops, final MapLike<T> input) {
                return self.decode(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s));
            }

            @Override
            public <T> RecordBuilder<T> encode(final S input, final DynamicOps<T> ops, final RecordBuilder<T> prefix) {
                final DataResult<? extends A> converted = from.apply(input);
                if (converted.isError()) {
                    return prefix.withErrorsFrom(converted);
                }
                return self.encode(converted.getOrThrow(), ops, prefix);
            }

            @Override
            public String toString() {
                return self + "[flatXmapped]";
            }
        };
    }

    public static <A> MapCodec<A> of(final MapEncoder<A> encoder, final MapDecoder<A> decoder) {
        return of(encoder, decoder, () -> "MapCodec[" + encoder + " " + decoder + "]");
    }

    public static <A> MapCodec<A> of(final MapEncoder<A> encoder, final MapDecoder<A> decoder, final Supplier<String> name) {
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(final DynamicOps<T> ops) {
                return Stream.concat(encoder.keys(ops), decoder.keys(ops)).distinct();
            }

            @Override
            public <T> DataResult<A> decode(final DynamicOps<T> ops, final MapLike<T> input) {
                return decoder.decode(ops, input);
            }

            @Override
            public <T> RecordBuilder<T> encode(final A input, final DynamicOps<T> ops, final RecordBuilder<T> prefix) {
                return encoder.encode(input, ops, prefix);
            }

            @Override
            public String toString() {
                return name.get();
            }
        };
    }

    /** Reads {@code defaultValue} from any map and writes nothing. */
    public static <A> MapCodec<A> unit(final A defaultValue) {
        return unit(() -> defaultValue);
    }

    public static <A> MapCodec<A> unit(final Supplier<A> defaultValue) {
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(final DynamicOps<T> ops) {
                return Stream.empty();
            }

            @Override
            public <T> DataResult<A> decode(final DynamicOps<T> ops, final MapLike<T> input) {
                return DataResult.success(defaultValue.get());
            }

            @Override
            public <T> RecordBuilder<T> encode(final A input, final DynamicOps<T> ops, final RecordBuilder<T> prefix) {
                return prefix;
            }

            @Override
            public String toString() {
                return "UnitCodec[" + defaultValue.get() + "]";
            }
        };
    }

    /** The stand-alone codec behind {@link #codec()}. */
    public static final class MapCodecCodec<A> implements Codec<A> {
        private final MapCodec<A> codec;

        public MapCodecCodec(final MapCodec<A> codec) {
            this.codec = codec;
        }

        public MapCodec<A> codec() {
            return codec;
        }

        @Override
        public <T> DataResult<Pair<A, T>> decode(final DynamicOps<T> ops, final T input) {
            return codec.compressedDecode(ops, input).map(value -> Pair.of(value, input));
        }

        @Override
        public <T> DataResult<T> encode(final A input, final DynamicOps<T> ops, final T prefix) {
            return codec.encode(input, ops, codec.compressedBuilder(ops)).build(prefix);
        }

        @Override
        public String toString() {
            return codec.toString();
        }
    }
}
