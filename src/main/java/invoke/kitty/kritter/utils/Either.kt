/*
 * Defines a two-case sum type that holds either a left or a right value, plus a Mojang Codec
 * bridge that converts to and from DataFixerUpper's Either. Each case overrides both accessors, so
 * callers can read either side without a type check.
 */
package invoke.kitty.kritter.utils

import com.mojang.serialization.Codec
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import com.mojang.datafixers.util.Either as DFUEither

@Serializable(with = EitherSerializer::class)
sealed interface Either<out L, out R> {

    @Suppress("unused")
    val left: L?
    val right: R?

    @Serializable(with = EitherLeftSerializer::class)
    data class Left<out L>(override val left: L) : Either<L, Nothing> {
        // Always null for a Left, so a non-null right proves the value is a Right.
        override val right: Nothing? get() = null
        override fun toString(): String = "Left($left)"
    }

    @Serializable(with = EitherRightSerializer::class)
    data class Right<out R>(override val right: R) : Either<Nothing, R> {
        /**
         * Always null for a Right, mirroring Left.right.
         */
        override val left: Nothing? get() = null
        override fun toString(): String = "Right($right)"
    }

    @Suppress("unused")
    companion object {
        /**
         * Builds DFU's either codec from the two codecs and then maps its results into Left or
         * Right. The reverse mapping's when needs no else branch because Either is sealed with
         * exactly two cases.
         */
        fun <L, R> codec(lCodec: Codec<L>, rCodec: Codec<R>): Codec<Either<L, R>> =
            Codec.either(lCodec, rCodec).asKritterEither()

        /** Converts a codec of DataFixerUpper eithers into a codec of this [Either]. */
        fun <L, R> Codec<DFUEither<L, R>>.asKritterEither(): Codec<Either<L, R>> =
            xmap(
                { either -> either.map<Either<L, R>>({ Left(it) }, { Right(it) }) },
                { either ->
                    when (either) {
                        is Left -> DFUEither.left(either.left)
                        is Right -> DFUEither.right(either.right)
                    }
                }
            )
    }
}
