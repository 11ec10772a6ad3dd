/*
 * Declares a test channel with packets of each descriptor kind in both directions and a
 * configuration task, and checks through Loopback that packets arrive and handlers reply. NETWORK
 * handlers run during the send, while MAIN handlers wait for NetworkRegistry.runQueuedWork.
 * Sending the wrong way throws, and PlayerLookup finds players by server, chunk, block position
 * and block entity. Every handler appends to the shared TestChannel.log, which the tests read in
 * order.
 */
package invoke.kitty.kritter.network

import com.mojang.authlib.GameProfile
import com.teamresourceful.bytecodecs.base.ByteCodec
import invoke.kitty.kritter.network.api.HandlerThread
import invoke.kitty.kritter.network.api.NetworkChannel
import invoke.kitty.kritter.network.api.PlayerLookup
import invoke.kitty.kritter.network.api.configuration.ConfigurationContext
import invoke.kitty.kritter.network.api.configuration.ConfigurationTask
import invoke.kitty.kritter.network.api.create
import invoke.kitty.kritter.network.api.descriptor.CodecPacketDescriptor
import invoke.kitty.kritter.network.api.descriptor.PacketDescriptor
import invoke.kitty.kritter.network.api.descriptor.bytecodecs.ByteCodecPacketDescriptor
import io.netty.buffer.ByteBuf
import kotlinx.serialization.Serializable
import net.minecraft.core.BlockPos
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.block.entity.BlockEntity
import net.neoforged.neoforge.network.registration.NetworkRegistry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * Sent server to client through kotlinx serialization, with no descriptor given.
 */
@Serializable
data class Ping(val n: Int)

/**
 * A field-less object used as a packet.
 */
data object Tick

class Shout(val text: String) {
    companion object Descriptor : PacketDescriptor<Shout> {
        override val clazz = Shout::class.java
        /**
         * Reads the one UTF string that encode writes, so both sides agree on the wire form.
         */
        override fun decode(buf: FriendlyByteBuf) = Shout(buf.readUtf())
        override fun Shout.encode(buf: FriendlyByteBuf) {
            buf.writeUtf(text)
        }
    }
}

/**
 * Has no wire form of its own; the coords StreamCodec writes x then z as two ints.
 */
data class Coords(val x: Int, val z: Int)

data class Named(val name: String)

@Serializable
data class Hello(val name: String)

data object Ready

/**
 * Sends Hello with the player's name; the server's Ready handler finishes it through Key, which
 * lets the configuration phase end.
 */
class HelloTask(private val name: String) : ConfigurationTask {
    override val key = Key
    override fun run(context: ConfigurationContext.Server) = context.sendPacket(TestChannel.CHANNEL, Hello(name))
    companion object Key : ConfigurationTask.Key()
}

/** A mod's channel with a packet of each descriptor kind, both ways, and a configuration task. */
object TestChannel {
    val log = mutableListOf<String>()

    /**
     * Decode reads the ints in the order encode writes them, because Kotlin evaluates constructor
     * arguments left to right.
     */
    private val coords = CodecPacketDescriptor(StreamCodec.of<ByteBuf, Coords>({ buf, it -> buf.writeInt(it.x).writeInt(it.z) }, { Coords(it.readInt(), it.readInt()) }))
    private val named = ByteCodecPacketDescriptor(object : ByteCodec<Named> {
        override fun encode(value: Named, buffer: ByteBuf) {
            // Wraps the raw buffer to write a length-prefixed UTF string; decode wraps it the same
            // way to read it.
            FriendlyByteBuf(buffer).writeUtf(value.name)
        }
        override fun decode(buffer: ByteBuf) = Named(FriendlyByteBuf(buffer).readUtf())
    })

    val CHANNEL: NetworkChannel = create(ResourceLocation.fromNamespaceAndPath("testmod", "test"), 1) {
        // Runs during the send and replies with Shout, whose MAIN handler on the server waits for
        // queued work.
        playS2C<Ping>(HandlerThread.NETWORK) { log += "client ping ${it.n}"; CHANNEL.sendToServer(Shout("pong ${it.n}")) }
        playS2C<Tick>(HandlerThread.MAIN) { log += "client tick" }
        playS2C(coords, HandlerThread.MAIN) { log += "client $it" }
        // Handlers get the packet, a context and the sending player; replying with Coords makes
        // one Ping yield three log entries.
        playC2S<Shout>(HandlerThread.MAIN) { packet, _, player ->
            log += "server ${packet.text} from ${player.gameProfile.name}"
            CHANNEL.sendToPlayer(player, Coords(1, 2))
        }
        playC2S(named, HandlerThread.NETWORK) { packet, _, _ -> log += "server $packet" }
        // Gives each logging-in profile a HelloTask carrying its name.
        configurationTask(ConfigurationTask.Factory { _, owner: GameProfile -> HelloTask(owner.name) })
        // The client answers Hello with Ready, and the server's Ready handler finishes the task.
        configurationS2C<Hello> { context, hello -> log += "client configured as ${hello.name}"; context.sendPacket(CHANNEL, Ready) }
        configurationC2S<Ready> { context, _, _ -> log += "server configured"; context.finishTask(HelloTask.Key) }
    }
}

class NetworkChannelTest {
    private val log = TestChannel.log
    /**
     * Going through Loopback.run references Loopback first, so its init has initialized the
     * channel before the tests use it.
     */
    private val channel = Loopback.run { TestChannel.CHANNEL }

    @AfterEach
    fun leave() = Loopback.logoutAll()

    @Test
    fun `a configuration task runs at login, its packets go both ways and it finishes`() {
        val alex = Loopback.login("Alex")
        assertTrue(alex.configuration!!.finished)
        assertTrue(log.containsAll(listOf("client configured as Alex", "server configured")))
    }

    @Test
    fun `packets of each descriptor kind go both ways, handlers reply, and run on the thread asked for`() {
        val alex = Loopback.login("Alex")
        log.clear()
        channel.sendToPlayer(alex.player, Ping(7)) // serializable, NETWORK: at once; its reply waits for the main thread
        channel.sendToPlayer(alex.player, Tick) // object, MAIN
        channel.sendToServer(Named("Bo")) // ByteCodec, NETWORK
        // Before queued work only the NETWORK handlers have run: Ping on the client and Named on
        // the server.
        assertEquals(listOf("client ping 7", "server Named(name=Bo)"), log)
        NetworkRegistry.runQueuedWork()
        // Queued work runs FIFO, including work queued while it runs: the Shout reply, then Tick,
        // then the Coords that Shout's handler sent.
        assertEquals(listOf("client ping 7", "server Named(name=Bo)", "server pong 7 from Alex", "client tick", "client Coords(x=1, z=2)"), log)
    }

    @Test
    fun `a payload sent the way it was not registered fails, naming it`() {
        val alex = Loopback.login("Alex")
        // Ping is registered only server to client, so sending it to the server throws, naming the
        // channel id and the packet's qualified class name in lower case.
        val error = assertThrows<UnsupportedOperationException> { channel.sendToServer(Ping(1)) }
        assertTrue("testmod:test/invoke.kitty.kritter.network.ping" in error.message!!, error.message)
    }

    @Test
    fun `player lookups`() {
        // Near stands in chunk 0,0 (8 >> 4 = 0); Far stands in chunk 62 (1000 >> 4 = 62).
        val near = Loopback.login("Near", client = false).player.apply { setPos(8.0, 64.0, 8.0) }
        val far = Loopback.login("Far", client = false).player.apply { setPos(1000.0, 64.0, 8.0) }
        assertEquals(listOf(near, far), PlayerLookup.all(Loopback.server).toList())
        // Chunk 2,3 lies near Near, and block x 990 falls in chunk 61, next to Far.
        assertEquals(listOf(near), PlayerLookup.tracking(Loopback.level, ChunkPos(2, 3)).toList())
        assertEquals(listOf(far), PlayerLookup.tracking(Loopback.level, BlockPos(990, 0, 0)).toList())
        val blockEntity = object : BlockEntity(null, BlockPos(0, 0, 0), null) {}
        // A block entity with no level finds nobody; once given the level, its chunk 0,0 finds
        // Near.
        assertEquals(emptyList<Any>(), PlayerLookup.tracking(blockEntity).toList())
        blockEntity.level = Loopback.level
        assertEquals(listOf(near), PlayerLookup.tracking(blockEntity).toList())
    }
}
