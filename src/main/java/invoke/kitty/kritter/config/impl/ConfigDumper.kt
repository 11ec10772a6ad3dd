/*
 * Renders a Config as an indented text tree by visiting its elements. `dump` writes a header and
 * then walks the elements with one shared DumpInfo that holds the StringBuilder, the current depth
 * and a first-line flag. Categories raise the depth while their children are visited, and fields
 * add their value and validation details on their own line. `print` and `printToLog` send the
 * finished text to a PrintStream or an SLF4J logger.
 */
package invoke.kitty.kritter.config.impl

import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.ConfigCategory
import invoke.kitty.kritter.config.api.ConfigElement
import invoke.kitty.kritter.config.api.ConfigElementVisitor
import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.api.visitElements
import invoke.kitty.kritter.config.validation.ValidationResult
import java.io.PrintStream
import org.slf4j.Logger
import org.slf4j.event.Level

internal class ConfigDumper(val settings: ConfigDumpSettings) : ConfigElementVisitor<DumpInfo> {
  override fun visitElement(element: ConfigElement, data: DumpInfo) {
    // Depth times the unit, e.g. the unit "  " at depth 2 gives four spaces.
    val indent = settings.indent.repeat(data.indentation)

    // The newline goes before each element except the first, so the output has no trailing newline
    // and field text can continue the same line.
    if (!data.isFirst) data.builder.append('\n')

    data.builder.run builder@{
      if (settings.printComments && element.comment != null) {
        element.comment!!.lineSequence().forEach { line ->
          append(indent)
          append("# ")
          append(line)
          append('\n')
        }
      }

      // For an empty list this gives "[] ", which the check below skips; for two annotations it
      // gives "[A, B] ".
      val annotations = element.annotations.joinToString(prefix = "[", postfix = "] ")

      append(indent)

      if (annotations != "[] ") append(annotations)

      append(element.name)
      append(": ")
      append(element.type)
    }

    // The flag is cleared only after the line is written, so every later element starts on a new
    // line.
    data.isFirst = false
  }

  override fun visitCategory(category: ConfigCategory, data: DumpInfo) {
    visitElement(category, data)

    // Children sit one level deeper, and the decrement must follow the visit so that siblings
    // return to this category's depth.
    data.indentation++

    category.visitElements(data, this)

    data.indentation--
  }

  override fun visitField(field: ConfigField<*>, data: DumpInfo) {
    // The name and type come from `visitElement`, so the value continues that same line.
    visitElement(field, data)

    data.builder.run builder@{
      append(" = ")
      append(field.value)

      if (settings.printFieldDefaults) append(" (default: ${field.defaultValue})")

      val result = field.lastValidationResult
      // Only a failed result is shown; a passing or missing result adds nothing.
      if (result is ValidationResult.Failed) append(" [$result]")

      if (settings.printFieldValidators && field.validators.isNotEmpty()) {
        // Validators are listed one level below the field, each on its own line after the field
        // line, as "<indent><key id> -> <validator>".
        val indent = settings.indent.repeat(data.indentation + 1)

        field.validators.joinTo(
          buffer = this,
          separator = "\n",
          prefix = "\n",
          transform = { validator -> indent + validator.key.id + " -> " + validator },
        )
      }
    }
  }
}

fun Config.dump(
    settings: ConfigDumpSettings = ConfigDumpSettings.DEFAULT
): String {

    val builder = StringBuilder()

    builder.append("Config '$id'")
    builder.append('\n')

    // Depth starts at 1, so top-level elements are indented once beneath the header line.
    val info = DumpInfo(indentation = 1, builder = builder)

    this.visitElements(info, ConfigDumper(settings))

    return builder.toString()
}

fun Config.print(
    to: PrintStream = System.out,
    settings: ConfigDumpSettings = ConfigDumpSettings.DEFAULT
) {

    // `println` supplies the final newline that `dump` leaves out.
    to.println(this.dump(settings))
}

fun Config.printToLog(
    logger: Logger,
    logLevel: Level = Level.INFO,
    settings: ConfigDumpSettings = ConfigDumpSettings.DEFAULT
) {

    // Returning early skips building the dump when the logger would discard it.
    if (!logger.isEnabledForLevel(logLevel))
        return

    // The `when` covers all five SLF4J levels and picks the matching logger method.
    val printFunc: (Logger, String) -> Unit = when (logLevel) {
        Level.ERROR -> Logger::error
        Level.WARN  -> Logger::warn
        Level.INFO  -> Logger::info
        Level.DEBUG -> Logger::debug
        Level.TRACE -> Logger::trace
    }

    val dump = this.dump(settings)

    // Each line becomes its own log entry, so a multi-line dump is logged as several records.
    dump.lineSequence().forEach { line -> printFunc(logger, line) }
}
