/*
 * Small helpers for strings, protocol-mismatch messages, identity functions and mixing `Int` with
 * `UInt` bitwise operations.
 */
package invoke.kitty.kritter.utils

import net.minecraft.network.chat.Component

/**
 * A null or blank receiver (such as `"  "`) yields `default()`.
 */
inline fun String?.ifBlankOrNull(default: () -> String): String {
    return this?.ifBlank(default) ?: default()
}

fun String?.nullToBlank() = this ?: ""

fun protocolVersionMissed(expected: Int, actual: Int): Component =
    Component.literal(
        """
            Received packet with incorrect protocol version $actual (expecting: $expected)
            This can be caused by mismatched mods
        """.trimIndent()
    )

/**
 * Each call returns a new lambda.
 */
fun <T> identity(): (T) -> T {
    return { it }
}

@Suppress("NOTHING_TO_INLINE")
inline infix fun Int.and(uint: UInt): Int {
    return this and uint.toInt()
}

@Suppress("NOTHING_TO_INLINE")
inline infix fun Int.or(uint: UInt): Int {
    return this or uint.toInt()
}
