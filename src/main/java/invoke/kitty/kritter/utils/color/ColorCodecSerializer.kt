/*
 * Exposes Color.CODEC as a serializer object through the CodecSerializer base class.
 */
package invoke.kitty.kritter.utils.color

import invoke.kitty.kritter.serialization.CodecSerializer

object ColorCodecSerializer : CodecSerializer<Color>(Color.CODEC)
