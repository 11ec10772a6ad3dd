package invoke.kitty.kritter.config.impl

/**
 * Settings for a [ConfigDumper].
 * @param indent The indentation for each nested category.
 * @param printComments Whether to print implemented [ConfigElement]'s comments.
 * @param printFieldValidators Whether to print implemented [ConfigField.validators].
 * @param printFieldDefaults Whether to print [ConfigField.defaultValue].
 */
public data class ConfigDumpSettings(
  val indent: String = "  ",
  val printComments: Boolean = false,
  val printFieldDefaults: Boolean = false,
  val printFieldValidators: Boolean = false,
) {
  public companion object {
    /** A condensed dump. */
    public val DEFAULT: ConfigDumpSettings = ConfigDumpSettings()

    /** A verbose dump. */
    public val DETAILED: ConfigDumpSettings = ConfigDumpSettings(
      printComments = true,
      printFieldDefaults = true,
      printFieldValidators = true,
    )
  }
}
