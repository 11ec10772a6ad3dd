package invoke.kitty.kritter.utils.component

import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent

/**
 * Makes a literal component from `this`, e.g. displays `this` as-is in Minecraft's UI.
 */
fun String.literal(): MutableComponent = Component.literal(this)

/**
 * Either resolves the translatable (if [fallback] is empty), or both [resolves the
 * translatable][Component.translatable] and falls back to [fallback][Component.translatableWithFallback].
 */
fun String.translatable(fallback: String = ""): MutableComponent =
    if (fallback.isEmpty()) Component.translatable(this)
    else Component.translatableWithFallback(this, fallback)

/**
 * Either resolves the translatable with [args] (if [fallback] is empty), or both
 * [resolves the translatable][Component.translatable] and falls back to
 * [fallback][Component.translatableWithFallback].
 */
fun String.translatable(args: Array<Any>, fallback: String = ""): MutableComponent =
    if (fallback.isEmpty()) Component.translatable(this, *args)
    else Component.translatableWithFallback(this, fallback, *args)
