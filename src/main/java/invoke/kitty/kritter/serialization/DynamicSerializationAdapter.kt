package invoke.kitty.kritter.serialization

import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import invoke.kitty.kritter.serialization.json.JsonDynamicSerializationAdapter
import invoke.kitty.kritter.serialization.json5.Json5DynamicSerializationAdapter
import invoke.kitty.kritter.serialization.toml.TomlDynamicSerializationAdapter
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

/** The registered adapters, tried in order; TOML's only when tomlkt is on the class path (mods jar-in-jar it). */
internal val dynamicSerializationAdapters: List<DynamicSerializationAdapter> = listOfNotNull(
    JsonDynamicSerializationAdapter,
    Json5DynamicSerializationAdapter,
    if (runCatching { Class.forName("net.peanuuutz.tomlkt.Toml") }.isSuccess) TomlDynamicSerializationAdapter else null,
)

/** This encoder as a [DynamicCapableEncoder], through an adapter of its format if needed; null if none applies. */
fun Encoder.getDynamic(): DynamicCapableEncoder? = this as? DynamicCapableEncoder
    ?: dynamicSerializationAdapters.firstOrNull { it.appliesEncode(this) }?.let { ExtendedDynamicEncoder(it, this) }

/** This decoder as a [DynamicCapableDecoder], through an adapter of its format if needed; null if none applies. */
fun Decoder.getDynamic(): DynamicCapableDecoder? = this as? DynamicCapableDecoder
    ?: dynamicSerializationAdapters.firstOrNull { it.appliesDecode(this) }?.let { ExtendedDynamicDecoder(it, this) }
