/*
 * Builds a ByteBuf StreamCodec from a kotlinx serializer by pairing the encoder and decoder
 * wrappers, so writing and reading share one serializer and module.
 */
package invoke.kitty.kritter.serialization.buf

import io.netty.buffer.ByteBuf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import net.minecraft.network.codec.StreamCodec

/**
 * Finds T's serializer through the module and throws when none is found.
 */
inline fun <reified T> KStreamCodec(
    module: SerializersModule = EmptySerializersModule(),
): StreamCodec<in ByteBuf, T> =
    KStreamCodec(module.serializer<T>(), module)

/**
 * Java callers see this overload as create.
 */
@JvmName("create")
fun <T> KStreamCodec(
    serializer: KSerializer<T>,
    module: SerializersModule = EmptySerializersModule(),
): StreamCodec<in ByteBuf, T> = StreamCodec.of(KStreamEncoder(serializer, module), KStreamDecoder(serializer, module))
