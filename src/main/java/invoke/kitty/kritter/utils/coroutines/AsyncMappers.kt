/*
 * Maps each element on its own coroutine started in the context scope, then awaits all the results
 * in input order.
 */
package invoke.kitty.kritter.utils.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

context(scope: CoroutineScope)
suspend inline fun <T, R> Iterable<T>.mapAsync(
    semaphore: Semaphore? = null,
    crossinline mapper: suspend CoroutineScope.(T) -> R,
): List<R> =
    map {
        scope.async {
            // Acquired inside each coroutine, so all coroutines start at once but only as many as
            // the semaphore has permits run mapper together; finally hands the permit back even
            // when mapper throws.
            semaphore?.acquire()
            try {
                mapper(scope, it)
            } finally {
                semaphore?.release()
            }
        }
    }.awaitAll()
