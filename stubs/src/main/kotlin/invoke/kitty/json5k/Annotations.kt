// Replacement of the json5k library (invoke.kitty.json5k), written from Kritter's calls: SerialComment and Hexadecimal (Json5Format.addElementMetadata)
@file:OptIn(ExperimentalSerializationApi::class)

package invoke.kitty.json5k

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialInfo

/**
 * A comment written before the member when pretty-printing, one `// ` line per line of [value].
 * Read from the descriptor's element annotations at encode time.
 */
@SerialInfo
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
public annotation class SerialComment(val value: String)

/**
 * Writes an integer element (Byte, Short, Int, Long, their unsigned forms, and lists or map values of them) as
 * `0x…` (`-0x…` when negative). With [removeLeadingZeros] false the digits are padded to the type's full width
 * (2, 4, 8 or 16 digits); with it true they are padded to [minLength] only. Reading accepts hex anywhere.
 */
@SerialInfo
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
public annotation class Hexadecimal(
    val upperCase: Boolean = false,
    val removeLeadingZeros: Boolean = true,
    val minLength: Int = 1,
)
