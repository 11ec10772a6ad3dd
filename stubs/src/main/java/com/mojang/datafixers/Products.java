// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): Products (the groups made by RecordCodecBuilder.Instance.group)
package com.mojang.datafixers;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Groups of record fields, made by {@code instance.group(...)} and closed by {@code apply(instance, constructor)}.
 * Unlike DFU these are typed by the record type O directly instead of an applicative kind.
 */
@SuppressWarnings("unchecked")
public final class Products {
    private Products() {
    }

    private abstract static class Group<O> {
        final List<RecordCodecBuilder<O, ?>> parts;

        Group(final List<RecordCodecBuilder<O, ?>> parts) {
            this.parts = parts;
        }
    }

    public static final class P1<O, T1> extends Group<O> {
        public P1(final RecordCodecBuilder<O, T1> t1) {
            super(List.of(t1));
        }

        /**
         * The instance argument is ignored here, in P1 and in every larger group. The fields are
         * joined by RecordCodecBuilder.combine over the stored list instead, whereas DFU's apply
         * works through the applicative instance it is given.
         */
        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function<T1, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0]));
        }
    }

    public static final class P2<O, T1, T2> extends Group<O> {
        public P2(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2) {
            super(List.of(t1, t2));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final BiFunction<T1, T2, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1]));
        }
    }

    public static final class P3<O, T1, T2, T3> extends Group<O> {
        public P3(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3) {
            super(List.of(t1, t2, t3));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function3<T1, T2, T3, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    public static final class P4<O, T1, T2, T3, T4> extends Group<O> {
        public P4(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4) {
            super(List.of(t1, t2, t3, t4));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function4<T1, T2, T3, T4, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }

    public static final class P5<O, T1, T2, T3, T4, T5> extends Group<O> {
        public P5(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5) {
            super(List.of(t1, t2, t3, t4, t5));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function5<T1, T2, T3, T4, T5, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }
    }

    public static final class P6<O, T1, T2, T3, T4, T5, T6> extends Group<O> {
        public P6(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6) {
            super(List.of(t1, t2, t3, t4, t5, t6));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function6<T1, T2, T3, T4, T5, T6, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
        }
    }

    public static final class P7<O, T1, T2, T3, T4, T5, T6, T7> extends Group<O> {
        public P7(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7) {
            super(List.of(t1, t2, t3, t4, t5, t6, t7));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function7<T1, T2, T3, T4, T5, T6, T7, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6]));
        }
    }

    public static final class P8<O, T1, T2, T3, T4, T5, T6, T7, T8> extends Group<O> {
        public P8(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8) {
            super(List.of(t1, t2, t3, t4, t5, t6, t7, t8));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7]));
        }
    }

    public static final class P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> extends Group<O> {
        public P9(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9) {
            super(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8]));
        }
    }

    public static final class P10<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10> extends Group<O> {
        public P10(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10) {
            super(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9]));
        }
    }

    public static final class P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> extends Group<O> {
        public P11(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11) {
            super(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10]));
        }
    }

    public static final class P12<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> extends Group<O> {
        public P12(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11, final RecordCodecBuilder<O, T12> t12) {
            super(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11]));
        }
    }

    public static final class P13<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13> extends Group<O> {
        public P13(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11, final RecordCodecBuilder<O, T12> t12, final RecordCodecBuilder<O, T13> t13) {
            super(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11], (T13) v[12]));
        }
    }

    public static final class P14<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14> extends Group<O> {
        public P14(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11, final RecordCodecBuilder<O, T12> t12, final RecordCodecBuilder<O, T13> t13, final RecordCodecBuilder<O, T14> t14) {
            super(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function14<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11], (T13) v[12], (T14) v[13]));
        }
    }

    public static final class P15<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15> extends Group<O> {
        public P15(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11, final RecordCodecBuilder<O, T12> t12, final RecordCodecBuilder<O, T13> t13, final RecordCodecBuilder<O, T14> t14, final RecordCodecBuilder<O, T15> t15) {
            super(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function15<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11], (T13) v[12], (T14) v[13], (T15) v[14]));
        }
    }

    public static final class P16<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16> extends Group<O> {
        public P16(final RecordCodecBuilder<O, T1> t1, final RecordCodecBuilder<O, T2> t2, final RecordCodecBuilder<O, T3> t3, final RecordCodecBuilder<O, T4> t4, final RecordCodecBuilder<O, T5> t5, final RecordCodecBuilder<O, T6> t6, final RecordCodecBuilder<O, T7> t7, final RecordCodecBuilder<O, T8> t8, final RecordCodecBuilder<O, T9> t9, final RecordCodecBuilder<O, T10> t10, final RecordCodecBuilder<O, T11> t11, final RecordCodecBuilder<O, T12> t12, final RecordCodecBuilder<O, T13> t13, final RecordCodecBuilder<O, T14> t14, final RecordCodecBuilder<O, T15> t15, final RecordCodecBuilder<O, T16> t16) {
            super(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16));
        }

        public <R> RecordCodecBuilder<O, R> apply(final RecordCodecBuilder.Instance<O> instance, final Function16<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, T16, R> function) {
            return RecordCodecBuilder.combine(parts, v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10], (T12) v[11], (T13) v[12], (T14) v[13], (T15) v[14], (T16) v[15]));
        }
    }
}
