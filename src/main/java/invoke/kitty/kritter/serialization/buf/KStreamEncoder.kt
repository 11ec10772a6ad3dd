/*
 * Lets a kotlinx serialization strategy act as a StreamEncoder, writing each value into the buffer
 * with the given module.
 */
package invoke.kitty.kritter.serialization.buf

import io.netty.buffer.ByteBuf
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModule
import net.minecraft.network.codec.StreamEncoder

/**
 * Being a data class, two encoders are equal when their strategy and module are equal.
 */
data class KStreamEncoder<T>(
    val serializationStrategy: SerializationStrategy<T>,
    val serializers: SerializersModule
) : StreamEncoder<ByteBuf, T> {
    override fun encode(buf: ByteBuf, value: T) = buf.writeSerializable(serializationStrategy, value, serializers)
}
