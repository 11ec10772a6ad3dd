/*
 * Checks that mapAsync, run with a one-permit semaphore, keeps the input order in its result. It
 * must also give back every permit it took, even when each mapper call throws, so the semaphore
 * ends with its single permit free.
 */
package invoke.kitty.kritter.utils.coroutines

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class AsyncMappersTest {
    @Test
    fun `mapAsync maps in order and gives its permits back, also when the mapper throws`() = runBlocking {
        val semaphore = Semaphore(1)
        assertEquals(listOf(2, 4), coroutineScope { listOf(1, 2).mapAsync(semaphore) { it * 2 } })
        assertTrue(runCatching { coroutineScope { listOf(1, 2).mapAsync(semaphore) { error("no $it") } } }.isFailure)
        assertEquals(1, semaphore.availablePermits)
    }
}
