/*
 * Lets a kotlinx deserialization strategy act as a StreamDecoder, reading each value from the
 * buffer with the given module.
 */
package invoke.kitty.kritter.serialization.buf

import io.netty.buffer.ByteBuf
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.modules.SerializersModule
import net.minecraft.network.codec.StreamDecoder

/**
 * Being a data class, two decoders are equal when their strategy and module are equal.
 */
data class KStreamDecoder<T>(
    val deserializationStrategy: DeserializationStrategy<T>,
    val serializers: SerializersModule
) : StreamDecoder<ByteBuf, T> {
    override fun decode(buf: ByteBuf): T =
        buf.readSerializable(deserializationStrategy, serializers)
}
