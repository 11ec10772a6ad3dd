package invoke.kitty.kritter.serialization.dynamic

import kotlinx.serialization.SerializationException

/** A value that [DynamicDecoder] could not read from its ops. */
class DynamicDecodingException(message: String) : SerializationException(message)
