/*
 * Bridges a DFU Codec into kotlinx.serialization. serialize asks the encoder for a Dynamic-capable
 * view, encodes the value with the codec in that view's native ops and writes the result back as a
 * Dynamic, while deserialize reads a Dynamic and parses it with the codec. A missing Dynamic view
 * and any codec failure both end in a SerializationException.
 */
package invoke.kitty.kritter.serialization

import com.mojang.serialization.Codec
import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import invoke.kitty.kritter.utils.dfu.throwOnFailure
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a value with a DFU [codec], as a [Dynamic] in the format's own ops.
 * Works with every encoder and decoder that [getDynamic] can reach.
 */
open class CodecSerializer<A>(val codec: Codec<A>, isNullable: Boolean = false) : KSerializer<A> {
    /**
     * The kind is CONTEXTUAL, and the name includes the codec's string form; with isNullable the
     * descriptor is marked nullable.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        buildSerialDescriptor("invoke.kitty.kritter.Codec<$codec>", SerialKind.CONTEXTUAL)
            .let { if (isNullable) it.nullable else it }

    override fun serialize(encoder: Encoder, value: A) {
        val dynamic = encoder.getDynamic() ?: throw SerializationException("$encoder can't encode a codec value")
        @Suppress("UNCHECKED_CAST")
        val ops = dynamic.nativeOps as DynamicOps<Any?>
        // The ops are cast to DynamicOps<Any?> so encodeStart accepts them for any A; for an
        // encoder that keeps the default nativeOps, these are NbtOps.
        dynamic.encodeDynamic(Dynamic(ops, codec.encodeStart(ops, value).throwOnFailure(::SerializationException)))
    }

    override fun deserialize(decoder: Decoder): A {
        val dynamic = decoder.getDynamic() ?: throw SerializationException("$decoder can't decode a codec value")
        return codec.parse(dynamic.decodeDynamic()).throwOnFailure(::SerializationException)
    }
}
