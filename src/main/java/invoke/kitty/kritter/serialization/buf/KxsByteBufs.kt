/*
 * Extension functions let a Netty ByteBuf be written to or read from with kotlinx.serialization
 * strategies, by wrapping the buffer in a ByteBufEncoder or ByteBufDecoder for a single call. The
 * reified overloads take the serializer from the type argument and always use an empty serializers
 * module.
 */
package invoke.kitty.kritter.serialization.buf

import io.netty.buffer.ByteBuf

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.serializer
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

private const val NULL : Byte = 0

inline fun <reified T> ByteBuf.writeSerializable(
    value : T
) {
    writeSerializable(serializer(), value)
}

fun <T> ByteBuf.writeSerializable(
    serializer : SerializationStrategy<T>,
    value : T,
    module : SerializersModule = EmptySerializersModule()
) {
    // The module is passed to the encoder here, so the reified overload cannot see a caller's
    // module.
    val encoder = ByteBufEncoder(module, this)
    serializer.serialize(encoder, value)
}

@OptIn(ExperimentalSerializationApi::class)
inline fun <reified T> ByteBuf.readSerializable() : T {
    return readSerializable(serializer())
}
@OptIn(ExperimentalSerializationApi::class)
fun <T> ByteBuf.readSerializable(
    serializer : DeserializationStrategy<T>,
    module : SerializersModule = EmptySerializersModule()
) : T {
    val decoder = ByteBufDecoder(module, this)
    return serializer.deserialize(decoder)
}

/**
 * Named like the class, so callers write NettyBuffers(module) to get a format bound to that
 * module.
 */
fun NettyBuffers(serializersModule: SerializersModule): NettyBuffers = NettyBuffers.Impl(serializersModule)
