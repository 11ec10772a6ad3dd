/*
 * Thin inline wrappers over the ResourceLocation factory methods.
 */
package invoke.kitty.kritter.platform

import net.minecraft.resources.ResourceLocation

inline fun identifierOf(namespace: String, path: String): ResourceLocation =
    ResourceLocation.fromNamespaceAndPath(namespace, path)

/**
 * Throws on a malformed string.
 */
inline fun parseResourceLocation(string: String): ResourceLocation {
    return ResourceLocation.parse(string)
}

/**
 * Returns null instead of throwing when the string is invalid.
 */
inline fun tryParseResourceLocation(string: String): ResourceLocation? {
    return ResourceLocation.tryParse(string)
}
