/*
 * Converts DFU Either and Pair values to this project's Either and to Kotlin Pair, and converts
 * them back, case by case.
 */
package invoke.kitty.kritter.utils.dfu

import invoke.kitty.kritter.utils.Either
import kotlin.Pair

fun <L, R> com.mojang.datafixers.util.Either<L, R>.toKritter(): Either<L, R> =
    map({ Either.Left(it) }, { Either.Right(it) })

/**
 * Left becomes a DFU left and Right becomes a DFU right; the non-null bounds apply to the values
 * passed in.
 */
fun <L, R> Either<L & Any, R & Any>.toDFU(): com.mojang.datafixers.util.Either<L, R> = when (this) {
    is Either.Left -> com.mojang.datafixers.util.Either.left(left)
    is Either.Right -> com.mojang.datafixers.util.Either.right(right)
}

fun <A, B> com.mojang.datafixers.util.Pair<A, B>.toKt() = first to second

fun <F, S> Pair<F & Any, S & Any>.toDFU(): com.mojang.datafixers.util.Pair<F, S> =
    com.mojang.datafixers.util.Pair.of(first, second)
