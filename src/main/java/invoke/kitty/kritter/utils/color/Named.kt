@file:JvmName("Colors")
@file:JvmMultifileClass

package invoke.kitty.kritter.utils.color

import java.util.concurrent.ConcurrentHashMap

/**
 * Keys are stored already normalized by toNameKey; ConcurrentHashMap lets registration and lookup
 * run from different threads.
 */
private val namedColors = ConcurrentHashMap<String, Color>()

private fun String.toNameKey() = lowercase().replace("_", "")

/**
 * Register a name for a color, so that [Color.parse] reads it.
 * Names ignore case and `_`: `aliceBlue`, `alice_blue` and `aliceblue` are the same name.
 * @param name The name; namespaced, like `minecraft:gold`, unless it is a CSS color
 * @param color The color
 * @return [color]
 */
fun registerNamedColor(name: String, color: Color): Color {
    // A later registration under the same normalized name replaces the earlier color.
    namedColors[name.toNameKey()] = color
    return color
}

/**
 * Get the color registered under a name, or null if there is none
 */
internal fun namedColor(name: String): Color? {
    // Load the Minecraft names on first use
    if (name.startsWith("minecraft:", ignoreCase = true)) MinecraftColors
    // Same normalization as registration, so case and underscores in the query are ignored.
    return namedColors[name.toNameKey()]
}

// CSS named colors (CSS Color Module Level 4) that the code uses, registered under their camelCase names.
// MinecraftColors reads aliceBlue to load these before its own names.
val aliceBlue: Color = registerNamedColor("aliceBlue", 0xF0F8FF.rgb)
val black: Color = registerNamedColor("black", 0x000000.rgb)
val blueViolet: Color = registerNamedColor("blueViolet", 0x8A2BE2.rgb)
val lightGreen: Color = registerNamedColor("lightGreen", 0x90EE90.rgb)
val red: Color = registerNamedColor("red", 0xFF0000.rgb)
val white: Color = registerNamedColor("white", 0xFFFFFF.rgb)
