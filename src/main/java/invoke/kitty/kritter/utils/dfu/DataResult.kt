/*
 * Converts between Kotlin Result and DFU DataResult in both directions, and wraps a DataResult
 * into an OptionalDynamic for the given ops.
 */
package invoke.kitty.kritter.utils.dfu

import com.mojang.serialization.DataResult
import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import com.mojang.serialization.OptionalDynamic
import invoke.kitty.kritter.utils.result.failure

fun <T> Result<T>.toDataResult(): DataResult<T> = fold(
    onSuccess = { DataResult.success(it) },
    onFailure = { err -> DataResult.error { err.message ?: err::class.java.simpleName } }
)

fun <T> DataResult<T>.throwOnFailure(exceptionFactory: (String) -> Throwable): T =
    getOrThrow { exceptionFactory(it) }

/**
 * With allowPartial, a partial value counts as success even when an error is present; otherwise
 * any error becomes a failure built from its message.
 */
inline fun <T> DataResult<T>.toKtResult(allowPartial: Boolean = false) =
    (if (allowPartial) resultOrPartial() {} else result())
        .map { Result.success(it) }
        .orElseGet { failure(error().get().message()) }

inline fun <T> DataResult<T>.toOptionalDynamic(ops: DynamicOps<T>) =
    OptionalDynamic(ops, map { Dynamic(ops, it) })
