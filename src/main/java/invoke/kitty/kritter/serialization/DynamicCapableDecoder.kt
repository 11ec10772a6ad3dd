package invoke.kitty.kritter.serialization

import com.mojang.serialization.Dynamic
import kotlinx.serialization.encoding.Decoder

/** A [Decoder] that can read the current value as a [Dynamic] in its own format. */
interface DynamicCapableDecoder : Decoder {
    fun decodeDynamic(): Dynamic<*>
}
