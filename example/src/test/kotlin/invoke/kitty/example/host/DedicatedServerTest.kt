/*
 * Starts the packaged jars as a dedicated server and plays a session, checking that the
 * entrypoints run as init, lateinit then server, and that the last event posted by the host is the
 * server-stopped one.
 */
package invoke.kitty.example.host

import net.neoforged.api.distmarker.Dist
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The start on the packaged jars as a dedicated server: the `server` entrypoint runs instead of `client`. */
class DedicatedServerTest {
    @Test
    fun `a dedicated server runs the server entrypoint and plays a session without a client`(@TempDir gameDir: Path) {
        val host = host(gameDir, Dist.DEDICATED_SERVER)
        val output = printed { host.start(); host.playSession() }

        // "[examplemod] server entrypoint ran" would yield "server", the text between "] " and "
        // entrypoint".
        val entrypoints = output.filter { it.startsWith("[examplemod]") && "entrypoint" in it }.map { it.substringAfter("] ").substringBefore(" entrypoint") }
        assertEquals(listOf("init", "lateinit", "server"), entrypoints)
        // The last posting line must be ServerStoppedEvent, so the session shut down fully.
        assertEquals("[host] posting ServerStoppedEvent", output.last { it.startsWith("[host] posting") })
    }
}
