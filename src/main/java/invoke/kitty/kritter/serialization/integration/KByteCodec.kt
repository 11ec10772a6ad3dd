package invoke.kitty.kritter.serialization.integration

import com.teamresourceful.bytecodecs.base.ByteCodec

import invoke.kitty.kritter.serialization.buf.readSerializable
import invoke.kitty.kritter.serialization.buf.writeSerializable

import io.netty.buffer.ByteBuf

import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/**
 * Adapts a kotlinx serializer to the ByteCodec interface; with the default empty module, the
 * serializer gets no contextual or polymorphic registrations to look up.
 */
data class KByteCodec<T>(
    val serializer: KSerializer<T>,
    val serializers: SerializersModule = EmptySerializersModule()
) : ByteCodec<T> {

    override fun encode(value: T, buffer: ByteBuf) {
        buffer.writeSerializable(serializer, value, serializers)
    }

    /**
     * Decoding uses the same serializer and module as encoding, so a value written by encode reads
     * back symmetrically.
     */
    override fun decode(buffer: ByteBuf): T {
        return buffer.readSerializable(serializer, serializers)
    }
}

inline fun <reified T : Any> KByteCodec(
    module: SerializersModule = EmptySerializersModule(),
): KByteCodec<T> {
    // The reified T's serializer is resolved from this same module, which the codec also keeps for
    // encoding and decoding.
    return KByteCodec(module.serializer(), module)
}
