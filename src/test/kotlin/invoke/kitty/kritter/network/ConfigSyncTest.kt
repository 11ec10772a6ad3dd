/*
 * Drives config sync over the Loopback network: the server's SyncedConfig values reach clients at
 * login, after a reload and after a datapack sync; clients may send edits back, checked against
 * KritterConfig's permission settings; and a config whose load or decode fails is withheld as
 * quarantined. Because server and client share one process and one config object, each client
 * keeps its own values and gets them back on logout. Config values, ConfigSync.QUARANTINED and the
 * permission fields are global, so leave() resets them after each test. Packet handlers queued for
 * the main thread run only when NetworkRegistry.runQueuedWork is called.
 */
package invoke.kitty.kritter.network

import invoke.kitty.kritter.KritterConfig
import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.StorageLocation
import invoke.kitty.kritter.config.api.SyncedConfig
import invoke.kitty.kritter.config.formats.Json5Format
import invoke.kitty.kritter.config.impl.sync.ConfigSync
import invoke.kitty.kritter.config.impl.sync.ConfigSyncCompleteC2SPacket
import invoke.kitty.kritter.config.impl.sync.ConfigUpdateErrorsC2SPacket
import invoke.kitty.kritter.config.impl.sync.EditConfigC2SPacket
import invoke.kitty.kritter.config.impl.sync.client.ConfigEditFailedS2CPacket
import invoke.kitty.kritter.config.impl.sync.client.ConfigEditSuccessS2CPacket
import invoke.kitty.kritter.config.impl.sync.client.ConfigSyncClient
import invoke.kitty.kritter.config.impl.sync.client.FailedPermissionCheckS2CPacket
import invoke.kitty.kritter.config.impl.sync.client.QuarantinedConfigsS2CPacket
import invoke.kitty.kritter.config.impl.sync.client.SyncConfigsS2CPacket
import invoke.kitty.kritter.config.impl.sync.client.UpdateConfigS2CPacket
import invoke.kitty.kritter.config.validation.types.range
import invoke.kitty.kritter.platform.Loader
import net.minecraft.server.players.PlayerList
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.OnDatapackSyncEvent
import net.neoforged.neoforge.network.registration.NetworkRegistry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import java.nio.file.Files

/**
 * The config most tests sync and edit; its limit range 0..10 is what the server checks an incoming
 * edit against, as the UncheckedTestConfig edit with limit 50 shows.
 */
object SyncedTestConfig : SyncedConfig("network_test", Json5Format.Default) {
    var greeting by field("hello")
    var limit by field(5) { range = 0..10 }
}

/** The same shape without validators: what a client may send that the server refuses. */
object UncheckedTestConfig : Config("network_test_unchecked", Json5Format.Default) {
    var greeting by field("hello")
    var limit by field(5)
}

/** Its default lies outside the range the clients accept: their decoding fails. */
object StrictTestConfig : SyncedConfig("network_test_strict", Json5Format.Default) {
    var limit by field(50) { range = 0..10 }
}

class ConfigSyncTest {
    companion object {
        /**
         * Referencing Loopback runs its init, so the server, channels and client exist before the
         * two configs are initialized; StrictTestConfig is initialized only in its own test.
         */
        init {
            Loopback
            SyncedTestConfig.initialize()
            UncheckedTestConfig.initialize()
        }
    }

    private val server = Loopback.server
    private val playerList: PlayerList = server.playerList
    /**
     * Encodes a config's current values in ConfigSync's serial format, giving the data an edit or
     * update packet carries.
     */
    private fun bytes(config: Config) = ConfigSync.SERIALFORMAT.encodeToByteArray(config.serializer, Unit)
    /**
     * Only update packets for network_test that the server sent to this player, so pushes of other
     * configs in the same session are not counted.
     */
    private val Loopback.Player.updates get() = received.filterIsInstance<UpdateConfigS2CPacket>().filter { it.id == "network_test" }

    @AfterEach
    fun leave() {
        Loopback.logoutAll()
        server.setSingleplayerProfile(null)
        ConfigSync.QUARANTINED.clear()
        KritterConfig.requiredPermissionLevel = -1
        KritterConfig.deniedPlayers = emptySet()
    }

    @Test
    fun `at login a client gets the server's values and its own come back when it leaves`() {
        SyncedTestConfig.greeting = "own"
        val alex = Loopback.login("Alex")
        // The single SyncConfigsS2CPacket sent in the configuration phase carries the config, and
        // that phase finishes.
        assertTrue("network_test" in alex.received.filterIsInstance<SyncConfigsS2CPacket>().single().configs)
        assertTrue(alex.configuration!!.finished)
        SyncedTestConfig.greeting = "server" // the server's config loads again: its values are pushed
        ConfigSync.afterLoad(SyncedTestConfig, true)
        // The update is counted only after queued work has run; Alex gets exactly one.
        NetworkRegistry.runQueuedWork()
        assertEquals(1, alex.updates.size)
        Loopback.logout(alex)
        // Alex's client kept "own" from before the sync, and restoring it on logout overwrites the
        // "server" value in the shared object.
        assertEquals("own", SyncedTestConfig.greeting)
    }

    @Test
    fun `a config first synced mid-session, or per world without a world file, is synced and restored`() {
        // A LEVEL-stored config initialized after the class-level ones, so it is first synced in
        // the middle of the session.
        object : SyncedConfig("network_test_level", Json5Format.Default, storageLocation = StorageLocation.LEVEL) {}.initialize()
        Config.Registry.loadFromLevel(server, Loopback.level) // no world file: it keeps its values
        ConfigSync.setQuarantine(SyncedTestConfig) // withheld at login
        val alex = Loopback.login("Alex")
        // The level is unloaded before the check: the config counts as having been sent at login.
        Config.Registry.unloadFromLevel(server, Loopback.level)
        assertTrue("network_test_level" in alex.received.filterIsInstance<SyncConfigsS2CPacket>().single().configs)
        SyncedTestConfig.greeting = "server"
        // Builds an update payload holding "server", then puts "own" back, so only the client
        // handler can make "server" reappear.
        val data = bytes(SyncedTestConfig)
        SyncedTestConfig.greeting = "own"
        // The quarantined config was not sent at login, yet the client applies this update.
        ConfigSyncClient.onUpdateClientConfig(UpdateConfigS2CPacket("network_test", data))
        assertEquals("server", SyncedTestConfig.greeting)
        // Logout restores "own", so the client also kept its own values for a config it first
        // received mid-session.
        Loopback.logout(alex)
        assertEquals("own", SyncedTestConfig.greeting)
    }

    @Test
    fun `values are sent again after a datapack reload`() {
        val alex = Loopback.login("Alex")
        // A null player marks the sync as one for every player; the server pushes its values
        // again, giving Alex exactly one update.
        NeoForge.EVENT_BUS.post(OnDatapackSyncEvent(playerList, null))
        assertEquals(1, alex.updates.size)
    }

    @Test
    fun `a client whose decoding fails reports its errors and is disconnected`() {
        StrictTestConfig.initialize()
        ConfigSync.setQuarantine(StrictTestConfig) // withheld while Alex logs in
        val alex = Loopback.login("Alex")
        // Still connected, because the strict config was withheld while Alex logged in.
        assertTrue(alex.connection.isConnected)
        ConfigSync.afterLoad(StrictTestConfig, true) // pushed to Alex, whose client refuses the value
        NetworkRegistry.runQueuedWork()
        // Alex's client fails to decode 50 against range 0..10, reports the error naming the
        // config, and the server disconnects it with a reason naming it too.
        assertEquals("network_test_strict", alex.sent.filterIsInstance<ConfigUpdateErrorsC2SPacket>().single().id)
        assertTrue("network_test_strict" in alex.connection.disconnectionDetails.reason().string)
        Loopback.logout(alex)

        val bo = Loopback.login("Bo") // synced at login: the sync fails
        assertTrue("network_test_strict" in bo.sent.filterIsInstance<ConfigSyncCompleteC2SPacket>().single().errors)
        // With the error reported in ConfigSyncCompleteC2SPacket, the configuration phase never
        // finishes and Bo is disconnected.
        assertFalse(bo.configuration!!.finished)
        assertFalse(bo.connection.isConnected)
        // Puts limit back inside 0..10, so the now initialized strict config decodes at later
        // logins.
        StrictTestConfig.limit = 5
    }

    @Test
    fun `a client edits a server config when allowed, the edit reaches the other players`() {
        // Host and Other log in without a client; Host is the singleplayer profile.
        val host = Loopback.login("Host", client = false).also { server.setSingleplayerProfile(it.player.gameProfile) }
        val other = Loopback.login("Other", client = false)
        var editor = Loopback.login("Editor")
        // Under the default settings Editor's sync carried no right to edit.
        assertFalse(ConfigSyncClient.canEdit)
        // Sends an edit as Editor's client, runs queued work, and returns the first packet the
        // server sent back after it.
        fun send(data: ByteArray): Any {
            val before = editor.received.size
            ConfigSync.CHANNEL.sendToServer(EditConfigC2SPacket("network_test", data))
            NetworkRegistry.runQueuedWork()
            return editor.received[before]
        }
        // Serializes the config with the given greeting but restores the local value, so greeting
        // changes only if the server accepts the edit.
        fun edit(greeting: String): Any {
            val before = SyncedTestConfig.greeting
            SyncedTestConfig.greeting = greeting
            val data = bytes(SyncedTestConfig)
            SyncedTestConfig.greeting = before
            return send(data)
        }

        assertEquals(FailedPermissionCheckS2CPacket, edit("a")) // below the operator level (-1)
        // With the required level at 0, Editor passes the check and "b" is applied.
        KritterConfig.requiredPermissionLevel = 0
        assertEquals(ConfigEditSuccessS2CPacket, edit("b"))
        assertEquals("b", SyncedTestConfig.greeting)
        KritterConfig.requiredPermissionLevel = -1
        // At level -1, allowedPlayers admits Editor by name here and by UUID string on the next
        // edit.
        KritterConfig.allowedPlayers = setOf("Editor")
        assertEquals(ConfigEditSuccessS2CPacket, edit("c"))
        KritterConfig.allowedPlayers = setOf(editor.player.gameProfile.id.toString())
        assertEquals(ConfigEditSuccessS2CPacket, edit("d"))
        KritterConfig.allowedPlayers = emptySet()
        playerList.op(editor.player.gameProfile)
        assertEquals(ConfigEditSuccessS2CPacket, edit("e"))
        // deniedPlayers refuses Editor even though Editor is an operator.
        KritterConfig.deniedPlayers = setOf("Editor")
        assertEquals(FailedPermissionCheckS2CPacket, edit("f"))
        KritterConfig.deniedPlayers = emptySet()
        assertEquals("e", SyncedTestConfig.greeting)
        // The accepted edits b, c, d and e each reach Other as one update, while the singleplayer
        // host gets none.
        assertEquals(4, other.updates.size)
        assertEquals(0, host.updates.size)

        UncheckedTestConfig.greeting = "g"
        UncheckedTestConfig.limit = 50
        // The unchecked config's bytes are sent as network_test data; the server rejects the whole
        // edit, so greeting "g" is not applied either.
        val failed = send(bytes(UncheckedTestConfig)) as ConfigEditFailedS2CPacket
        assertEquals(listOf("network_test/limit"), failed.errors.map { it.path })
        assertEquals("e" to 5, SyncedTestConfig.greeting to SyncedTestConfig.limit)

        // the client's side: saving a synced config sends it, now that the sync says it may edit
        Loopback.logout(editor)
        // Editor is now an operator, so the sync at this login grants edit rights.
        editor = Loopback.login("Editor")
        assertTrue(ConfigSyncClient.canEdit)
        SyncedTestConfig.greeting = "saved"
        // For a synced config with edit rights, sendEdit returns true and sends
        // EditConfigC2SPacket.
        assertTrue(ConfigSyncClient.sendEdit(SyncedTestConfig))
        NetworkRegistry.runQueuedWork()
        assertEquals("network_test", editor.sent.filterIsInstance<EditConfigC2SPacket>().single().id)
        assertTrue(ConfigEditSuccessS2CPacket in editor.received)
        assertFalse(ConfigSyncClient.sendEdit(UncheckedTestConfig)) // the client's own: saved locally
    }

    @Test
    fun `a synced config whose load fails is withheld from sync until it loads again`() {
        // Watcher has no client and only records what the server sends.
        val watcher = Loopback.login("Watcher", client = false)
        val file = Loader.configDir.resolve("network_test.json5")
        // Writes truncated JSON5 to the config's file, so the reload fails and the config is
        // quarantined.
        Files.writeString(file, "{ greeting: ")
        assertFalse(SyncedTestConfig.reload())
        val quarantined = watcher.received.filterIsInstance<QuarantinedConfigsS2CPacket>().single()
        val alex = Loopback.login("Alex")
        val sync = alex.received.filterIsInstance<SyncConfigsS2CPacket>().single()
        // Alex's sync omits network_test's values and lists it as quarantined.
        assertTrue("network_test" !in sync.configs && "network_test" in sync.quarantined)
        Loopback.logout(alex)

        Files.writeString(file, """{ greeting: "fixed", limit: 5 }""")
        assertTrue(SyncedTestConfig.reload())
        assertEquals("fixed", SyncedTestConfig.greeting)
        assertEquals(setOf("network_test"), quarantined.ids) // the packet keeps the set it was sent with
        // After a successful reload the newest quarantine packet is empty and Watcher gets one
        // update with the fixed values.
        assertEquals(emptySet<String>(), watcher.received.filterIsInstance<QuarantinedConfigsS2CPacket>().last().ids)
        assertEquals(1, watcher.updates.size)

        // a client synced before the failure goes back to its own values
        val bo = Loopback.login("Bo")
        // Bo's client kept "fixed" from before its sync; the server then changes its value.
        SyncedTestConfig.greeting = "from server"
        ConfigSync.setQuarantine(SyncedTestConfig) // as a failed load does
        // Quarantine makes Bo's client restore its own values, so "from server" is replaced by
        // "fixed".
        assertEquals("fixed", SyncedTestConfig.greeting)
    }
}
