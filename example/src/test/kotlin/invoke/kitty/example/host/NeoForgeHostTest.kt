/*
 * Holds the shared helpers `printed` and `host` and a client test of the full start. `printed`
 * swaps stdout for a buffer around an action, then echoes and returns the captured lines; `host`
 * builds a `NeoForgeHost` from the mods path in the "kritter.mods" system property. The test
 * starts the client, checks where Kritter's class lives, the entrypoint order, what is registered
 * before common setup, the written config files and the registries, then subscribes to Kritter's
 * server events by reflection and plays a session.
 */
package invoke.kitty.example.host

import invoke.kitty.nullevt.Event
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.network.ServerGamePacketListenerImpl
import net.neoforged.api.distmarker.Dist
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** Runs [action] and returns what it printed (it is printed as well). */
fun printed(action: () -> Unit): List<String> {
    // Kept so the real stdout can be restored.
    val out = System.out
    val bytes = ByteArrayOutputStream()
    // Autoflush, so each println reaches `bytes` at once.
    System.setOut(PrintStream(bytes, true))
    try {
        action()
    } finally {
        System.setOut(out)
    }
    // Echoes each captured line to the restored stdout; output ending in a newline gives a
    // trailing empty string in the list.
    return bytes.toString().lines().onEach(::println)
}

/**
 * If "kritter.mods" is unset, `getProperty` returns null and `Paths.get` throws.
 */
fun host(gameDir: Path, dist: Dist) = NeoForgeHost(Paths.get(System.getProperty("kritter.mods")), gameDir, dist)

/** The start on the packaged jars (kritter and the example mod), as a client connected to the stand-in server. */
class NeoForgeHostTest {
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> kritterEvent(host: NeoForgeHost, owner: String, name: String): Event<T> =
        Class.forName("invoke.kitty.kritter.events.$owner", true, host.mods.getValue("kritter").javaClass.classLoader)
            .getField(name).get(null) as Event<T>

    @Test
    fun `NeoForge starts Kritter, which starts the example mod, and a player joins, plays and leaves`(@TempDir gameDir: Path) {
        val host = host(gameDir, Dist.CLIENT)
        val start = printed { host.start() }

        val kritter = host.mods.getValue("kritter")
        assertEquals("invoke.kitty.kritter.platform.forge.Kritter", kritter.javaClass.name)
        // Kritter's class must come from the host's game layer.
        assertSame(host.gameLayer, kritter.javaClass.module.layer)
        val entrypoints = start.filter { it.startsWith("[examplemod]") && "entrypoint" in it }.map { it.substringAfter("] ").substringBefore(" entrypoint") }
        // A client start runs `client`, never `server`.
        assertEquals(listOf("init", "lateinit", "client"), entrypoints)
        val commonSetup = start.indexOf("[host] posting FMLCommonSetupEvent to the mod buses")
        // `in 0 until commonSetup` also fails when the line is missing, since indexOf gives -1.
        assertTrue(start.indexOf("[host] key mappings: [key.examplemod.greet]") in 0 until commonSetup, "$start")
        assertTrue(start.indexOf("[host] colours: [examplemod:gem_block 55ffff, examplemod:gem 55ffff]") in 0 until commonSetup, "$start")
        val kritterConfig = Files.readString(gameDir.resolve("config/kritter.json5"))
        // The Kritter config must have been written with each of these keys.
        for (field in listOf("requiredPermissionLevel", "allowedPlayers", "deniedPlayers")) assertTrue("\"$field\"" in kritterConfig, kritterConfig)
        assertTrue("\"greeting\": \"Hello from the server\"" in Files.readString(gameDir.resolve("config/examplemod.json5")))
        assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.fromNamespaceAndPath("examplemod", "gem_block")))
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("examplemod", "gem")))
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(ResourceLocation.fromNamespaceAndPath("examplemod", "gems")))

        val seen = mutableListOf<String>()
        // Subscribed after the start, so the events exist in the game layer.
        kritterEvent<(MinecraftServer) -> Unit>(host, "ServerLifecycleEvents", "Started").subscribe { seen += "started" }
        kritterEvent<(ServerPlayer, ServerGamePacketListenerImpl, MinecraftServer) -> Unit>(host, "ServerConnectionEvents", "Join")
            .subscribe { player, _, _ -> seen += "join ${player.gameProfile.name}" }
        kritterEvent<(MinecraftServer) -> Unit>(host, "ServerLifecycleEvents", "Stopped").subscribe { seen += "stopped" }
        val session = printed { host.playSession() }

        // Lifecycle order for one player named Dev: started, join, stopped.
        assertEquals(listOf("started", "join Dev", "stopped"), seen)
        assertTrue("[examplemod] joined as Dev; synced greeting 'Hello from the server'" in session, "$session")
        assertTrue("[examplemod] server got 'Hello from Dev' from Dev" in session, "$session")
        assertTrue("[examplemod] client got 'Hello from the server'" in session, "$session")
        assertTrue("[host] creative tab examplemod:gems: 1 item(s)" in session, "$session")
    }
}
