package invoke.kitty.example.host

import invoke.kitty.nullevt.Event
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.network.ServerGamePacketListenerImpl
import net.neoforged.api.distmarker.Dist
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.nio.file.Paths

/** The start on the packaged kritter jar: loaded into the game layer, constructed, and reached by the session's events. */
class NeoForgeHostTest {
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> kritterEvent(host: NeoForgeHost, owner: String, name: String): Event<T> =
        Class.forName("invoke.kitty.kritter.events.$owner", true, host.mods.getValue("kritter").javaClass.classLoader)
            .getField(name).get(null) as Event<T>

    @Test
    fun `the host constructs Kritter from its jar and the session's events reach Kritter's listeners`(@TempDir gameDir: Path) {
        val host = NeoForgeHost(Paths.get(System.getProperty("kritter.mods")), gameDir, Dist.CLIENT)
        host.loadMods()
        val kritter = host.mods.getValue("kritter")
        assertEquals("invoke.kitty.kritter.platform.forge.Kritter", kritter.javaClass.name)
        assertSame(host.gameLayer, kritter.javaClass.module.layer)

        val seen = mutableListOf<String>()
        kritterEvent<(MinecraftServer) -> Unit>(host, "ServerLifecycleEvents", "Started").subscribe { seen += "started" }
        kritterEvent<(MinecraftServer) -> Unit>(host, "ServerTickEvents", "EndTick").subscribe { seen += "tick" }
        kritterEvent<(ServerPlayer, ServerGamePacketListenerImpl, MinecraftServer) -> Unit>(host, "ServerConnectionEvents", "Join")
            .subscribe { player, _, _ -> seen += "join ${player.gameProfile.name}" }
        kritterEvent<(MinecraftServer) -> Unit>(host, "ServerLifecycleEvents", "Stopped").subscribe { seen += "stopped" }
        host.playSession()

        assertEquals(listOf("started", "tick", "join Dev", "tick", "stopped"), seen)
    }
}
