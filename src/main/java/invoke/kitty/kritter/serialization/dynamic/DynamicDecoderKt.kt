package invoke.kitty.kritter.serialization.dynamic

import com.mojang.serialization.DataResult

import invoke.kitty.kritter.utils.dfu.throwOnFailure

/**
 * Convenience method for throwing on fail
 */
internal fun <S> DataResult<S>.orThrow(): S =
    throwOnFailure(::DynamicDecodingException)
