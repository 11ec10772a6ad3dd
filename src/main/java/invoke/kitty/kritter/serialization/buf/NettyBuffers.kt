/*
 * A kotlinx.serialization BinaryFormat that turns byte-array encoding and decoding into calls to
 * the ByteBuf extension functions, with a temporary unpooled buffer for each call. The companion
 * object is the default instance with an empty module, and Impl carries a module supplied by the
 * caller.
 */
package invoke.kitty.kritter.serialization.buf

import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled

import kotlinx.serialization.BinaryFormat
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

sealed class NettyBuffers : BinaryFormat {
    companion object Default : NettyBuffers() {
        override val serializersModule: SerializersModule
            get() = EmptySerializersModule()
    }
    class Impl(override val serializersModule : SerializersModule) : NettyBuffers()
    override fun <T> decodeFromByteArray(
        deserializer: DeserializationStrategy<T>,
        bytes: ByteArray
    ): T {
        /**
         * copiedBuffer copies the array, so reading from the buffer leaves the caller's bytes
         * unchanged.
         */
        val buf = Unpooled.copiedBuffer(bytes)
        return buf.readSerializable(deserializer, serializersModule)
    }

    override fun <T> encodeToByteArray(serializer: SerializationStrategy<T>, value: T): ByteArray {
        val buf = Unpooled.buffer()
        buf.writeSerializable(serializer, value, serializersModule)
        // getBytes returns the readable bytes, from reader index to writer index, as a new array.
        return ByteBufUtil.getBytes(buf)
    }
}
