package invoke.kitty.kritter.config.validation

import invoke.kitty.kritter.utils.component.literal
import net.minecraft.network.chat.Component

/**
 * Indicates the importance/severity of a message
 *
 * @property loadInvalidValue does an invalid value of this severity still get tentatively loaded?
 */
enum class Severity(val loadInvalidValue: Boolean) {
  WARNING(true),
  ERROR(false),
  FATAL(false);

  fun toComponent(): Component = "[$name]".literal()
      .withStyle(formatting())
}
