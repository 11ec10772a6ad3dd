package invoke.kitty.kritter.platform.entrypoint

import invoke.kitty.kritter.platform.Mod
import invoke.kitty.kritter.platform.ModLoadingException
import invoke.kitty.kritter.platform.Platform
import invoke.kitty.kritter.utils.KtIndySafeInline
import invoke.kitty.kritter.utils.function.findSAMMethodArguments
import invoke.kitty.kritter.utils.function.functionalTypeArguments
import invoke.kitty.kritter.utils.function.isFunctionType
import kotlin.reflect.KType
import kotlin.reflect.jvm.ExperimentalReflectionOnLambdas
import kotlin.reflect.jvm.jvmErasure
import kotlin.reflect.typeOf

/**
 * Retrieve all mod entrypoints with a specific name, that match the provided type.
 */
public inline fun <reified T : Any> getEntrypoints(name: String): List<Entrypoint<T>> =
    Platform.Instance.getEntrypoints(name, T::class.java)

/**
 * Retrieve entrypoints with a specific name, that match the provided type, from this mod only.
 */
public inline fun <reified T : Any> Mod.getEntrypoints(
    name: String,
): List<Entrypoint<T>> = Platform.Instance.getEntrypoints(this, name, T::class.java)

/**
 * Load all entrypoints matching the provided type, and call [onEntrypoint] for each automatically,
 * with [onError] called each time an exception is thrown. To escape an exception thrown by
 * [onEntrypoint], re-throw it as part of the [onError] callback (if needed).
 *
 * [onEntrypoint] acts as a function in this case, since the argument likely matches the
 * configuration of a method (eg. a factory or initializer).
 */
@KtIndySafeInline
public inline fun <reified T : Any> loadEntrypoints(
    name: String,
    noinline onError: (Mod, Throwable) -> Unit = EntrypointExceptionThrower(name),
    onEntrypoint: (T) -> Unit,
) {
    // This is computed once from T and reused for every entrypoint in the loop.
    val matchArguments = getExpectedArguments(typeOf<T>())

    // mapCatching sends failures from both resolution and onEntrypoint to onError. If onError
    // returns normally, the loop goes on to the next entrypoint.
    getEntrypoints<T>(name).forEach { entry ->
        entry
            .resolveEntrypointBasedOnArguments(matchArguments)
            .mapCatching { onEntrypoint(it) }
            .onFailure { onError(entry.definingMod, it) }
    }
}

/**
 * Load all entrypoints from this mod only, matching the provided type, and call [onEntrypoint] for
 * each automatically, with [onError] called each time an exception is thrown. To escape an
 * exception thrown by [onEntrypoint], re-throw it as part of the [onError] callback (if needed).
 *
 * [onEntrypoint] acts as a function in this case, since the argument likely matches the
 * configuration of a method (eg. a factory or initializer).
 */
@KtIndySafeInline
public inline fun <reified T : Any> Mod.loadEntrypoints(
    name: String,
    noinline onError: (Throwable) -> Unit = ModEntrypointExceptionThrower(this, name),
    onEntrypoint: (T) -> Unit,
) {
    val matchArguments = getExpectedArguments(typeOf<T>())

    // Failures from resolution and from onEntrypoint both reach onError. The loop only stops if
    // onError throws.
    getEntrypoints<T>(name).forEach { entry ->
        entry
            .resolveEntrypointBasedOnArguments(matchArguments)
            .mapCatching { onEntrypoint(it) }
            .onFailure(onError)
    }
}

/**
 * A shortcut for resolving an [Entrypoint] without having to provide the correct arguments.
 */
@KtIndySafeInline
public inline fun <reified T : Any> Entrypoint<T>.resolve(): Result<T> =
    resolveEntrypointBasedOnArguments(getExpectedArguments(typeOf<T>()))

/**
 * Find the arguments expected by the given type, either from its function type or from its
 * single abstract method.
 */
@PublishedApi
@OptIn(ExperimentalReflectionOnLambdas::class)
internal fun getExpectedArguments(kType: KType): Array<Class<*>>? {
    // jvmErasure drops type arguments, so this class only decides which path to take. Parameter
    // types are read from kType itself.
    val asClass = kType.jvmErasure.java

    return when {
        // Function type arguments are lost on erasure, so they are taken from the full KType.
        asClass.isFunctionType() -> kType.functionalTypeArguments()
        else -> asClass.findSAMMethodArguments()
    }
}

/**
 * Resolve a class instance when no arguments are expected, otherwise a function taking them.
 */
@PublishedApi
@OptIn(ExperimentalReflectionOnLambdas::class)
internal fun <T : Any> Entrypoint<T>.resolveEntrypointBasedOnArguments(
    expectedArguments: Array<Class<*>>?,
): Result<T> =
    if (expectedArguments == null) {
        resolveClassInstance()
    } else {
        // An empty array still takes this path and resolves a function with no parameters. Only
        // null falls back to creating an instance.
        resolveFunction(expectedArguments)
    }

/**
 * Normalize an exception to provide data about the mod that threw it.
 *
 * If the exception is a [ModLoadingException] that was thrown for the same mod, then it is
 * re-thrown as-is.
 */
@PublishedApi
internal fun throwEntrypointException(mod: Mod, name: String, cause: Throwable): Nothing {
    // A ModLoadingException for the same mod already names it, so it is rethrown unchanged rather
    // than wrapped twice. One raised for a different mod is still wrapped, so this mod and
    // entrypoint name are attached.
    if (cause is ModLoadingException && cause.mod == mod) {
        throw cause
    } else {
        throw EntrypointException(mod, name, cause)
    }
}
