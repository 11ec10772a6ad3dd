/*
 * Gives each Executor a CoroutineDispatcher property built with asCoroutineDispatcher, with the
 * delegate supplied by mapBacked.
 */
package invoke.kitty.kritter.utils.coroutines

import invoke.kitty.kritter.utils.mapBacked
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

val Executor.cachedCoroutineDispatcher: CoroutineDispatcher by mapBacked { it.asCoroutineDispatcher() }
