package invoke.kitty.kritter.serialization

import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import invoke.kitty.kritter.serialization.json.JsonDynamicSerializationAdapter
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Lets the encoders and decoders of a format that knows nothing of DFU carry [Dynamic] values. */
interface DynamicSerializationAdapter {
    val nativeOps: DynamicOps<*>

    fun appliesDecode(decoder: Decoder): Boolean

    fun appliesEncode(encoder: Encoder): Boolean

    fun decodeDynamic(decoder: Decoder): Dynamic<*>

    fun encodeDynamic(encoder: Encoder, result: Dynamic<*>)
}

/** The registered adapters, tried in order. */
internal val dynamicSerializationAdapters: List<DynamicSerializationAdapter> = listOf(JsonDynamicSerializationAdapter)

/** This encoder as a [DynamicCapableEncoder], through an adapter of its format if needed; null if none applies. */
fun Encoder.getDynamic(): DynamicCapableEncoder? = this as? DynamicCapableEncoder
    ?: dynamicSerializationAdapters.firstOrNull { it.appliesEncode(this) }?.let { ExtendedDynamicEncoder(it, this) }

/** This decoder as a [DynamicCapableDecoder], through an adapter of its format if needed; null if none applies. */
fun Decoder.getDynamic(): DynamicCapableDecoder? = this as? DynamicCapableDecoder
    ?: dynamicSerializationAdapters.firstOrNull { it.appliesDecode(this) }?.let { ExtendedDynamicDecoder(it, this) }
