@file:JvmName("KByteCodecKt")

package invoke.kitty.kritter.serialization.integration

import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

inline fun <reified T : Any> KByteCodec(
    module: SerializersModule = EmptySerializersModule(),
): KByteCodec<T> {
    return KByteCodec(module.serializer(), module)
}
