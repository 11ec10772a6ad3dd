package invoke.kitty.kritter.serialization

import invoke.kitty.kritter.serialization.buf.KStreamCodec
import invoke.kitty.kritter.serialization.buf.NettyBuffers
import invoke.kitty.kritter.serialization.buf.readSerializable
import invoke.kitty.kritter.serialization.buf.writeSerializable
import invoke.kitty.kritter.serialization.integration.KByteCodec
import invoke.kitty.kritter.utils.Either
import io.netty.buffer.Unpooled
import kotlinx.serialization.Serializable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The same classes through netty buffers: directly, as a BinaryFormat, a StreamCodec and a ByteCodec. */
class BuffersTest {
    @Serializable
    data class Packet(val sample: Sample, val either: Either<Int, String>, val values: List<Int>)

    private val packet = Packet(Sample("log", -2, listOf("x"), Inner(0.25, false)), Either.Right("r"), listOf(1, 300, 70000))

    @Test
    fun `write and read a class through a ByteBuf, NettyBuffers, KStreamCodec and KByteCodec`() {
        val buf = Unpooled.buffer()
        buf.writeSerializable(packet)
        buf.writeSerializable(Packet.serializer(), packet.copy(either = Either.Left(4)))
        assertEquals(packet, buf.readSerializable<Packet>())
        assertEquals(packet.copy(either = Either.Left(4)), buf.readSerializable(Packet.serializer()))
        assertEquals(0, buf.readableBytes())

        assertEquals(packet, NettyBuffers.decodeFromByteArray(Packet.serializer(), NettyBuffers.encodeToByteArray(Packet.serializer(), packet)))

        val stream = KStreamCodec<Packet>()
        val streamBuf = Unpooled.buffer()
        stream.encode(streamBuf, packet)
        assertEquals(packet, stream.decode(streamBuf))

        val byteCodec = KByteCodec<Packet>()
        val byteBuf = Unpooled.buffer()
        byteCodec.encode(packet, byteBuf)
        assertEquals(packet, byteCodec.decode(byteBuf))
    }

    @Serializable
    data class WithCodec(@Serializable(with = CodecsTest.IntListCodecSerializer::class) val values: List<Int>)

    @Test
    fun `a codec value goes through a buffer as NBT`() {
        val buf = Unpooled.buffer()
        buf.writeSerializable(WithCodec(listOf(3, 4)))
        assertEquals(WithCodec(listOf(3, 4)), buf.readSerializable<WithCodec>())
    }
}
