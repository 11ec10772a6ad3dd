/*
 * Bridges kotlinx.serialization's JSON5 encoder and decoder to DataFixerUpper Dynamic values, with
 * Json5Ops as the native ops. Callers must check appliesDecode or appliesEncode first, because the
 * read and write methods cast to the JSON5 types.
 */
package invoke.kitty.kritter.serialization.json5

import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps

import invoke.kitty.json5k.Json5Decoder
import invoke.kitty.json5k.Json5Encoder
import invoke.kitty.kritter.serialization.DynamicSerializationAdapter

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object Json5DynamicSerializationAdapter : DynamicSerializationAdapter {
    override val nativeOps: DynamicOps<*>
        get() = Json5Ops

    override fun appliesDecode(decoder: Decoder): Boolean = decoder is Json5Decoder

    override fun appliesEncode(encoder: Encoder): Boolean = encoder is Json5Encoder

    override fun decodeDynamic(decoder: Decoder): Dynamic<*> =
        Dynamic(Json5Ops, (decoder as Json5Decoder).decodeJson5Element())

    override fun encodeDynamic(encoder: Encoder, result: Dynamic<*>) {
        // Throws ClassCastException for a non-JSON5 encoder; after this line, encoder is
        // smart-cast to Json5Encoder.
        encoder as Json5Encoder
        // Re-expresses the Dynamic under Json5Ops, whatever ops it came with, so it can be written
        // as a JSON5 element.
        val value = result.convert(Json5Ops).value
        encoder.encodeJson5Element(value)
    }
}
