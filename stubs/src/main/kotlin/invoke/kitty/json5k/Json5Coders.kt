// Replacement of the json5k library (invoke.kitty.json5k), written from Kritter's calls: Json5Encoder.encodeJson5Element, Json5Decoder.decodeJson5Element (Json5DynamicSerializationAdapter)
package invoke.kitty.json5k

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** The encoder of the [Json5] format (`encoder is Json5Encoder` inside a serializer called by it). */
public interface Json5Encoder : Encoder {
    /** The format doing the encoding. */
    public val json5: Json5

    /** Writes [element] at the current position, as if it had been encoded value by value. */
    public fun encodeJson5Element(element: Json5Element)
}

/** The decoder of the [Json5] format (`decoder is Json5Decoder` inside a serializer called by it). */
public interface Json5Decoder : Decoder {
    /** The format doing the decoding. */
    public val json5: Json5

    /** Returns the whole value at the current position as a tree. */
    public fun decodeJson5Element(): Json5Element
}
