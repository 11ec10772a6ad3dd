/*
 * Bridges kotlinx.serialization serializers to DFU codecs. KCodec resolves a serializer for the
 * reified type from the module and hands it to create. create returns a ready DFU codec for
 * primitive, String, Unit and codec-backed serializers; any other serializer is wrapped as a
 * KEncoder/KDecoder pair named after its serial name.
 */
@file:JvmName("KCodec")

package invoke.kitty.kritter.serialization

import com.mojang.serialization.Codec
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/**
 * Shared so every Unit lookup returns the same codec instance.
 */
private val UNIT_CODEC: Codec<Unit> = Codec.unit(Unit)

inline fun <reified A> KCodec(
    module: SerializersModule = EmptySerializersModule()
): Codec<A> = create(module.serializer(), module)

@JvmOverloads
@JvmName("create")
fun <A> create(
    serializer: KSerializer<A>,
    module: SerializersModule = EmptySerializersModule()
): Codec<A> = serializer.specialCodec ?: Codec.of(
    KEncoder(serializer, module),
    KDecoder(serializer, module),
    "KCodec ${serializer.descriptor.serialName}"
)

// Primitive and codec-backed serializers map straight onto the matching DFU codec.
private val <A> KSerializer<A>.specialCodec: Codec<A>? get() = when {
    this is CodecSerializer<A> -> codec

    // Equality against the built-in serializers means that nullable or custom serializers for
    // these types fall through to the generic codec.
    this == Boolean.serializer() -> Codec.BOOL as Codec<A>
    this == Byte.serializer() -> Codec.BYTE as Codec<A>
    this == Short.serializer() -> Codec.SHORT as Codec<A>
    this == Int.serializer() -> Codec.INT as Codec<A>
    this == Long.serializer() -> Codec.LONG as Codec<A>
    this == Float.serializer() -> Codec.FLOAT as Codec<A>
    this == Double.serializer() -> Codec.DOUBLE as Codec<A>
    this == String.serializer() -> Codec.STRING as Codec<A>
    this == Unit.serializer() -> UNIT_CODEC as Codec<A>

    else -> null
}
