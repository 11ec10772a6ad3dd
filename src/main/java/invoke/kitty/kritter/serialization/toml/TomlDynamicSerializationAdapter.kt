/*
 * Adapts tomlkt's TOML encoder and decoder to DataFixerUpper Dynamic values, with TomlOps as the
 * native ops. Reading wraps the decoder's next TOML element in a Dynamic. Writing converts the
 * Dynamic into TomlOps and emits the resulting element.
 */
package invoke.kitty.kritter.serialization.toml

import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps

import net.peanuuutz.tomlkt.TomlDecoder
import net.peanuuutz.tomlkt.TomlEncoder
import net.peanuuutz.tomlkt.asTomlDecoder
import net.peanuuutz.tomlkt.asTomlEncoder

import invoke.kitty.kritter.serialization.DynamicSerializationAdapter

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TomlDynamicSerializationAdapter : DynamicSerializationAdapter {
    override val nativeOps: DynamicOps<*>
        get() = TomlOps

    /**
     * Callers check these before decodeDynamic and encodeDynamic, which go through asTomlDecoder
     * and asTomlEncoder.
     */
    override fun appliesDecode(decoder: Decoder): Boolean = decoder is TomlDecoder

    override fun appliesEncode(encoder: Encoder): Boolean = encoder is TomlEncoder

    override fun decodeDynamic(decoder: Decoder): Dynamic<*> =
        Dynamic(TomlOps, decoder.asTomlDecoder().decodeTomlElement())

    override fun encodeDynamic(encoder: Encoder, result: Dynamic<*>) {
        val tomlEncoder = encoder.asTomlEncoder()
        // convert re-expresses the value under TomlOps, giving the element type that
        // encodeTomlElement takes.
        val value = result.convert(TomlOps).value
        tomlEncoder.encodeTomlElement(value)
    }
}
