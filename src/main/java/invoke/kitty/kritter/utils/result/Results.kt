package invoke.kitty.kritter.utils.result

/** A failed [Result] carrying [message]. */
fun <T> failure(message: String): Result<T> = Result.failure(IllegalStateException(message))

/** This value as a [Result], failed with a [NullPointerException] when it is null. */
fun <T : Any> T?.failureIfNull(): Result<T> = failureIfNull { NullPointerException() }

/** This value as a [Result], failed with [message] when it is null. */
fun <T : Any> T?.failureIfNull(message: String): Result<T> = failureIfNull { NullPointerException(message) }

/** This value as a [Result], failed with the [exception] made when it is null. */
inline fun <T : Any> T?.failureIfNull(exception: () -> Throwable): Result<T> =
    if (this != null) Result.success(this) else Result.failure(exception())

/** The inner result of a nested [Result]. */
fun <T> Result<Result<T>>.flatten(): Result<T> = getOrElse { return Result.failure(it) }
