package invoke.kitty.kritter.config.impl

import invoke.kitty.kritter.config.api.ConfigCategory
import invoke.kitty.kritter.config.api.ConfigElement
import invoke.kitty.kritter.config.api.ConfigElementVisitor
import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.api.visitElements
import invoke.kitty.kritter.config.validation.ValidationResult

internal class ConfigDumper(val settings: ConfigDumpSettings) : ConfigElementVisitor<DumpInfo> {
  override fun visitElement(element: ConfigElement, data: DumpInfo) {
    val indent = settings.indent.repeat(data.indentation)

    if (!data.isZero) data.builder.append('\n')

    data.builder.run builder@{
      if (settings.printComments && element.comment != null) {
        element.comment!!.lineSequence().forEach { line ->
          append(indent)
          append("# ")
          append(line)
          append('\n')
        }
      }

      val annotations = element.annotations.joinToString(prefix = "[", postfix = "] ")

      append(indent)

      if (annotations != "[] ") append(annotations)

      append(element.name)
      append(": ")
      append(element.type)
    }

    data.isZero = false
  }

  override fun visitCategory(category: ConfigCategory, data: DumpInfo) {
    visitElement(category, data)

    data.indentation++

    category.visitElements(data, this)

    data.indentation--
  }

  override fun visitField(field: ConfigField<*>, data: DumpInfo) {
    visitElement(field, data)

    data.builder.run builder@{
      append(" = ")
      append(field.value)

      if (settings.printFieldDefaults) append(" (default: ${field.defaultValue})")

      val result = field.lastValidationResult
      if (result is ValidationResult.Failed) append(" [$result]")

      if (settings.printFieldValidators && field.validators.isNotEmpty()) {
        val indent = settings.indent.repeat(data.indentation + 1)

        field.validators.joinTo(
          buffer = this,
          separator = "\n",
          prefix = "\n",
          transform = { s -> indent + s.key.id + " -> " + s },
        )
      }
    }
  }
}
