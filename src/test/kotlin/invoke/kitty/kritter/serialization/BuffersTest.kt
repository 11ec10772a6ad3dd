/*
 * Checks that one kotlinx-serializable structure survives a netty ByteBuf through four entry
 * points. These are the writeSerializable and readSerializable extensions, the NettyBuffers binary
 * format, a KStreamCodec and a KByteCodec. The shared Packet mixes a nested class, an Either and a
 * list of ints of growing size. Further tests cover a serializer that reads its fields in a
 * decodeElementIndex loop and a field that goes through a DFU codec. Where values share one
 * buffer, readableBytes must end at 0, so each read consumes exactly what its write produced.
 */
package invoke.kitty.kritter.serialization

import invoke.kitty.kritter.serialization.buf.KStreamCodec
import invoke.kitty.kritter.serialization.buf.NettyBuffers
import invoke.kitty.kritter.serialization.buf.readSerializable
import invoke.kitty.kritter.serialization.buf.writeSerializable
import invoke.kitty.kritter.serialization.integration.KByteCodec
import invoke.kitty.kritter.utils.Either
import io.netty.buffer.Unpooled
import invoke.kitty.kritter.config.Point
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The same classes through netty buffers: directly, as a BinaryFormat, a StreamCodec and a ByteCodec. */
class BuffersTest {
    @Serializable
    data class Packet(val sample: Sample, val either: Either<Int, String>, val values: List<Int>)

    /**
     * The count -2 is negative. The list 1, 300, 70000 needs one, two and three bytes as plain
     * unsigned numbers. Inner adds a double and a boolean.
     */
    private val packet = Packet(Sample("log", -2, listOf("x"), Inner(0.25, false)), Either.Right("r"), listOf(1, 300, 70000))

    @Test
    fun `write and read a class through a ByteBuf, NettyBuffers, KStreamCodec and KByteCodec`() {
        val buf = Unpooled.buffer()
        /**
         * Two packets go in back to back, once through the reified overload and once with an
         * explicit serializer. They must be read in the same order, since reads take bytes from
         * the front.
         */
        buf.writeSerializable(packet)
        buf.writeSerializable(Packet.serializer(), packet.copy(either = Either.Left(4)))
        assertEquals(packet, buf.readSerializable<Packet>())
        assertEquals(packet.copy(either = Either.Left(4)), buf.readSerializable(Packet.serializer()))
        /**
         * Zero bytes left means the two reads together used up exactly the two writes.
         */
        assertEquals(0, buf.readableBytes())

        assertEquals(packet, NettyBuffers.decodeFromByteArray(Packet.serializer(), NettyBuffers.encodeToByteArray(Packet.serializer(), packet)))

        val stream = KStreamCodec<Packet>()
        val streamBuf = Unpooled.buffer()
        /**
         * Each codec gets a fresh buffer, so bytes left over by one entry point cannot hide a
         * fault in another.
         */
        stream.encode(streamBuf, packet)
        assertEquals(packet, stream.decode(streamBuf))

        val byteCodec = KByteCodec<Packet>()
        val byteBuf = Unpooled.buffer()
        /**
         * KByteCodec takes the value first and the buffer second, the reverse of
         * KStreamCodec.encode.
         */
        byteCodec.encode(packet, byteBuf)
        assertEquals(packet, byteCodec.decode(byteBuf))
    }

    /** Reads its fields in a `decodeElementIndex` loop, as hand-written serializers do. */
    object LoopedPoint : KSerializer<Point> {
        override val descriptor = buildClassSerialDescriptor("LoopedPoint") { element<Int>("x"); element<Int>("y") }
        override fun serialize(encoder: Encoder, value: Point) =
            encoder.encodeStructure(descriptor) { encodeIntElement(descriptor, 0, value.x); encodeIntElement(descriptor, 1, value.y) }
        override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
            // Both fields start at 0. The loop stops on any index other than 0 or 1, which
            // includes DECODE_DONE (-1).
            var (x, y) = 0 to 0
            while (true) when (decodeElementIndex(descriptor)) {
                0 -> x = decodeIntElement(descriptor, 0)
                1 -> y = decodeIntElement(descriptor, 1)
                else -> break
            }
            Point(x, y)
        }
    }

    @Test
    fun `each structure read in an element loop gets all its fields`() {
        val buf = Unpooled.buffer()
        val points = listOf(Point(1, 2), Point(3, 4))
        // With two points in one list, the first point's loop must stop after its own two fields;
        // otherwise the second point is read wrongly or bytes are left over.
        buf.writeSerializable(ListSerializer(LoopedPoint), points)
        assertEquals(points, buf.readSerializable(ListSerializer(LoopedPoint)))
        assertEquals(0, buf.readableBytes())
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
