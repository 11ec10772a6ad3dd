/*
 * Bridges kotlinx.serialization JSON decoders and encoders to Mojang Dynamic values that are held
 * under Gson JsonOps. Decoding reads a kotlinx element, converts it with toGson and wraps it;
 * encoding converts a Dynamic to JsonOps form and back with toKotlinx.
 */
package invoke.kitty.kritter.serialization.json

import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import com.mojang.serialization.JsonOps
import invoke.kitty.kritter.serialization.DynamicSerializationAdapter
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

public object JsonDynamicSerializationAdapter : DynamicSerializationAdapter {

    override val nativeOps: DynamicOps<*> get() = JsonOps.INSTANCE

    /**
     * decodeDynamic casts to JsonDecoder without checking, so it needs this to be true first.
     */
    override fun appliesDecode(decoder: Decoder): Boolean = decoder is JsonDecoder

    override fun appliesEncode(encoder: Encoder): Boolean = encoder is JsonEncoder

    override fun decodeDynamic(decoder: Decoder): Dynamic<*> {
        // Build Dynamic for regular Gson, not kotlinx.serialization.
        val element = (decoder as JsonDecoder).decodeJsonElement()
        val gson = toGson(element)
        return Dynamic(JsonOps.INSTANCE, gson)
    }

    /**
     * Converting first lets a Dynamic held under any ops encode, not only one already under
     * JsonOps.
     */
    override fun encodeDynamic(encoder: Encoder, result: Dynamic<*>) {
        // Encode with kotlinx.serialization, not regular Gson.
        (encoder as JsonEncoder)
            .encodeJsonElement(toKotlinx(result.convert(JsonOps.INSTANCE).value))
    }

}
