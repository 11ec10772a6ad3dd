/*
 * Maps each validation severity to a chat colour: warnings gold, errors red, fatal dark red.
 */
package invoke.kitty.kritter.config.validation

import net.minecraft.ChatFormatting

private const val VALIDATION_KEY = "config.validation"

fun Severity.formatting(): ChatFormatting =
  when (this) {
    Severity.WARNING -> ChatFormatting.GOLD
    Severity.ERROR   -> ChatFormatting.RED
    Severity.FATAL   -> ChatFormatting.DARK_RED
  }
